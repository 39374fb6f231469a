/*
 * Holds one client read session's state against the block cache: the proxy session, a rate-limited
 * queue of block buffers, the pipe it feeds, latches for binding and closing, and offset, retry
 * and error counters. Fields are package-private and are read and set directly within the package.
 * closeIfStopped tears the session down when the cache, proxy session or own state says it has
 * ended, and close releases both latches, drains the queue and closes the pipe's input.
 */
package app.download.mrt;

import android.util.Pair;

import app.log.Logger;
import app.proxy.stream.PipeOutputStream;
import app.stream.proxy.ProxyResponse;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class StreamSession {

    private static final String TAG = "l";

    State state = State.INITIAL;
    ProxySession session;
    CountDownLatch bindLatch;
    CountDownLatch closeLatch;

    RateLimitedQueue<Pair<DownloadBlock, byte[]>> queue;
    PipeOutputStream cache;
    BufferReader reader;

    List<DownloadBlock> pendingChunks;
    ProxyResponse chunk;
    MpsBlockCache handler;
    String url;
    long size;
    long offset;
    long currentSize;
    // First and last byte the client asked for.
    long startOffset;
    long endOffset;

    int retryCount;
    int errorCount;
    int pendingCount;
    int flags;

    /**
     * 检测连接实例是否过期，是否需要关闭
     */
    public boolean closeIfStopped() {
        // Stopped means the cache is missing or closed, the proxy session is done, or the state is
        // CLOSED; session must be non-null.
        boolean stopped = handler == null || handler.isClosed() || session.isDone() || (state == State.CLOSED);
        if (stopped) {
            Logger.infoFormat(TAG, "read session[%d] is stop. handler[%s], status[%s], mpsSession[%s]", session.getSessionId(), (handler == null ? "is null" : handler.isClosed()), state, session.isDone());
            if (handler != null) {
                // The cache forgets this reader before the resources are closed.
                handler.removeReadSession(session.getSessionId());
            }
            close();
        }
        return stopped;
    }

    enum State {
        INITIAL, DOWNLOADING, WRITING, CLOSED
    }

    public void close() {
        if (state != State.CLOSED) {
            state = State.CLOSED;
        }
        // Repeat calls do no harm: counting down a released latch does nothing and the queue
        // returns at once once closed; close requires both latches, the queue and the cache to be
        // set.
        closeLatch.countDown();
        bindLatch.countDown();
        // close blocks until the queue worker has drained.
        queue.close();
        // Closing the pipe's input side ends any reader waiting on it.
        org.apache.commons.io.IOUtils.closeQuietly(cache.getInputStream());
    }


    /**
     * Throws when the latch is missing or already released. Otherwise it returns true when the
     * latch is counted down within the timeout and false when the timeout passes. close also
     * counts it down, so a waiter wakes with true when the session closes.
     */
    public boolean waitForBind(long timeout, TimeUnit unit) throws IOException, InterruptedException {
        if (null == bindLatch) {
            throw new IOException("waitForClientBindFinishCountDownLatch is null");
        } else if (bindLatch.getCount() <= 0) {
            throw new IOException("waitForClientBindFinishCountDownLatch is count down");
        } else {
            return bindLatch.await(timeout, unit);
        }
    }

    @Override
    public String toString() {
        // Prints the proxy session id, or "null" before a session is set.
        return session == null ? "null" : Long.toString(session.getSessionId());
    }
}
