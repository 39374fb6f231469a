/*
 * Runs on the handler's executor to start one preload download with a PreloadCallback. If starting
 * it throws, the task clears the in-progress flag so a later request or prefetchAhead pass can
 * claim the block again, and it reports the failure. No latch is involved, since nothing waits on
 * this task directly.
 */
package app.cps.handler;

import java.util.Locale;

import app.proxy.engine.ResponseSink;

class PreloadTask implements Runnable {

    final CpsRequestHandler handler;
    final long sessionId;
    final SegmentInfo segment;
    final ResponseSink sink;
    final int blockIndex;

    PreloadTask(CpsRequestHandler handler, long sessionId, SegmentInfo segment, ResponseSink sink, int blockIndex) {
        this.handler = handler;
        this.sessionId = sessionId;
        this.segment = segment;
        this.sink = sink;
        this.blockIndex = blockIndex;
    }

    @Override
    public void run() {
        try {
            handler.mrtClient.download(sessionId, System.currentTimeMillis(), segment, sink, new PreloadCallback(this));
        } catch (Exception e) {
            handler.logger.warn("download commit error block[%d]", blockIndex);
            segment.setFinished(false);
            handler.reportEvent(sessionId, "download_ts", String.format(Locale.ENGLISH, "post download task error, block[%d]", blockIndex));
        }
    }
}
