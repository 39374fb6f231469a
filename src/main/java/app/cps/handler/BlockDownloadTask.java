/*
 * Runs on the handler's executor to start one on-demand block download, giving MrtDownloadSession
 * a BlockDownloadCallback that reports back through this task's fields.
 */
package app.cps.handler;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import app.proxy.engine.ResponseSink;

class BlockDownloadTask implements Runnable {

    final CpsRequestHandler handler;
    final int sessionId;
    final SegmentInfo segment;
    final ResponseSink sink;
    final int blockIndex;
    final CountDownLatch latch;
    /**
     * One-element array shared with fetchBlockResponse: the callback writes the downloaded block
     * into slot 0, and the request thread reads it once the latch opens.
     */
    final CpsRequestHandler.CachedBlock[] holder;

    BlockDownloadTask(CpsRequestHandler handler, int sessionId, SegmentInfo segment, ResponseSink sink, int blockIndex, CountDownLatch latch, CpsRequestHandler.CachedBlock[] holder) {
        this.handler = handler;
        this.sessionId = sessionId;
        this.segment = segment;
        this.sink = sink;
        this.blockIndex = blockIndex;
        this.latch = latch;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            handler.mrtClient.download(sessionId, System.currentTimeMillis(), segment, sink, new BlockDownloadCallback(this));
        } catch (Exception e) {
            // If starting the download throws, no callback will run, so this block repeats the
            // failure path itself: it clears the in-progress flag so the block can be claimed
            // again, and it counts down the latch so the waiter fails at once rather than after
            // the full timeout.
            handler.logger.warn("download commit error block[%d]", blockIndex);
            segment.setFinished(false);
            handler.reportEvent(sessionId, "download_ts", String.format(Locale.ENGLISH, "post download task error, block[%d]", blockIndex));

            latch.countDown();
        }
    }
}
