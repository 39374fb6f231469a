/*
 * Package-private contract for turning a TrailerTask into a local file and reporting the result
 * through DownloadCallback.
 */
package app.trailer.cache;

interface TrailerResolver {
    void resolve(TrailerTask task, DownloadCallback callback);
}
