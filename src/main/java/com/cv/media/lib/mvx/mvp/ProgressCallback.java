package com.cv.media.lib.mvx.mvp;

/**
 * A SimpleCallback that also receives progress values through onProgress.
 */
public interface ProgressCallback<T> extends SimpleCallback<T> {
    void onProgress(int value);

}
