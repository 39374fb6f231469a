/*
 * Handles the outcome of a download that a waiting request started through BlockDownloadTask. Both
 * paths clear the segment's in-progress flag and count down the task's latch, which releases
 * fetchBlockResponse. Only success leaves a block in holder[0], so after an error the waiting
 * thread sees null and fails the request.
 */
package app.cps.handler;

import java.util.Locale;

import live.server.Segment;
import rx.Subscriber;

class BlockDownloadCallback extends Subscriber<Segment[]> {

    private final BlockDownloadTask task;

    BlockDownloadCallback(BlockDownloadTask task) {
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

        task.latch.countDown();
    }

    @Override
    public void onNext(Segment[] mrtSegments) {
        task.segment.setFinished(false);

        // 下载成功则缓存起来
        task.holder[0] = task.handler.new CachedBlock(task.blockIndex, mrtSegments);
        // holder[0] is filled before the latch is counted down below, so the thread released by
        // await reads the new block instead of null.
        task.handler.addToCache(task.holder[0]);

        task.handler.reportEvent(task.sessionId, "download_ts", String.format(Locale.ENGLISH, "download complete, block[%d]", task.blockIndex));
        task.latch.countDown();

        task.handler.logger.debug("cache updated: current [%s]", task.handler.describeCache());
        task.handler.reportEvent(task.sessionId, "ts_cache", "Cache Info:\n" + task.handler.describeCache());
    }
}
