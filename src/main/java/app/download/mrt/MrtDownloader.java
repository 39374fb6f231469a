/*
 * Downloads stream blocks through a StreamEngine and delivers each finished block's slices to an
 * RxJava Observer. download parses the sample URL into a GroupMeta and, under the write lock,
 * makes the caller's session the current download session, cancelling the previous session's
 * blocks. It then logs in once and hands the block to requestBlock, which records it in a bounded
 * RequestQueue before enqueueRequest passes it to the engine with a per-block listener. Listener
 * callbacks remove the entry when the block completes, fails or is cancelled. Every step writes a
 * keyed status line that is pushed to the reporter, and close stops all loops and shuts the engine
 * down.
 */
package app.download.mrt;

import app.config3.GroupTask;
import app.config3.MrtUrlParser;
import app.config3.ResendController;
import app.config3.SessionListener;
import app.config3.StreamEngine;
import app.config3.ValueProvider;
import app.live.slice.GroupMeta;
import app.live.slice.Slice;
import app.log.Logger;
import app.stats.listener.StatsListener;
import app.stats.tracker.StatsCallback;
import app.stream.proxy.StatListener;
import app.stream.proxy.StreamSink;
import io.reactivex.Observer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;

public class MrtDownloader {

    private static final String TAG = "j";
    /**
     * Set to null by close, so methods copy it into a local and throw when that copy is null.
     */
    private StreamEngine engine = new StreamEngine();

    /**
     * streamUrl becomes "" when null. hlsKey is taken from the first extra parameter whose key
     * contains "hls-key" in any case, and it is passed to engine.start at login. If no parameter
     * matches, hlsKey stays null.
     */
    public MrtDownloader(String streamUrl, String authServer, String authKey, List<String> extraParams, ValueProvider config, StatsCallback credentialProvider) {
        this.streamUrl = StringUtils.trimToEmpty(streamUrl);
        this.appId = authServer;
        this.token = authKey;
        this.config = config;
        this.credentialProvider = credentialProvider;

        if (extraParams != null) {
            for (String param : extraParams) {
                // Only an entry with exactly one '=' qualifies: "X-HLS-Key=abc" gives "abc", while
                // "hls-key=a=b" splits into three parts and is skipped.
                String[] kv = param.split("=");
                if (kv.length == 2 && StringUtils.containsIgnoreCase(kv[0], "hls-key")) {
                    this.hlsKey = kv[1];
                    break;
                }
            }
        }
    }

    /**
     * Holds requests in insertion order, oldest at the head. Entries are matched on download
     * session, start time and block weight, and requestBlock keeps the size below QUEUE_CAPACITY
     * by calling evictOldest before each enqueue.
     */
    private class RequestQueue {
        public synchronized void enqueue(long sessionId, GroupMeta request, long startTime) {
            Logger.debugFormat(TAG, "session[%d] mrt queue add %d", sessionId, request.getWeight());
            items.offer(new QueuedRequest(request, startTime, sessionId));
        }

        /**
         * Once 6 entries are queued, the head is cancelled through cancelBlock, which also removes
         * it, and is returned so the caller can log it. Below capacity it returns null. For
         * example, with 6 entries the oldest goes and the next enqueue brings the count back to 6.
         */
        public synchronized QueuedRequest evictOldest() {
            QueuedRequest queued = null;
            if (items.size() >= QUEUE_CAPACITY) {
                queued = items.peek();
                cancelBlock(queued);
            }
            return queued;
        }

        /**
         * Flags the first exact match after the engine has accepted it, so that toString lists it
         * under d[...].
         */
        public void markDispatched(long sessionId, GroupMeta request, long startTime) {
            Iterator<QueuedRequest> iterator = items.iterator();
            while (iterator.hasNext()) {
                QueuedRequest queuedRequest = iterator.next();
                if (queuedRequest.sessionId == sessionId && queuedRequest.startTime == startTime && queuedRequest.request.getWeight() == request.getWeight()) {
                    queuedRequest.dispatched = true;
                    break;
                }
            }
        }

