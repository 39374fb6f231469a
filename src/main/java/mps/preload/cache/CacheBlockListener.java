/*
 * Listens to the download of the first cache segment and turns its events into stream output and
 * status callbacks. The size it records from the header is what the second part later uses to
 * place its range at the end of the resource. Reaching the first part's length starts that second
 * download on its own thread, unless the configuration asks for a single part.
 */
package mps.preload.cache;

import android.annotation.SuppressLint;

import app.log.Logger;

import io.reactivex.ObservableEmitter;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

class CacheBlockListener implements MpsDownloader.MpsDownloadListener {
    final CacheSubscribe cacheSubscribe;
    final ObservableEmitter emitter;
    final CacheSegment segment;
    final CountDownLatch latch;
    /**
     * Total size reported by onHeaderComplete; it stays 0 until then, and startSecondPart returns
     * early on 0.
     */
    long contentLength;

    CacheBlockListener(CacheSubscribe cacheSubscribe, ObservableEmitter emitter, CacheSegment segment, CountDownLatch preloadCompleteLatch) {
        this.cacheSubscribe = cacheSubscribe;
        this.emitter = emitter;
        this.segment = segment;
        this.latch = preloadCompleteLatch;
    }

    private void startSecondPart() {
        if (contentLength <= 0 || cacheSubscribe.preloadCache.cancelled) return;

        new Thread(new SecondPartRunnable(this)).start();
    }

    @Override
    public void onProgress(long byteWriteCount) {
        // Index 0 of blockReady belongs to the first segment; PreloadCache.isAllBlocksReady needs
        // every entry true.
        cacheSubscribe.preloadCache.blockReady.set(0, true);
        if (!cacheSubscribe.preloadCache.config.isSinglePart()) {
            Logger.info(PreloadCache.TAG, "reload first part complete. start to download second part.");
            startSecondPart();
        }
        // Emitted after the second download has been started, so the subscriber can read the first
        // segment while the tail is still loading.
        emitter.onNext(segment);
    }

    @Override
    public void onUnstreamable() {
        Logger.error(PreloadCache.TAG, "mp4 is unstreamable");
        if (cacheSubscribe.preloadCache.callback != null) {
            cacheSubscribe.preloadCache.callback.onEvent(5, -1, 0, 0, "mp4 is unstreamable");
        }
    }

    @Override
    public void onUrlReady(String resMheadItcode) {
        if (cacheSubscribe.preloadCache.callback != null) {
            cacheSubscribe.preloadCache.callback.onEvent(11, -1, 0, 0, resMheadItcode);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onError(int errCode, String errMsg) {
        Logger.errorFormat(PreloadCache.TAG, "Bad source[%d, %s]", errCode, errMsg);
        if (cacheSubscribe.preloadCache.callback != null) {
            cacheSubscribe.preloadCache.callback.onEvent(9, -1, 0, 0, String.format(Locale.ENGLISH, "Bad source[%d, %s]", errCode, errMsg));
        }
    }

    @Override
    public void onHeaderComplete(long fileLength) {
        contentLength = fileLength;
    }

    @Override
    public void onPrevUrlReady(String urlString) {
        if (cacheSubscribe.preloadCache.callback != null) {
            cacheSubscribe.preloadCache.callback.onEvent(110, -1, 0, 0, urlString);
        }
    }

    @Override
    public void onSyncPosition(long position) {
    }
}
