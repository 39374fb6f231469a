/*
 * Downloads blocks through an MrtEngine after a one-time login, keeping a queue of requested
 * blocks so repeats are rejected and pending ones can be cancelled. download logs in if needed and
 * rejects a block already queued at or before the same enqueue time. It then adds the block to
 * BlockQueue, builds a Listener callback and hands the block to the engine in enqueueBlock,
 * retrying every 2 ms until the engine accepts it. The callback writes segments to the sink as
 * they arrive and delivers the completed segments or an error to the rx Subscriber. Status lines
 * are kept per type in sessionLogs and pushed as one text block to the event listener on each
 * change, and close stops the engine so later calls fail.
 */
package app.cps.handler;

import app.net.udp.ValueProvider;
import app.net.udp.MrtBlockTask;
import app.net.udp.MrtEngine;
import app.net.udp.PlaybackListener;
import app.net.udp.ResendController;
import live.server.DownloadTask;
import live.server.Segment;
import net.altevel.client.listener.Listener;
import app.proxy.engine.ProgressListener;
import app.proxy.engine.ResponseSink;
import common.log.Logger;
import common.log.LoggerFactory;
import org.apache.commons.lang3.StringUtils;
import rx.Subscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class MrtDownloadSession {
    private final int maxBlockCount = 6;

    /**
     * Receives progress events and the joined status text; while it is null, recordStatus stores
     * nothing and no events are sent, and close sets it back to null.
     */
    private SessionEventHandler eventListener;


    /**
     * One queue entry: the block, the enqueue time that together with the block's getRetries()
     * value identifies the request, the downloading and cancelled flags shown by
     * BlockQueue.toString, and the session id of the caller that enqueued it.
     */
    private static class QueuedBlock {
        DownloadTask block;
        long enqueueTime;
        boolean downloading = false;
        boolean cancelled = false;
        long sessionId;

        public QueuedBlock(DownloadTask block, long enqueueTime, long sessionId) {
            this.block = block;
            this.enqueueTime = enqueueTime;
            this.sessionId = sessionId;
        }

        @Override
        public String toString() {
            // Prints only the getRetries() value, the same number the queue log lines use.
            return Integer.toString(block.getRetries());
        }
    }

    /**
     * Requests that were enqueued but have not yet finished, in arrival order. Lookups scan
     * linearly, comparing the getRetries() value and the enqueue time; as an inner class it logs
     * through the outer logger and reports removals through recordStatus.
     */
    private class BlockQueue {
        private LinkedBlockingQueue<QueuedBlock> entries = new LinkedBlockingQueue<>();

        public synchronized void enqueue(long sessionId, DownloadTask block, long enqueueTime) {
            logger.info("session[%d] mrt queue add %d", sessionId, block.getRetries());
            entries.offer(new QueuedBlock(block, enqueueTime, sessionId));
        }

        /**
         * Flags the first entry with exactly this enqueue time and getRetries() value as
         * downloading; if none matches the queue is left unchanged.
         */
        public void markDownloading(DownloadTask block, long requestTime) {
            for (QueuedBlock entry : entries) {
                if (entry.enqueueTime == requestTime && entry.block.getRetries() == block.getRetries()) {
                    entry.downloading = true;
                    break;
                }
            }
        }

        /**
         * Returns the first entry whose enqueue time equals enqueueTime and whose getRetries()
         * matches, or null; enqueueBlock and onComplete take null to mean the request was removed
         * or cancelled.
         */
        public QueuedBlock findExact(DownloadTask block, long enqueueTime) {
            for (QueuedBlock entry : entries) {
                if (entry.enqueueTime == enqueueTime && entry.block.getRetries() == block.getRetries()) {
                    return entry;
                }
            }
            return null;
        }

        /**
         * Matches an entry of the same getRetries() value enqueued at or before enqueueTime, e.g.
         * an entry at 1000 matches a new request at 1000 or 1500 but not one at 900; download
         * rejects the new request when one is found.
         */
        public synchronized QueuedBlock findEarlier(DownloadTask block, long enqueueTime) {
            QueuedBlock found = null;
            for (QueuedBlock entry : entries) {
                if (entry.enqueueTime <= enqueueTime && entry.block.getRetries() == block.getRetries()) {
                    found = entry;
                    break;
                }
            }
            return found;
        }

        /**
         * Uses the same at-or-before rule as findEarlier, so the first such entry for the block is
         * removed, which can be an older request than the one at enqueueTime. Returns the removed
         * entry or null.
         */
        public synchronized QueuedBlock removeMatching(DownloadTask block, long enqueueTime) {
            QueuedBlock found = null;
            for (QueuedBlock entry : entries) {
                if (entry.enqueueTime <= enqueueTime && entry.block.getRetries() == block.getRetries()) {
                    found = entry;
                    break;
                }
            }
            if (found != null) {
                logger.info("session[%d] mrt queue remove %d", currentSessionId , block.getRetries());
                entries.remove(found);
                // The status line tells whether the removed entry had been cancelled; the queue
                // text is built after removal, so it no longer lists this block.
                if (found.cancelled) {
                    recordStatus(currentSessionId, "request_status",
                            String.format(Locale.ENGLISH, "Cancel: %d %s", block.getRetries(), blockQueue));
                } else {
                    recordStatus(currentSessionId, "request_status",
                            String.format(Locale.ENGLISH, "Request: %d %s", block.getRetries(), blockQueue));
                }
            }

            return found;
        }

        public int size() {
            return entries.size();
        }

        /**
         * Builds text such as "q[7,6] d[5] c[4]": entries are walked newest first into waiting
         * (neither flag), downloading and cancelled groups, and an entry that is both downloading
         * and cancelled appears in d and c. Returns "empty" when there are no entries.
         */
        @Override
        public String toString() {
            StringBuilder queueBuilder = new StringBuilder();
            StringBuilder downloadingBuilder = new StringBuilder();
            StringBuilder cancelledBuilder = new StringBuilder();
            List<QueuedBlock> blocks = new ArrayList<>(entries);
            for (int i = blocks.size() - 1; i >= 0; i--) {
                QueuedBlock block = blocks.get(i);
                if (block.cancelled) {
                    cancelledBuilder.append(block.block.getRetries()).append(",");
                }
                if (block.downloading) {
                    downloadingBuilder.append(block.block.getRetries()).append(",");
                }
                if (!block.cancelled && !block.downloading) {
                    queueBuilder.append(block.block.getRetries()).append(",");
                }
            }
            StringBuilder result = new StringBuilder();
            if (queueBuilder.length() > 0) {
                // Drops the trailing comma of each group.
                queueBuilder.setLength(queueBuilder.length() - 1);
                result.append("q[").append(queueBuilder.toString()).append("] ");
            }
            if (downloadingBuilder.length() > 0) {
                downloadingBuilder.setLength(downloadingBuilder.length() - 1);
                result.append("d[").append(downloadingBuilder.toString()).append("] ");
            }
            if (cancelledBuilder.length() > 0) {
                cancelledBuilder.setLength(cancelledBuilder.length() - 1);
                result.append("c[").append(cancelledBuilder.toString()).append("] ");
            }
            if (result.length() > 0) {
                // Drops the space after the last group.
                result.setLength(result.length() - 1);
                return result.toString();
            } else {
                return "empty";
            }
        }
    }

    private Logger logger = LoggerFactory.getLogger(MrtDownloadSession.class.getName());
    private String accountName;
    private String token;
    private MrtEngine engine = new MrtEngine();
    private String appKey;
    private ValueProvider loginConfig;
    /**
     * Engine session id returned by mrtEngine.start; 0 until the first login, used in queue logs
     * and to ignore onPositionUpdate calls for other sessions.
     */
    private long currentSessionId = 0;
    /**
     * Set true by onMessage; cleared by onPositionUpdate for the current session and by close,
     * which makes the next download log in again.
     */
    private boolean loggedIn = false;
    private boolean closed = false;
    /**
     * True while one thread runs the engine login; other callers poll it until it drops. Cleared
     * by each terminal login callback and when start throws.
     */
    private AtomicBoolean loginInProgress = new AtomicBoolean(false);
    private final BlockQueue blockQueue = new BlockQueue();
    /**
     * Latest status line per type in first-seen order; a new line for an existing type replaces
     * the old one without moving it, so flushSessionLogs shows one line per type.
     */
    private Map<String, String> sessionLogs = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public MrtDownloadSession(String appKey, String account, String token, ValueProvider loginConfig) {
        // The app key is trimmed, and null becomes an empty string, before it reaches
        // mrtEngine.start.
        this.appKey = StringUtils.trimToEmpty(appKey);
        this.accountName = account;
        this.token = token;
        this.loginConfig = loginConfig;
    }

    /**
     * Stores the line under its type, prefixed with the session id, then pushes the whole set;
     * with no event listener nothing is stored, so lines written before setEventListener are lost.
     */
    private void recordStatus(long sessionId, String type, String text) {
        if (eventListener != null) {
            sessionLogs.put(type, String.format(Locale.ENGLISH, "session[%d] %s", sessionId, text));
            flushSessionLogs();
        }
    }

    /**
     * Marks the entry cancelled, asks the engine to cancel its task (a null result is only
     * logged), removes the entry and reports the new queue. Holds the session lock, which
     * onComplete also takes before delivering data. The closed-engine check comes before the
     * null-entry check, so a closed session fails even for null.
     */
    private synchronized void cancelBlock(QueuedBlock block) {
        try {
            MrtEngine mrtEngine = engine;
            if (mrtEngine == null) throw new IOException("cancel error, mrt engine is close");
            if (block == null) return;
            block.cancelled = true;
            try {
                if (mrtEngine.cancelTask(block.block) == null) {
                    logger.info("sessionId[%d] mrt queue cancel block[%d] in engine is failed",
                            block.sessionId, block.block.getRetries());
                } else {
                    logger.info("sessionId[%d] mrt queue cancel block[%d] in engine is successful",
                            block.sessionId, block.block.getRetries());
                }
                blockQueue.entries.remove(block);
                recordStatus(block.sessionId, "request_status", String.format(Locale.ENGLISH, "Cancel: %d %s", block.block.getRetries(), blockQueue));
            } catch (Exception e) {
                throw new IOException(e);
            }
        } catch (Throwable $ex) {
            // Rethrows the IOException unchecked because the method declares none;
            // cancelBlocksAbove and cancelBlocksBelow catch it with an explicitly typed catch.
            throw sneakyThrow($ex);
        }
    }

    /**
     * Builds the engine Listener for one request; each callback closes over that request's session
     * id, enqueue time, sink, block and subscriber. Throws IOException once the session is closed.
     */
    private Listener createDownloadCallback(long sessionId, long enqueueTime, ResponseSink sink, DownloadTask block, Subscriber<? super Segment[]> subscriber) throws IOException {
        if (closed) throw new IOException("mrt client is close.");
        return new Listener() {
            @Override
            public void onStart(MrtBlockTask mrtBlock) {
                // Logs the time since enqueue and the engine's request count, then sends event
                // 140203, which SessionEventHandler turns into a state change and a block report.
                recordStatus(sessionId, "on_retry", String.format(
                    Locale.ENGLISH, "OnRetry: request block %d(%d ms, %d times)",
                    block.getRetries(), System.currentTimeMillis() - enqueueTime, mrtBlock.getReqCnt()
                ));
                ProgressListener listener = eventListener;
                if (listener == null) return;
                listener.onProgress(140203, (int) sessionId, block.getRetries(), mrtBlock.getReqCnt(), "");
            }

            @Override
            public void onCancel(MrtBlockTask mrtBlock) {
                // Fails the subscriber with CatchUpException before dropping the entry by the
                // at-or-before rule of removeMatching.
                subscriber.onError(new CatchUpException(String.format(Locale.ENGLISH, "cancel block [%d]", block.getRetries())));
                blockQueue.removeMatching(block, enqueueTime);
            }

            @Override
            public void onComplete(MrtBlockTask mrtBlock) {
                try {
                    SessionTimingRegistry.getInstance(sessionId).recordTime(block.getRetries(), "ME_COMPLETE");
                    recordStatus(sessionId, "on_complete", String.format(Locale.ENGLISH,
                        "OnComplete: block %d (%dms) [ %s | %s | %d parallel ]",
                        block.getRetries(),
                        System.currentTimeMillis() - enqueueTime,
                        formatSize(ResendController.getLastSpeed()),
                        formatSize(ResendController.getRecentSpeedSum()),
                        ResendController.getRecentWindow()
                    ));
                    ProgressListener listener = eventListener;
                    if (listener != null) {
                        listener.onProgress(140204, (int) sessionId, block.getRetries(), mrtBlock.getReqCnt(), "");
                    }
                     // Segments are read before taking the lock; delivery depends on the entry
                     // still being queued.
                     Segment[] slices = mrtBlock.getSliceGroup().getSegments();
                    // Holds the same lock as cancelBlock, so a request cancelled in the meantime
                    // is no longer found and the subscriber gets an error instead of data.
                    synchronized (MrtDownloadSession.this) {
                        QueuedBlock match = blockQueue.findExact(block, enqueueTime);
                        if (match == null) {
                            subscriber.onError(new Exception(String.format(Locale.ENGLISH,
                                    "MrtSession[%d] onComplete, block[%d] is not in the waiting queue, ignored", sessionId, mrtBlock.getSeq())));
                            return;
                        } else {
                            subscriber.onNext(slices);
                            subscriber.onCompleted();
                        }
                    }
                } finally {
                    // Runs on the early return too, so a completed block always leaves the queue.
                    blockQueue.removeMatching(block, enqueueTime);
                }
            }

            @Override
            public void onError(MrtBlockTask mrtBlock, String msg) {
                // The IOException is thrown into its own catch so that a failure in the timing or
                // status steps also reaches the subscriber; the inner finally removes the entry
                // even if subscriber.onError throws.
                String message = "";
                try {
                    SessionTimingRegistry.getInstance(sessionId).recordTime(block.getRetries(), "ME_ERR1:" + msg);
                    message = String.format(Locale.ENGLISH, "Error in download MrtBlock[%d]@%d:%s", mrtBlock.getSeq(), enqueueTime, msg);
                    recordStatus(sessionId, "on_error", "OnError: block " + block.getRetries() + ", " + msg);
                    throw new IOException(message);
                } catch (Throwable error) {
                    try {
                        subscriber.onError(error);
                    } finally {
                        blockQueue.removeMatching(block, enqueueTime);
                    }
                }
            }

            @Override
            public void onSegment(Segment slice) {
                // Only the first segment (index 0) is logged, marking when data began to arrive.
                if (slice.index == 0) {
                    SessionTimingRegistry.getInstance(sessionId).recordTime(block.getRetries(), "ME_ON_RECEIVED");
                    recordStatus(sessionId, "on_received", String.format(
                        Locale.ENGLISH, "OnReceived: block %d (%dms)",
                        block.getRetries(), System.currentTimeMillis() - enqueueTime
                    ));
                }
                // Bytes go to the sink as each segment arrives, apart from the Subscriber, which
                // gets all segments at completion; an IOException from the sink is dropped so
                // later segments are still written.
                if (sink != null) {
                    try {
                        // the sink may rethrow an IOException unchecked
                        if (false) {
                            throw (IOException) null;
                        }
                        sink.write(slice.data, 0, slice.data.length);
                    } catch (IOException ignored) {
                    }
                }
            }

            // Values above 1024 are divided and labelled MB, e.g. 2048.0 gives "2.0MB" while 512.0
            // gives "512.0KB".
            private String formatSize(double speed) {
                if (speed > 1024.0) {
                    return String.format(Locale.ENGLISH, "%.1fMB", speed / 1024.0);
                } else {
                    return String.format(Locale.ENGLISH, "%.1fKB", speed);
                }
            }
        };
    }

    /**
     * Joins all stored lines with newlines, without a trailing one, and sends them as event 14,
     * which SessionEventHandler caches as MrtClientInfo. The values are copied first so the loop
     * does not walk the synchronized map while other threads add to it.
     */
    private void flushSessionLogs() {
        ProgressListener listener = eventListener;
        if (listener == null) return;
        StringBuilder textBuilder = new StringBuilder();
        ArrayList<String> logs = new ArrayList<>(sessionLogs.values());
        for (String logTemp : logs) {
            textBuilder.append(logTemp).append("\n");
        }
        if (textBuilder.length() > 0) {
            textBuilder.setLength(textBuilder.length() - 1);
        }
        listener.onProgress(14, 0, 0L, 0L, textBuilder.toString());
    }

    /**
     * Only one caller runs the engine login at a time. A caller that sees no login in progress
     * either returns because it is already logged in, or claims the flag and breaks out to start
     * the engine. Otherwise it polls every 100 ms until the flag drops, returns if that login
     * succeeded, or loops to try itself.
     */
    private void login(long sessionId, String url) {
        try {
            while(!this.closed) {
                if (!this.loginInProgress.get()) {
                    // Serializes the loggedIn check with the claim, so a thread cannot claim a
                    // login that another has just completed; the literal is an interned constant,
                    // so every instance shares this lock.
                    synchronized("mrt_login") {
                        if (this.loggedIn) {
                            return;
                        }

                        if (this.loginInProgress.compareAndSet(false, true)) {
                            break;
                        }
                    }
                }

                this.logger.debug("wait previous mrt login process begin");

                while(this.loginInProgress.get() && !this.closed) {
                    try {
                        Thread.sleep(100L);
                    } catch (Exception ignored) {
                    }
                }

                this.logger.debug("wait previous mrt login process end. isShutDown [%s], isLoggedIn[%s] isInLogin[%s]",
                    this.closed, this.loggedIn, this.loginInProgress);
                if (this.loggedIn) {
                    return;
                }
            }

            MrtEngine mrtEngine = this.engine;
            if (mrtEngine == null) throw new IOException("mrt engine is null");
            // Lets the anonymous callbacks hand a failure back to this thread; the wait below
            // rethrows it.
            final IOException[] errorHolder = new IOException[]{null};
            // Captured once, so login callbacks report to the listener present when login began,
            // even after close clears eventListener.
            final ProgressListener progressListener = eventListener;
            try {
            currentSessionId = mrtEngine.start(this.appKey, url, "", this.accountName, this.token, new PlaybackListener() {
                private void notifyProgress(int event, int arg1, int arg2, String msg) {
                    ProgressListener listener = progressListener;
                    if (listener == null) return;
                    // Reports with the session id passed to login, cast to int, not the engine's
                    // id given to each callback.
                    listener.onProgress(event, (int) sessionId, arg1, arg2, msg);
                }

                @Override
                public void onTimeout(long sessionId) {
                    // Logs the start of login and sends event 1401 but leaves loginInProgress set,
                    // so the wait below continues.
                    recordStatus(sessionId, "login", "Login: OnStart[" + sessionId + "]");
                    this.notifyProgress(1401, 0, 0, "");
                }

                @Override
                public void onMessage(long sessionId, String the_msg) {
                    try {
                        recordStatus(sessionId, "login", "Login: OnAuthPassed[" + the_msg + "]");
                        this.notifyProgress(1402, 140201, 0, the_msg);
                        // loggedIn is set before the finally clears the flag, so threads waiting
                        // on the flag see the success when they check loggedIn.
                        loggedIn = true;
                    } finally {
                        loginInProgress.set(false);
                    }
                }

                @Override
                public void onError(long sessionId, int the_errorCode, String the_hint) {
                    try {
                        recordStatus(sessionId, "login", "Login: OnAuthFailed[" + the_hint + "]");
                        this.notifyProgress(1402, 140202, the_errorCode, the_hint);
                        // Event 1402 carries 140202 as the state here, against 140201 on success,
                        // because SessionEventHandler passes arg1 on as the state.
                        errorHolder[0] = new IOException(String.format(Locale.ENGLISH, "errorCode: %d , errorMsg: %s", the_errorCode, the_hint));
                    } finally {
                        loginInProgress.set(false);
                    }
                }

                @Override
                public void onPositionUpdate(long sessionId, boolean isError, int p_errorCode, int p_watchTime) {
                    String hint = String.format(Locale.ENGLISH, "OnStop[%d]:%s,%d,%d", sessionId, isError, p_errorCode, p_watchTime);
                    recordStatus(sessionId, "on_stop", hint);
                    // Callbacks for any session other than the latest one started are only logged.
                    if (sessionId != currentSessionId) {
                        logger.warn("MrtSession[%d] onStop, but not current session[%d], ignored!", sessionId, currentSessionId);
                        return;
                    }

                    try {
                        loggedIn = false;
                        if (isError) {
                            this.notifyProgress(1403, p_errorCode, p_watchTime, hint);
                            errorHolder[0] = new IOException(hint);
                        }
                    } finally {
                        loginInProgress.set(false);
                    }
                }
            }, this.loginConfig);
            } catch (Throwable startError) {
                // Clears the flag when start itself throws, so waiting threads are not left
                // polling.
                loginInProgress.set(false);
                throw startError;
            }

            // Polls every 5 ms until a terminal callback clears the flag; close also ends the
            // wait.
            while(!this.closed && this.loginInProgress.get()) {
                this.sleepQuietly(5L);
            }

            if (errorHolder[0] != null) {
                throw errorHolder[0];
            }

            // Reached when the wait ended with neither success nor a recorded error, e.g. after
            // close.
            if (!this.loggedIn) {
                throw new IOException("login failed, unknown error");
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    /**
     * Hands the block to the engine, retrying every 2 ms while sendBlock returns false. Before
     * each try the entry must still be queued and not cancelled, or cancelBlockRequest throws
     * CatchUpException and the request ends. Once accepted, the entry is marked downloading; an
     * exception from sendBlock removes the entry and is rethrown as IOException.
     */
    private void enqueueBlock(long sessionId, DownloadTask mrtBlock, long enqueueTime,
                              MrtEngine engine, Listener downloadCallback) throws IOException {
        SessionTimingRegistry.getInstance(sessionId).recordTime(mrtBlock.getRetries(), "ME_BEGIN");
        recordStatus(sessionId, "request_status", String.format(Locale.ENGLISH,
            "Enqueue: %d interval %d|%d %s",
            mrtBlock.getRetries(),
            ResendController.getMinPacketLimit(),
            ResendController.getMaxPacketLimit(),
            blockQueue
        ));
        // If the session closes while waiting, the loop ends without sending and without an error.
        while (!this.closed) {
            QueuedBlock queuedBlock = this.blockQueue.findExact(mrtBlock, enqueueTime);
            if (queuedBlock == null || queuedBlock.cancelled) {
                this.cancelBlockRequest(sessionId, mrtBlock, enqueueTime, queuedBlock);
            }
            try {
                if (engine.sendBlock(mrtBlock, downloadCallback)) {
                    recordStatus(sessionId, "request",
                        String.format(Locale.ENGLISH, "Request: block %d (%d ms)",
                            mrtBlock.getRetries(), System.currentTimeMillis() - enqueueTime
                    ));
                    SessionTimingRegistry.getInstance(sessionId).recordTime(mrtBlock.getRetries(), "ME_REQUEST");
                    this.blockQueue.markDownloading(mrtBlock, enqueueTime);
                    break;
                }
            } catch (Exception e) {
                logger.error(e, "commit block[%d] error", mrtBlock.getRetries());
                this.blockQueue.removeMatching(mrtBlock, enqueueTime);
                throw new IOException(e);
            }
            sleepQuietly(2L);
        }
    }

    private void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    /**
     * Always ends by throwing CatchUpException, unchecked through sneakyThrow. A live entry is
     * cancelled first, with failures only logged. The message's in-queue field reads false when an
     * entry was passed and true when none was.
     */
    private void cancelBlockRequest(long sessionId, DownloadTask mrtBlock, long enqueueTime, QueuedBlock queuedBlock) {
        try {
            boolean matched = true;
            if (queuedBlock != null && !queuedBlock.cancelled) {
                try {
                    this.cancelBlock(queuedBlock);
                } catch (Exception e) {
                    logger.error(e, "cancel error");
                }

                logger.info("session[%d] mrt queue remove 0 %d", sessionId, mrtBlock.getRetries());
            }
            throw new CatchUpException(String.format(Locale.ENGLISH,
                    "Cancel request block[%d]@%d(%dms), is in queue[%s], mrtSessionId[%d]",
                    mrtBlock.getRetries(), enqueueTime, System.currentTimeMillis() - enqueueTime,
                    queuedBlock != null ? false : matched, sessionId));
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    /**
     * Cancels every queued request whose getRetries() value exceeds that of currentBlock's cache
     * task, e.g. current 5 cancels 6 and 7. The LinkedBlockingQueue iterator tolerates cancelBlock
     * removing entries during the loop.
     */
    public synchronized void cancelBlocksAbove(SegmentInfo currentBlock) {
        for (QueuedBlock mrtBlock : this.blockQueue.entries) {
            if (mrtBlock.block.getRetries() > currentBlock.getCache().getRetries()) {
                try {
                    // cancelBlock rethrows its IOException unchecked
                    if (false) {
                        throw (IOException) null;
                    }
                    this.cancelBlock(mrtBlock);
                } catch (IOException e) {
                    this.logger.error(e, "cancel error[%d]", mrtBlock.block.getRetries());
                }
            }
        }
    }

    /**
     * Cancels every queued request whose getRetries() value is below that of newBlock's cache
     * task, e.g. new 5 cancels 3 and 4, while holding the same session lock as cancelBlocksAbove.
     */
    public synchronized void cancelBlocksBelow(SegmentInfo newBlock) {
        for (QueuedBlock mrtBlock : this.blockQueue.entries) {
            if (mrtBlock.block.getRetries() < newBlock.getCache().getRetries()) {
                try {
                    // cancelBlock rethrows its IOException unchecked
                    if (false) {
                        throw (IOException) null;
                    }
                    this.cancelBlock(mrtBlock);
                } catch (IOException e) {
                    this.logger.error(e, "cancel error[%d]", mrtBlock.block.getRetries());
                }
            }
        }
    }

    /**
     * Per-block entry point: logs in on first use, rejects a block already queued at or before
     * enqueueTime, queues it and sends it. It returns once the engine accepts the block; segments,
     * completion and errors reach the subscriber later through the callback.
     */
    public void download(long sessionId, long enqueueTime, SegmentInfo segment, ResponseSink sink, Subscriber<? super Segment[]> subscriber) throws IOException {
        if (!this.loggedIn) this.login(sessionId, segment.getUrl());
        if (this.closed) throw new IOException("mrt client is close");
        MrtEngine mrtEngine = this.engine;
        if (mrtEngine == null) throw new IOException("mrt engine is null");
        // Read after login, so the callbacks report under the engine's session id, while the queue
        // and enqueue logs use the caller's sessionId.
        long mrtSessionId = this.currentSessionId;
        final DownloadTask mrtBlock = segment.getCache();
        QueuedBlock earlierRequest = this.blockQueue.findEarlier(mrtBlock, enqueueTime);
        if (earlierRequest != null) {
            logger.warn("MrtBlockSeq[%d] has been in the waiting queue, request session[%d], committed session[%d]",
                    mrtBlock.getRetries(), sessionId, earlierRequest.sessionId);
            throw new IOException("block has been is the queue");
        }
        blockQueue.enqueue(sessionId, mrtBlock, enqueueTime);
        logger.debug("MrtSession[%d] waiting queue size[%d]", mrtSessionId, blockQueue.size());
        Listener downloadCallback = createDownloadCallback(mrtSessionId, enqueueTime, sink, mrtBlock,  subscriber);
        enqueueBlock(sessionId, mrtBlock, enqueueTime, mrtEngine, downloadCallback);
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void setEventListener(SessionEventHandler eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Sets closed first so the loops in login and enqueueBlock stop, then stops and drops the
     * engine; later calls that need it fail with IOException. Clearing eventListener also stops
     * recordStatus from storing lines.
     */
    public void close() {
        this.closed = true;
        if (this.engine != null) {
            this.logger.debug("close mrt engine begin");
            this.engine.stop();
            this.engine = null;
            this.logger.debug("close mrt engine end");
        }

        this.loggedIn = false;
        this.eventListener = null;
    }

    /**
     * Rethrows any Throwable without declaring it: T is inferred as RuntimeException at the call
     * sites, so the cast is unchecked and the original exception propagates unchanged. The
     * RuntimeException return type only lets callers write throw sneakyThrow(e); it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
