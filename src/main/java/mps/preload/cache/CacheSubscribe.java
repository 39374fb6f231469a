/*
 * Runs the preload when the observable is subscribed to. The first segment is downloaded on the
 * subscribing thread; its listener emits it and may start the second part on another thread. This
 * method then waits up to 30 seconds on a shared latch for that part before completing the stream.
 */
package mps.preload.cache;

import app.log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class CacheSubscribe implements ObservableOnSubscribe<CacheSegment> {
    final PreloadCache preloadCache;

    CacheSubscribe(PreloadCache preloadCache) {
        this.preloadCache = preloadCache;
    }

    @Override
    public void subscribe(ObservableEmitter<CacheSegment> emitter) {
        Logger.debug(PreloadCache.TAG, "--mrt onStart");
        long begin = System.currentTimeMillis();
        final CountDownLatch latch = new CountDownLatch(1);

        CacheBlockListener blockListener = new CacheBlockListener(this, emitter,
                preloadCache.cacheSegments.get(0), latch);

        // Blocks until the first download and its possible single retry have ended.
        preloadCache.cacheBlock(preloadCache.cacheSegments.get(0), blockListener);
        preloadCache.streamFactory.closeReadSession(preloadCache.cacheSegments.get(0).getIndex());

        if (!preloadCache.config.isSinglePart()) {
            try {
                // Counted down by SecondPartRunnable; if the second part is never started, the
                // wait only ends at the timeout.
                latch.await(30, TimeUnit.SECONDS);
                Logger.info(PreloadCache.TAG, "second part of cache download count down.");
            } catch (Exception e) {
                Logger.error(PreloadCache.TAG, e.getMessage());
            }
            preloadCache.streamFactory.closeReadSession(preloadCache.cacheSegments.get(1).getIndex());
        }

        emitter.onComplete();
        Logger.debugFormat(PreloadCache.TAG, "preload cache elapsed time[%dms]", System.currentTimeMillis() - begin);
    }
}
