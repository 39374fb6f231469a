/*
 * Receives download progress: an item index and count, plus current and total sizes.
 */
package app.proxy.engine;

/**
 * 下载进度监听
 */
public interface ProgressListener
{
    void onProgress(int currentIndex, int totalNum, long currentSize, long totalSize, String isadv);
}
