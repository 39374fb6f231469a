/*
 * Downloads the second segment on its own thread from the last secondPartSize bytes of the
 * resource: with 100 MiB total and 2 MiB parts the offset is 98 MiB. cacheBlock swallows
 * exceptions, so the latch is counted down after failed downloads too.
 */
package mps.preload.cache;

class SecondPartRunnable implements Runnable {
    final CacheBlockListener cacheBlockListener;

    SecondPartRunnable(CacheBlockListener cacheBlockListener) {
        this.cacheBlockListener = cacheBlockListener;
    }

    @Override
    public void run() {
        CacheSegment segment = cacheBlockListener.cacheSubscribe.preloadCache.cacheSegments.get(1);
        segment.setOffset(cacheBlockListener.contentLength - cacheBlockListener.cacheSubscribe.preloadCache.config.getSecondPartSize());
        BlockProgressListener listener = new BlockProgressListener(this, segment);
        cacheBlockListener.cacheSubscribe.preloadCache.cacheBlock(segment, listener);
        cacheBlockListener.latch.countDown();
    }
}
