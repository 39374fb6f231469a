/*
 * Reports the outcome of a resolve: the local file path, or the error.
 */
package app.trailer.cache;

public interface DownloadCallback {
    void onSuccess(String localFilepath);

    void onError(Throwable t);
}
