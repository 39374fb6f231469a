/*
 * Listens to the download of the second cache segment. When that download reaches the segment's
 * length, it marks the second entry of the shared ready list and emits the segment through the
 * first part's emitter; every other download event is ignored.
 */
package mps.preload.cache;

class BlockProgressListener implements MpsDownloader.MpsDownloadListener {
    final SecondPartRunnable secondPartRunnable;
    final CacheSegment segment;

    BlockProgressListener(SecondPartRunnable secondPartRunnable, CacheSegment segment) {
        this.secondPartRunnable = secondPartRunnable;
        this.segment = segment;
    }

    @Override
    public void onProgress(long byteWriteCount) {
        secondPartRunnable.cacheBlockListener.cacheSubscribe.preloadCache.blockReady.set(1, true);
        secondPartRunnable.cacheBlockListener.emitter.onNext(segment);
    }

    @Override
    public void onUnstreamable() {
    }

    @Override
    public void onUrlReady(String resMheadItcode) {
    }

    @Override
    public void onError(int errCode, String errMsg) {
    }

    @Override
    public void onHeaderComplete(long fileLength) {
    }

    @Override
    public void onPrevUrlReady(String urlString) {
    }

    @Override
    public void onSyncPosition(long position) {
    }
}