        /**
         * Needs an exact match on all three keys. enqueueRequest uses it on each retry, and
         * onComplete uses it to decide whether the block is still wanted.
         */
        public QueuedRequest findQueued(long sessionId, GroupMeta request, long startTime) {
            Iterator<QueuedRequest> iterator = items.iterator();
            while (iterator.hasNext()) {
                QueuedRequest queuedRequest = iterator.next();
                if (queuedRequest.sessionId == sessionId && queuedRequest.startTime == startTime && queuedRequest.request.getWeight() == request.getWeight()) {
                    return queuedRequest;
                }
            }
            return null;
        }

        /**
         * Matches any entry for the same weight whose session and start time are not later than
         * the given ones, so an older request for the same block is found. With (session 5, t 100,
         * weight 7) queued, a call with (6, 200, 7) matches it, but a call with (6, 50, 7) does
         * not.
         */
        public synchronized QueuedRequest findMatching(long sessionId, GroupMeta request, long startTime) {
            QueuedRequest queuedRequest;
            Iterator<QueuedRequest> iterator = items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    queuedRequest = null;
                    break;
                }
                queuedRequest = iterator.next();
                // The first match in queue order ends the loop. If no entry matches, queuedRequest
                // is left null.
                if (queuedRequest.sessionId <= sessionId && queuedRequest.startTime <= startTime && queuedRequest.request.getWeight() == request.getWeight()) {
                    break;
                }
            }
            return queuedRequest;
        }

        /**
         * Uses the same loose match as findMatching and removes only the first match. The status
         * line records whether the entry ended cancelled or requested, and it includes the queue
         * as it stands after the removal.
         */
        public synchronized QueuedRequest removeQueued(long sessionId, GroupMeta request, long startTime) {
            QueuedRequest queuedRequest;
            Iterator<QueuedRequest> iterator = items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    queuedRequest = null;
                    break;
                }
                queuedRequest = iterator.next();
                if (queuedRequest.sessionId <= sessionId && queuedRequest.startTime <= startTime && queuedRequest.request.getWeight() == request.getWeight()) {
                    break;
                }
            }
            if (queuedRequest != null) {
                Logger.debugFormat(TAG, "session[%d] mrt queue remove %d", sessionId, request.getWeight());
                items.remove(queuedRequest);
                if (queuedRequest.cancelled) {
                    recordStatus(sessionId, "request_status", String.format(Locale.ENGLISH, "Cancel: %d %s", request.getWeight(), requestQueue));
                } else {
                    recordStatus(sessionId, "request_status", String.format(Locale.ENGLISH, "Request: %d %s", request.getWeight(), requestQueue));
                }
            }
            return queuedRequest;
        }

        /**
         * Walks from newest to oldest and groups weights into q (neither flag set), d (dispatched)
         * and c (cancelled). An entry that is both dispatched and cancelled appears in d and c.
         * For oldest-to-newest entries 3 (dispatched), 4 (plain) and 5 (cancelled), the result is
         * "q[4] d[3] c[5]".
         */
        @Override
        public String toString() {
            StringBuilder queued = new StringBuilder();
            StringBuilder dispatched = new StringBuilder();
            StringBuilder cancelled = new StringBuilder();
            ArrayList<QueuedRequest> entries = new ArrayList<>(items);
            for (int i = entries.size() - 1; i >= 0; i--) {
                QueuedRequest item = entries.get(i);
                if (item.cancelled) {
                    cancelled.append(item.request.getWeight()).append(",");
                }
                if (item.dispatched) {
                    dispatched.append(item.request.getWeight()).append(",");
                }
                if (!item.cancelled && !item.dispatched) {
                    queued.append(item.request.getWeight()).append(",");
                }
            }
            StringBuilder result = new StringBuilder();
            if (queued.length() > 0) {
                // Drops the trailing comma. The final setLength below then drops the trailing
                // space, and an empty queue yields "empty".
                queued.setLength(queued.length() - 1);
                result.append("q[").append(queued.toString()).append("] ");
            }
            if (dispatched.length() > 0) {
                dispatched.setLength(dispatched.length() - 1);
                result.append("d[").append(dispatched.toString()).append("] ");
            }
            if (cancelled.length() > 0) {
                cancelled.setLength(cancelled.length() - 1);
                result.append("c[").append(cancelled.toString()).append("] ");
            }
            if (result.length() > 0) {
                result.setLength(result.length() - 1);
                return result.toString();
            }
            return "empty";
        }

        /**
         * The iterators of LinkedBlockingQueue are weakly consistent, so the unsynchronized scans
         * do not throw when other threads add or remove entries.
         */
        private LinkedBlockingQueue<QueuedRequest> items = new LinkedBlockingQueue<>();

        RequestQueue() {
        }
    }

    /**
     * One block request. dispatched is set by markDispatched, and cancelled is set by cancelBlock
     * before the engine is asked to drop the block.
     */
    private class QueuedRequest {
        boolean dispatched = false;
        boolean cancelled = false;
        GroupMeta request;
        long startTime;
        long sessionId;

        public QueuedRequest(GroupMeta request, long startTime, long sessionId) {
            this.request = request;
            this.startTime = startTime;
            this.sessionId = sessionId;
        }

        @Override
        public String toString() {
            return Integer.toString(this.request.getWeight());
        }
    }

    private ValueProvider config;
    private StatsCallback credentialProvider;
    /**
     * Set only by close. The login, retry and wait loops all stop when it is true.
     */
    private boolean closed = false;
    /**
     * Claimed by the single thread that runs engine.start. The SessionListener callbacks clear it,
     * and the waiting threads poll it.
     */
    private AtomicBoolean loggingIn = new AtomicBoolean(false);
    /**
     * Set by onHost and cleared by onStats for the current session and by close. download logs in
     * again whenever it is false.
     */
    private boolean loggedIn = false;
    /**
     * Session id returned by engine.start. onStats ignores stop reports for any other id.
     */
    private long mrtSessionId = 0;
    /**
     * Current download session, -1 until the first download. It is written only under the write
     * lock in download.
     */
    private long downloadSessionId = -1;

    private StatListener reporter;
    /**
     * Keeps one latest line per key, in the order the keys were first added.
     */
    private Map<String, String> statusMap = Collections.synchronizedMap(new LinkedHashMap<>());

    private String streamUrl;
    private String appId;
    private String token;
    private String hlsKey;
    private final int QUEUE_CAPACITY = 6;
    /**
     * enqueueRequest holds the read lock around its session check and engine call. download holds
     * the write lock while switching sessions, so a switch cannot slip between that check and the
     * call.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private RequestQueue requestQueue = new RequestQueue();
    /**
     * Sessions that have been replaced by a newer one. rejectDeprecatedSession refuses to make any
     * of them current again.
     */
    private final Set<Long> deprecatedSessions = new HashSet<>();


    /**
     * Marks the entry cancelled before asking the engine, so a retry loop in enqueueRequest sees
     * the flag and stops. The entry is removed from the queue whether or not the engine found the
     * task, where a null result counts as not found. A null entry does nothing, and a null engine
     * throws IOException. It shares the instance monitor with onComplete's check.
     */
    @SneakyThrows
    private synchronized void cancelBlock(QueuedRequest queued) {
        boolean canceled;
        StreamEngine currentEngine = engine;
        if (currentEngine == null) {
            throw new IOException("cancel error, mrt engine is close");
        } else if (queued == null) {
        } else {
            queued.cancelled = true;
            try {
                if (currentEngine.cancelTask(queued.request) == null) {
                    canceled = false;
                } else {
                    canceled = true;
                }
                if (canceled) {
                    Logger.debugFormat(TAG, "sessionId[%d] mrt queue cancel block[%d] in engine is successful", queued.sessionId, queued.request.getWeight());
                } else {
                    Logger.debugFormat(TAG, "sessionId[%d] mrt queue cancel block[%d] in engine is failed", queued.sessionId, queued.request.getWeight());
                }
                requestQueue.items.remove(queued);
                recordStatus(queued.sessionId, "request_status", String.format(Locale.ENGLISH, "Cancel: %d %s", queued.request.getWeight(), requestQueue));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }

    /**
     * Applies only when the previous session is above 2 and differs from the new one. For example,
     * when 5 is replaced by 6, 5 is stored, and a later download for session 5 while 6 is current
     * throws.
     */
    private void rejectDeprecatedSession(long previousSession, long newSession) throws IOException {
        if (previousSession > 2 && previousSession != newSession) {
            synchronized (deprecatedSessions) {
                if (deprecatedSessions.contains(newSession)) {
                    throw new IOException("deprecated download session");
                } else {
                    deprecatedSessions.add(previousSession);
                }
            }
        }
    }

    /**
     * Builds the engine callback for one block. It captures the download session, the MRT session
     * and the start time, so each callback reports against the block it was made for. The backup
     * sink is tagged with this class before any slice is written.
     */
    private StatsListener createSessionListener(long downloadSession, long mrtSession, long startTime, StreamSink backup, GroupMeta request, Observer<? super Slice[]> observer) throws IOException {
        if (backup != null) {
            backup.setFilterClass(MrtDownloader.class);
        }
        if (closed) {
            throw new IOException("mrt client is close.");
        }
        return new StatsListener() {
            @Override
            public void onReceived(Slice slice) {
                // Slice 0 marks the block's first arrival, so the trace mark and the status line
                // are written once per block.
                if (slice.seq == 0) {
                    MrtTrace.getInstance(downloadSession).addMark(request.getWeight(), "ME_ON_RECEIVED");
                    recordStatus(downloadSession, "on_received", "OnReceived: block " + request.getWeight() + "(" + (System.currentTimeMillis() - startTime) + "ms)");
                }
                // Every slice's bytes are copied to the backup sink, and write failures are
                // dropped so they do not stop the block.
                if (backup != null) {
                    try {
                        StreamSink sink = backup;
                        Class<?> cls = MrtDownloader.class;
                        byte[] data = slice.data;
                        sink.write(cls, data, 0, data.length);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onComplete(GroupTask task) {
                try {
                    // Reports event 140204 with the retry count and reads the assembled slices.
                    // The session and queue check runs under the instance monitor, and the entry
                    // is removed in finally whether delivery succeeded or threw.
                    MrtTrace.getInstance(downloadSession).addMark(request.getWeight(), "ME_COMPLETE");
                    long now = System.currentTimeMillis();
                    ResendController congestion = null;
                    String str = "on_complete";
                    // getSpeed, getRecentSum and getSliceWindow are static, so the calls through the
                    // null congestion reference read the shared ResendController figures.
                    recordStatus(downloadSession, str, String.format(Locale.ENGLISH, "OnComplete: block %d (%dms) [ %s | %s | %d parallel ]", new Object[]{Integer.valueOf(request.getWeight()), Long.valueOf(now - startTime), formatSize(congestion.getSpeed()), formatSize(congestion.getRecentSum()), Integer.valueOf(congestion.getSliceWindow())}));
                    StatListener callback = reporter;
                    if (callback != null) {
                        callback.onEvent(140204, (int) downloadSession, request.getWeight(), task.getCount(), "");
                    }
                    Slice[] slices = task.getBackupSource().getSliceTreeMap();
                    synchronized (MrtDownloader.this) {
                        QueuedRequest queued = requestQueue.findQueued(downloadSession, request, startTime);
                        // A block whose session has been replaced, or whose entry was cancelled
                        // and removed, is reported as a DownloadException instead of being
                        // delivered.
                        if (downloadSession != downloadSessionId || queued == null) {
                            observer.onError(new DownloadException(downloadSession, String.format(Locale.ENGLISH, "MrtSession[%d] onComplete, but download session[%d] not current download session[%d], block[%d] is ignored", mrtSessionId, Long.valueOf(downloadSession), Long.valueOf(downloadSessionId), task.getSeq())));
                        } else {
                            observer.onNext(slices);
                        }
                    }
                } finally {
                    requestQueue.removeQueued(downloadSession, request, startTime);
                }
            }

            // Reports the cancel to the observer as an error, then removes the entry using the MRT
            // session id captured when the listener was built.
            @Override
            public void onCancel(GroupTask task) {
                observer.onError(new DownloadException(mrtSession, String.format(Locale.ENGLISH, "session[%d] cancel block[%d]", mrtSession, task.getSeq())));
                requestQueue.removeQueued(mrtSession, request, startTime);
            }

            // Only reports the retry as a status line and event 140203. The entry stays queued
            // because the engine keeps the task.
            @Override
            public void onRetry(GroupTask task) {
                recordStatus(downloadSession, "on_retry", String.format(Locale.ENGLISH, "OnRetry: request block %d(%d ms, %d times)", Integer.valueOf(request.getWeight()), Long.valueOf(System.currentTimeMillis() - startTime), Integer.valueOf(task.getCount())));
                StatListener callback = reporter;
                if (callback != null) {
                    callback.onEvent(140203, (int) downloadSession, request.getWeight(), task.getCount(), "");
                }
            }

            // The IOException is thrown and caught at once, so every path reaches observer.onError
            // with a Throwable. The finally block then removes the queue entry.
            @Override
            public void onError(GroupTask task, String error) {
                try {
                    MrtTrace.getInstance(downloadSession).addMark(request.getWeight(), "ME_ERR1:" + error);
                    String message = String.format(Locale.ENGLISH, "Error in download MrtBlock[%d]@%d:%s", task.getSeq(), startTime, error);
                    recordStatus(downloadSession, "on_error", "OnError: block " + request.getWeight() + ", " + error);
                    throw new IOException(message);
                } catch (Throwable e) {
                    try {
                        observer.onError(e);
                    } finally {
                        requestQueue.removeQueued(downloadSession, request, startTime);
                    }
                }
            }

            // Values above 1024 are divided once and labelled MB, and all others are labelled KB.
            // For example, 2048 gives "2.0MB" and 512 gives "512.0KB".
            private String formatSize(double b) {
                if (b > 1024.0d) {
                    return String.format(Locale.ENGLISH, "%.1fMB", Double.valueOf(b / 1024.0d));
                }
                return String.format(Locale.ENGLISH, "%.1fKB", Double.valueOf(b));
            }
        };
    }

    /**
     * Cancels every queued block, whatever its session. It copies the queue first because
     * cancelBlock removes entries while the loop runs. A failure on one block is logged and the
     * loop goes on.
     */
    private void cancelPendingBlocks(long downloadSession) {
        List<QueuedRequest> items = new ArrayList<>(requestQueue.items);
        for (QueuedRequest queued : items) {
            try {
                cancelBlock(queued);
            } catch (Exception e) {
                Logger.error(TAG, "cancel download error.");
            }
        }
        // The list prints the block weights through QueuedRequest.toString, for example
        // "TryCancel: block[3, 4]".
        recordStatus(downloadSession, "TryCancel", "TryCancel: block" + items);
        // When blocks were cancelled, it waits one second before cancelAll asks the engine to drop
        // everything that remains.
        if (!items.isEmpty()) {
            try {
                Thread.sleep(1000);
            } catch (Exception e2) {
            }
        }
        try {
            engine.cancelAll();
        } catch (Exception e3) {
            Logger.error(TAG, "cancel All error.");
        }
    }

    /**
     * Joins the current lines, one per key, with newlines and sends them as event 14. Copying the
     * values of the synchronized map takes them in one locked call, so the loop needs no lock.
     */
    private void publishStatus() {
        StatListener callback = reporter;
        if (callback == null) {
            return;
        }
        StringBuilder buffer = new StringBuilder();
        Iterator it = new ArrayList(statusMap.values()).iterator();
        while (it.hasNext()) {
            String status = (String) it.next();
            buffer.append(status);
            buffer.append("\n");
        }
        if (buffer.length() > 0) {
            buffer.setLength(buffer.length() - 1);
        }
        callback.onEvent(14, 0, 0, 0, buffer.toString());
    }

    @SneakyThrows
    private void login(long downloadSession, String sampleUrl) {
        // only one caller performs the login, the others wait for its outcome
        while (!closed) {
            // If no login is running, the shared monitor lets only one thread claim loggingIn. It
            // returns at once if another thread already succeeded.
            if (!loggingIn.get()) {
                synchronized ("mrt_login") {
                    if (loggedIn) {
                        return;
                    }
                    if (loggingIn.compareAndSet(false, true)) {
                        break;
                    }
                }
            }
            // The other threads poll every 50 ms until the running login clears loggingIn. They
            // return on success, and otherwise loop to try to claim the login themselves.
            while (loggingIn.get() && !closed) {
                try {
                    Thread.sleep(50);
                } catch (Exception unused) {
                }
            }
            if (loggedIn) {
                return;
            }
        }
        StreamEngine currentEngine = engine;
        if (currentEngine == null) {
            throw new IOException("mrt engine is null");
        }
        // Array holder so the anonymous callbacks can hand a failure back to this thread.
        final IOException[] error = {null};
        final StatListener callback = reporter;
        try {
            try {
            // engine.start returns the session id, and the outcome arrives later through onHost,
            // onError or onStats. Each of these clears loggingIn in finally, which ends the wait
            // below.
            mrtSessionId = currentEngine.start(streamUrl, sampleUrl, hlsKey, appId, token, new SessionListener() {
                @Override
                public void onStart(long sessionId) {
                    recordStatus(downloadSession, "login", "Login: OnStart[" + sessionId + "]");
                    if (callback != null) {
                        callback.onEvent(1401, (int) downloadSession, 0, 0, "");
                    }
                }

                @Override
                public void onHost(long sessionId, String message) {
                    try {
                        if (callback != null) {
                            callback.onEvent(1402, (int) downloadSession, 140201, 0, message);
                        }
                        recordStatus(downloadSession, "login", "Login: OnAuthPassed[" + message + "]");
                        // Authentication passed. The wait loop below sees loggedIn when loggingIn
                        // clears.
                        loggedIn = true;
                    } finally {
                        loggingIn.set(false);
                    }
                }

                @Override
                public void onError(long sessionId, int errorCode, String message) {
                    try {
                        recordStatus(downloadSession, "login", "Login: OnAuthFailed[" + message + "]");
                        if (callback != null) {
                            callback.onEvent(1402, (int) downloadSession, 140202, errorCode, message);
                        }
                        error[0] = new IOException("errorCode:" + errorCode + ",msg:" + message);
                    } finally {
                        loggingIn.set(false);
                    }
                }

                @Override
                public void onStats(long sessionId, boolean failed, int code, int reasonType) {
                    String message = String.format(Locale.ENGLISH, "OnStop[%d]:%s,%d,%d", sessionId, failed, code, reasonType);
                    recordStatus(downloadSession, "on_stop", message);
                    // A stop report from an earlier login is ignored so it cannot clear the state
                    // of the current one.
                    if (sessionId != mrtSessionId) {
                        Logger.warnFormat(TAG, "MrtSession[%d] onStop, but not current session[%d], ignored", sessionId, Long.valueOf(mrtSessionId));
                        return;
                    }
                    try {
                        // Any stop of the current session clears loggedIn, so the next download
                        // logs in again.
                        loggedIn = false;
                        if (failed) {
                            if (callback != null) {
                                callback.onEvent(mapErrorCode(reasonType), (int) downloadSession, code, reasonType, message);
                            }
                            error[0] = new IOException(message);
                            // Reason types 2, 3 and 4 close the whole downloader. mapErrorCode
                            // turns 4 into 1406, 3 into 1405, 2 into 1404 and any other value into
                            // 1403.
                            if (shouldClose(reasonType)) {
                                close();
                            }
                        }
                    } finally {
                        loggingIn.set(false);
                    }
                }

                private boolean shouldClose(int reasonType) {
                    if (reasonType == 4 || reasonType == 3 || reasonType == 2) {
                        return true;
                    }
                    return false;
                }

                private int mapErrorCode(int reasonType) {
                    if (reasonType == 4) {
                        return 1406;
                    }
                    if (reasonType != 3) {
                        return reasonType != 2 ? 1403 : 1404;
                    }
                    return 1405;
                }
            }, config, credentialProvider);
            } catch (Exception startError) {
                // Clears the flag when start throws. Without this, waiting threads would poll
                // until close.
                loggingIn.set(false);
                throw startError;
            }
            // Waits in 5 ms steps for a callback. A recorded error is thrown first, and a stop
            // without failure leaves loggedIn false, which ends in the "unknown error".
            while (!closed && loggingIn.get()) {
                pauseBriefly();
            }
            if (error[0] != null) {
                throw error[0];
            }
            if (!loggedIn) {
                throw new IOException("login failed, unknown error");
            }
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw ((IOException) e);
            }
            throw new IOException(e);
        }
    }

    /**
     * Lines are kept only while a reporter is set, so lines written before setReporter are lost.
     * Each call replaces the line for its key and republishes all lines.
     */
    private void recordStatus(long session, String key, String status) {
        if (reporter != null) {
            statusMap.put(key, String.format(Locale.ENGLISH, "session[%d] %s", session, status));
            publishStatus();
        }
    }

    // retries until the engine accepts the block or the request is cancelled
    @SneakyThrows
    private void enqueueRequest(long downloadSession, GroupMeta request, long startTime, StreamEngine currentEngine, StatsListener observer) {
        // Each pass finds the exact entry again. If the entry is gone, is cancelled, or belongs to
        // a replaced session, throwCancelled ends the request with a DownloadException.
        MrtTrace.getInstance(downloadSession).addMark(request.getWeight(), "ME_BEGIN");
        recordStatus(downloadSession, "request_status", String.format(Locale.ENGLISH, "Enqueue: %d interval %d|%d %s", request.getWeight(), Integer.valueOf(ResendController.getMinRto()), Integer.valueOf(ResendController.getMaxRto()), requestQueue));
        while (!closed) {
            QueuedRequest queued = requestQueue.findQueued(downloadSession, request, startTime);
            if (queued == null || queued.cancelled || downloadSession != downloadSessionId) {
                throwCancelled(downloadSession, request, startTime, queued);
            }
            try {
                boolean requested;
                try {
                    // The check is repeated under the read lock so the session cannot change
                    // before the engine takes the block.
                    lock.readLock().lock();
                    if (queued.cancelled || downloadSession != downloadSessionId) {
                        throwCancelled(downloadSession, request, startTime, queued);
                    }
                    requested = currentEngine.requestBlock(request, observer);
                } finally {
                    lock.readLock().unlock();
                }
                // An accepted block is marked dispatched and the method returns. A refused block
                // is retried after 2 ms.
                if (requested) {
                    recordStatus(downloadSession, "request", "Request: block " + request.getWeight() + " (" + (System.currentTimeMillis() - startTime) + "ms)");
                    MrtTrace.getInstance(downloadSession).addMark(request.getWeight(), "ME_REQUEST");
                    requestQueue.markDispatched(downloadSession, request, startTime);
                    return;
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                }
            } catch (Exception e) {
                // A DownloadException passes through unchanged. Any other failure removes the
                // entry first and is then wrapped as an IOException.
                if (e instanceof DownloadException) {
                    throw e;
                }
                requestQueue.removeQueued(downloadSession, request, startTime);
                throw new IOException(e);
            }
        }
    }

    private void pauseBriefly() {
        try {
            Thread.sleep(5);
        } catch (Exception e) {
        }
    }

    /**
     * The order of steps matters. It checks the session, cancels an older queued request for the
     * same block, evicts the oldest entry if the queue is full, checks the session again because
     * those cancels take time, and only then enqueues and dispatches.
     */
    private void requestBlock(long downloadSession, long startTime, StreamSink backup, GroupMeta request, Observer<? super Slice[]> observer) throws IOException {
        if (closed) {
            throw new IOException("mrt client is close");
        }
        StreamEngine currentEngine = engine;
        if (currentEngine != null) {
            // The MRT session is read before queuing so the listener reports against the login
            // that was current for this request.
            long mrtSession = mrtSessionId;
            try {
                if (downloadSession != downloadSessionId) {
                    throw new Throwable("downloadSession is changed");
                }
                QueuedRequest previous = requestQueue.findMatching(downloadSession, request, startTime);
                if (previous != null) {
                    cancelBlock(previous);
                    Logger.warnFormat(TAG,
                            "download session[%d]: MrtBlockReq[%d]@%d on going request is replaced by session[%d] block[%d]@%d, wait[%dms]",
                            previous.sessionId, request.getWeight(), previous.startTime, downloadSession, request.getWeight(), startTime, System.currentTimeMillis() - previous.startTime);
                }
                QueuedRequest evicted = requestQueue.evictOldest();
                if (evicted != null) {
                    cancelBlock(evicted);
                    Logger.warnFormat(TAG,
                            "download session[%d]: MrtBlockReq[%d]@%d of download session[%d] is out of queue capacity[%d], wait[%dms], removed.",
                            downloadSession, evicted.request.getWeight(), evicted.startTime, evicted.sessionId, QUEUE_CAPACITY, System.currentTimeMillis() - evicted.startTime);
                }
                if (downloadSession != downloadSessionId) {
                    throw new IOException(String.format(Locale.ENGLISH, "sessionId[%d]: downloadSession is changed to [%d]", downloadSession, Long.valueOf(downloadSessionId)));
                }
                requestQueue.enqueue(downloadSession, request, startTime);
                enqueueRequest(downloadSession, request, startTime, currentEngine, createSessionListener(downloadSession, mrtSession, startTime, backup, request, observer));
            } catch (Throwable th) {
                MrtTrace.getInstance(downloadSession).addMark(request.getWeight(), "ME_ERR:" + th.getMessage());
                if (th instanceof DownloadException) {
                    throw ((DownloadException) th);
                } else if (th instanceof IOException) {
                    throw ((IOException) th);
                } else {
                    throw new IOException(th);
                }
            }
        } else {
            throw new IOException("mrt engine is null");
        }
    }

    // always ends by throwing a DownloadException
    @SneakyThrows
    private void throwCancelled(long downloadSession, GroupMeta request, long startTime, QueuedRequest queued) {
        // A queued entry that is not yet cancelled is cancelled first so the engine drops the
        // block. The message records the block, its age and the session ids.
        if (queued != null) {
            if (!queued.cancelled) {
                try {
                    cancelBlock(queued);
                } catch (Exception e) {
                    Logger.error(TAG, "cancel error.");
                }
            }
            Logger.debugFormat(TAG, "session[%d] mrt queue remove 0 %d", downloadSession, request.getWeight());
        }
        String msg = String.format(Locale.ENGLISH, "Cancel request block[%d]@%d(%dms), is in queue[%s], mrtSessionId[%d], currentDownloadSessionId[%d], downloadSessionId[%d]", request.getWeight(), startTime, System.currentTimeMillis() - startTime, Boolean.valueOf(queued == null), Long.valueOf(mrtSessionId), Long.valueOf(downloadSessionId), Long.valueOf(downloadSession));
        throw new DownloadException(downloadSession, msg);
    }

    /**
     * Uses the same guard as rejectDeprecatedSession, so sessions up to 2, and a repeat of the
     * same session, cancel nothing.
     */
    private void cancelStaleSession(long previousSession, long newSession, int blockSeq) {
        if (previousSession > 2 && previousSession != newSession) {
            cancelPendingBlocks(previousSession);
        }
    }

    /**
     * Reads the session without the lock first, then checks it again under the write lock, which
     * waits for enqueueRequest calls holding the read lock. On the first download the previous
     * session is -1, so nothing is rejected or cancelled. Parse failures and other non-IO errors
     * are wrapped in IOException.
     */
    @SneakyThrows
    public void download(long downloadSession, long startTime, String sampleUrl, StreamSink backup, Observer<? super Slice[]> observer) {
        if (closed) {
            throw new IOException(String.format(Locale.ENGLISH, "sessionId[%d]: mrt client is shutdown", downloadSession));
        }
        try {
            GroupMeta request = MrtUrlParser.parse(sampleUrl);
            if (downloadSessionId != downloadSession) {
                try {
                    lock.writeLock().lock();
                    long previous = downloadSessionId;
                    if (previous != downloadSession) {
                        rejectDeprecatedSession(previous, downloadSession);
                        cancelStaleSession(downloadSessionId, downloadSession, request.getWeight());
                        downloadSessionId = downloadSession;
                        recordStatus(downloadSession, "new", "from block[" + request.getWeight() + "]");
                    }
                } finally {
                    lock.writeLock().unlock();
                }
            }
            if (!loggedIn) {
                login(downloadSession, sampleUrl);
            }
            requestBlock(downloadSession, startTime, backup, request, observer);
        } catch (IOException e) {
            throw e;
        } catch (Throwable th) {
            throw new IOException(th);
        }
    }

    public boolean isClosed() {
        return this.closed;
    }

    /**
     * Registers a done callback that republishes all stored status lines to the new reporter.
     */
    public void setReporter(final StatListener report) {
        this.reporter = report;
        StatListener callback = this.reporter;
        if (callback != null) {
            callback.setDoneCallback(new StatListener.DoneCallback() {
                @Override
                public void onDone() {
                    MrtDownloader.this.publishStatus();
                }
            });
        }
    }

    /**
     * Sets closed first so all loops stop, and cancels pending blocks while the engine still
     * exists. It then shuts the engine down and clears loggedIn and the reporter, after which
     * recordStatus stores nothing.
     */
    public void close() {
        this.closed = true;
        cancelPendingBlocks(this.downloadSessionId);
        if (this.engine != null) {
            String str = TAG;
            Logger.info(str, "close mrt engine begin");
            this.engine.shutdown();
            this.engine = null;
            Logger.info(str, "close mrt engine end");
        }
        this.loggedIn = false;
        this.reporter = null;
    }

}
