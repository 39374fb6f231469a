/*
 * Handles the outcome of a background preload started by PreloadTask. Both paths clear the
 * segment's in-progress flag, which lets a request polling that flag go on to read the cache. Only
 * success adds the block, and since no request thread waits on a latch or holder here, the cache
 * is the only place the result lands.
 */
package app.cps.handler;

import java.util.Locale;

import live.server.Segment;
import rx.Subscriber;

class PreloadCallback extends Subscriber<Segment[]> {

    final PreloadTask task;

    PreloadCallback(PreloadTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable error) {
        task.segment.setFinished(false);

        task.handler.logger.error(error, "download error block[%d]", task.blockIndex);
        task.handler.reportEvent(task.sessionId, "download_ts", String.format(Locale.ENGLISH, "download error, block[%d]", task.blockIndex));
    }

    @Override
    public void onNext(Segment[] mrtSegments) {
        task.segment.setFinished(false);

        // 下载成功则缓存起来
        task.handler.addToCache(task.handler.new CachedBlock(task.blockIndex, mrtSegments));

        task.handler.reportEvent(task.sessionId, "download_ts", String.format(Locale.ENGLISH, "download complete, block[%d]", task.blockIndex));

        task.handler.logger.debug("cache updated: current [%s]", task.handler.describeCache());
        task.handler.reportEvent(task.sessionId, "ts_cache", "Cache Info:\n" + task.handler.describeCache());
    }
}
