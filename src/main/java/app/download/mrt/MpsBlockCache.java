/*
 * Serves byte ranges of a media resource described by a list of blocks, or passes plain HTTP
 * ranges through when the URL is not a known playlist. For a playlist, open() loads the block list
 * once, then sends each request through a RepeatController whose handler creates a read session
 * for the block range. Each read session runs on the executor and pulls its blocks in order from
 * the one shared DownloadSession. That download session is reused when its range covers the
 * request and is otherwise closed and replaced. The read session pushes the bytes through a paced
 * queue into a pipe, and the caller gets the input side of that pipe. The block list, the current
 * download session, the read-session map and the LRU pair cache live on this instance, and
 * shutdown() releases them, then the downloader client, then the executor.
 */
package app.download.mrt;

import android.os.SystemClock;
import android.util.Pair;

import app.common.callback.Callback;
import app.log.Logger;
import app.mp4.box.BoxSource;
import app.proxy.stream.PipeOutputStream;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.HttpClientFactory;
import app.stream.proxy.PlaylistSession;
import app.stream.proxy.ProxyResponse;
import app.stream.proxy.ProxyUtils;
import app.stream.proxy.StatListener;
import app.stream.proxy.StreamSink;
import download.mrt.MrtFetcherFactory;
import app.net.repeat.RepeatController;
import okhttp3.Cookie;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MpsBlockCache {

    private static final String TAG = "h";

    /**
     * Each entry is a "name=value" string, taken either from the config's single cookie or from
     * the playlist response headers; getMrtClient() passes the list to MrtDownloader when it
     * creates the client.
     */
    private List<String> cookies;

    /**
     * Positions in this list are the block indexes used everywhere else (pendingCount, errorCount,
     * startBlockIndex, readWindow and blockIndexOf results).
     */
    private List<DownloadBlock> blocks;
    private long size;

    /**
     * Keyed by proxy session id and kept in insertion order; code that iterates it or combines
     * several calls on it also synchronizes on the map itself.
     */
    private final Map<Long, StreamSession> readSessions = Collections.synchronizedMap(new LinkedHashMap<Long, StreamSession>());
    private MrtDownloader mrtClient;
    private DownloadSession downloadSession; //current working download session

    private BoxSource context;
    private ChannelInfo sessionConfig;
    /**
     * Set to null by shutdown(); submitDownload and runReadSession read it into a local and do
     * nothing when it is null.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * When non-null, open() routes every playlist request through this controller with the handler
     * from newReadHandler; when null, the handler is executed directly.
     */
    private RepeatController<SegmentStream> blockCache = new RepeatController<>();
    private StatListener listener;
    private Callback<String> decodeKeyCallback;
    private boolean closed = false;

    private MrtFetcherFactory mrtFileSource;
    private Map<String, Integer> hostCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * The most recent request from open() and the most recent read session created, each paired
     * with its start offset; reportStatus compares them and prints both.
     */
    private Pair<Long, RepeatController.RequestInfo> requestInfo;
    private Pair<Long, RepeatController.RequestInfo> readInfo;
    /**
     * Holds downloaded (block, bytes) pairs and is handed to every MpsDownloader; the transformer
     * returns each item unchanged, and size() appears in the status line.
     */
    private LruCache<DownloadBlock, Pair<DownloadBlock, byte[]>> pairCache = new LruCache<>(new LruCache.Transformer<Pair<DownloadBlock, byte[]>>() {
        @Override
        public Pair<DownloadBlock, byte[]> transform(Pair<DownloadBlock, byte[]> item) {
            return item;
        }
    });

    /**
     * Only stores the config and the box source; no network work happens until open().
     */
    public MpsBlockCache(ChannelInfo config, BoxSource context) {
        this.sessionConfig = config;
        this.context = context;
    }

    public long getSize() {
        return size;
    }

    public void onProgress(long progress) {
    }

    /**
     * Synchronized, so concurrent open() calls load the list only once. Blocks, size, decode key
     * and cookie are taken from the config's MPS info when it exists. If blocks are then present,
     * the method returns false without any request. Otherwise it fetches the whole resource,
     * extracts the cookies, parses the slices and returns true. Failures are reported as event 171
     * with result -1, -2 or -4 and rethrown, with unexpected throwables wrapped in IOException.
     */
    private synchronized boolean loadBlockList(ProxySession session, String urlString)
            throws IOException, URISyntaxException, TimeoutException {
        Map<String, Object> sessionConfig = this.sessionConfig.getMpsInfo();
        if (sessionConfig != null) {
            blocks = (List<DownloadBlock>) sessionConfig.get("KEY_MPS_BLOCKS");
            // Unboxing requires KEY_SIZE to be present whenever the MPS info map exists, because a
            // null Long throws NullPointerException here.
            size = (Long) sessionConfig.get("KEY_SIZE");
            if (decodeKeyCallback != null) {
                decodeKeyCallback.call((String)sessionConfig.get("KEY_DECODE_KEY"));
            }

            StringBuilder stringBuilder = null;
            // Only one cookie is read; it becomes a one-element list, e.g. name "sid" and value
            // "abc" give ["sid=abc"], replacing any earlier list.
            Cookie cookies = (Cookie) sessionConfig.get("KEY_COOKIE");
            if (cookies != null) {
                stringBuilder = new StringBuilder();
                this.cookies = new ArrayList<>();
                stringBuilder.append(cookies.name());
                stringBuilder.append("=");
                stringBuilder.append(cookies.value());
                this.cookies.add(stringBuilder.toString());
            }
        }

        //已加载过的master播放列表不再重复加载
        if (blocks != null && !blocks.isEmpty()) {
            // Returns false for both preloaded config blocks and a list parsed by an earlier call.
            return false;
        }

        try {
            // Event 170 marks the start of the fetch; event 171 with result 0 marks a successful
            // parse.
            reportEvent((int) session.getSessionId(), 170, 0, "");

            //获取视频流
            ProxyResponse r = requestHttp(session, urlString, 0, -1);
            URI uri = new URI(urlString);
            Map<String, List<String>> headers = logResponseHeaders(session.getSessionId(), r);
            // Cookies from the response headers replace any cookie taken from the config above.
            this.cookies = PlaylistSession.extractCookies(uri, headers);
            InputStream in = r.getInputStream();
            //解析mps视频流
            blocks = MpsHandler.parseSlices(null == this.sessionConfig.getStreamFilter() ? in : this.sessionConfig.getStreamFilter().decorateInputStream(0, in), new Callback<String>() {
                @Override
                public void call(String t) {
                    if (decodeKeyCallback != null) {
                        decodeKeyCallback.call(t);
                    }
                }
            }, new Callback<Long>() {
                @Override
                public void call(Long t) {
                    size = t;
                }
            });
            reportEvent((int) session.getSessionId(), 171, 0, "");
            return true;
        } catch (URISyntaxException err1) {
            reportEvent((int) session.getSessionId(), 171, -1, err1.getMessage());
            throw err1;
        } catch (IOException err2) {
            reportEvent((int) session.getSessionId(), 171, -2, err2.getMessage());
            throw err2;
        } catch (Throwable err4) {
            reportEvent((int) session.getSessionId(), 171, -4, err4.getMessage());
            throw new IOException(err4);
        }
    }

    /**
     * Starts an MpsDownloader for the session on the executor, sharing pairCache with it; after
     * shutdown() this does nothing.
     */
    private void submitDownload(DownloadSession downloadSession) {
        ExecutorService executor = this.executor;
        if (executor == null) {
            return;
        }

        executor.submit(new MpsDownloader(this, downloadSession, pairCache));
    }


    /**
     * Submits the block reader task, then blocks the caller on the session's closeLatch for at
     * most 87 seconds before returning the pipe's input stream. A timeout becomes an IOException
     * wrapping TimeoutException, and an interrupt is wrapped in IOException. After shutdown() it
     * returns null.
     */
    private InputStream runReadSession(final StreamSession session, final String url, final StreamSink config) throws IOException {

        ExecutorService executor = this.executor;
        if (executor == null) {
            return null;
        }
        //创建blocks读取任务
        executor.submit(new Runnable() {
            // Per-reader reference to a download session, obtained lazily for the first block; it
            // shadows the field of the same name.
            private DownloadSession downloadSession = null;

            // Polls the download session every 5 ms until it returns a pair or the read session
            // stops, in which case it returns null. When the download session is closed or cannot
            // serve the range from block.index to errorCount, obtainDownloadSession reuses or
            // replaces the shared one. That call may throw, which ends the reader through run()'s
            // catch.
            private Pair<DownloadBlock, byte[]> readBlock(DownloadBlock block) throws IOException {
                if (null == downloadSession) {
                    downloadSession = obtainDownloadSession(session, block.index, session.errorCount, url, config);
                }

                Pair<DownloadBlock, byte[]> pair = null;
                while (!session.closeIfStopped()) {
                    pair = downloadSession.readBlock(block);
                    if (null != pair) {
                        break;
                    }
                    if (downloadSession.isClosed() || !downloadSession.canServe(block.index, session.errorCount)) {
                        if (downloadSession.isClosed()) {
                            Logger.debugFormat(TAG, "read session[%d] of [s@%d, r@%d e@%d]: download session[%d] of [s@%d, p@%d, r@%d, d@%d, e@%d] is stop, create a new download session",
                                    session.session.getSessionId(), session.pendingCount, block.index, session.errorCount, downloadSession.sessionId,
                                    downloadSession.startBlockIndex, downloadSession.bufferStart, downloadSession.readIndex, downloadSession.nextDownloadIndex, downloadSession.readWindow);
                        } else {
                            Logger.debugFormat(TAG, "read session[%d] of [s@%d, r@%d, e@%d]: download session[%d] of [s@%d, p@%d, r@%d, d@%d, e@%d], is out of read range, create a new download session",
                                    session.session.getSessionId(), session.pendingCount, block.index, session.errorCount, downloadSession.sessionId,
                                    downloadSession.startBlockIndex, downloadSession.bufferStart, downloadSession.readIndex, downloadSession.nextDownloadIndex, downloadSession.readWindow);
                        }
                        //the download session is stopped or out of range. create a new download session
                        downloadSession = obtainDownloadSession(session, block.index, session.errorCount, url, config);
                    }
                    sleepBriefly();
                }
                return pair;
            }

            private void sleepBriefly() {
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                }
            }

            @Override
            public void run() {
                // i is the position within pendingChunks; count is re-read each pass because
                // updateReadRange may swap in a longer or shorter list.
                int i = 0, count = 0;

                try {
                    while (!session.closeIfStopped()) {
                        List<DownloadBlock> blocks = session.pendingChunks;
                        count = blocks.size();
                        if (i >= count) {
                            Logger.debugFormat(TAG, "read session[%d][%d - %d], [%d] blocks read.", session.session.getSessionId(), session.pendingCount, session.errorCount, count);
                            break;
                        }

                        DownloadBlock block = blocks.get(i);
                        Pair<DownloadBlock, byte[]> item = readBlock(block);
                        // Null means the read session stopped, so the loop condition ends the loop
                        // on the next check.
                        if (null == item) {
                            continue;
                        }

                        Logger.debugFormat(TAG, "read session[%d][%d - %d], %d read block[%d].", session.session.getSessionId(), session.pendingCount, session.errorCount, i, block.index);
                        i++;

                        // Copies the download progress of the cached pair's block onto this
                        // session's block object before its bytes are handed to the block writer.
                        block.setState(item.first.getState());
                        block.downloadStart = item.first.downloadStart;
                        block.bytesRead = item.first.bytesRead;
                        block.downloadEnd = item.first.downloadEnd;
                        block.failures = item.first.failures;
                        session.reader.read(block, item.second, 0, item.second.length);

                        // Uses the reader's own download session id, which may differ from the one
                        // the output sink later uses for its trace.
                        MrtTrace.getInstance(downloadSession.sessionId).addMark(block.index, "RD_OK");
                        reportStatus();
                    }

                    Logger.debugFormat(TAG, "read session[%d], [%d - %d](%d/%d/%d), end at[%d], httpBegin[%d], readBytes[%d] checkIsStop[%s] complete, flush and close",
                            session.session.getSessionId(), session.pendingCount, session.errorCount, i + session.pendingCount, count, session.pendingChunks.size(),
                            session.pendingChunks.get(session.pendingChunks.size() - 1).rangeEnd, session.startOffset, session.flags, session.closeIfStopped());

                    //所有的block都被取出后，直接关闭队列，不进行等待。
                    session.queue.close();

                    Logger.debugFormat(TAG, "read session[%d], [%d - %d](%d/%d/%d), end at[%d], httpBegin[%d], readBytes[%d] checkIsStop[%s] done",
                            session.session.getSessionId(), session.pendingCount, session.errorCount, i + session.pendingCount, count, session.pendingChunks.size(),
                            session.pendingChunks.get(session.pendingChunks.size() - 1).rangeEnd, session.startOffset, session.flags, session.closeIfStopped());

                    Thread.sleep(2000);
                } catch (Throwable err) {
                    Logger.errorFormat(TAG, "read session[%d], [%d - %d](%d/%d/%d), checkIsStop[%s] close by read error.",
                            session.session.getSessionId(), session.pendingCount, session.errorCount,
                            i + session.pendingCount, count, session.pendingChunks.size(), session.closeIfStopped());
                    session.close();
                }
            }
        });

        boolean isDone;
        try {
            isDone = session.closeLatch.await(87, TimeUnit.SECONDS);
        } catch (Exception err) {
            throw new IOException(err);
        }


        if (!isDone) {
            throw new IOException(new TimeoutException());
        }
        return session.cache.getInputStream();
    }

    /**
     * Block indexes are computed when the handler is created, so the block list must already be
     * loaded; an end of -1 maps to the last block. execute() opens a new read session. onTake
     * positions and binds it to the proxy session, and getCode/getDetail report on whatever
     * session is currently registered under this proxy session id.
     */
    private RepeatController.ResponseHandler<SegmentStream> newReadHandler(final ProxySession session, final String url, final long start, final long end, final String backupUrl, final StreamSink config) {
        return new RepeatController.ResponseHandler<SegmentStream>() {
            private int startIndex, endIndex;
            private StreamSession streamSession;

            {
                startIndex = blockIndexOf(start);
                endIndex = blockIndexOf(end);
            }

            // Closes the given sessions on the executor, so opening the new session is not held up
            // by their shutdown.
            private void closeSessions(final Collection<StreamSession> all) {
                if (all.isEmpty()) {
                    return;
                } else {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (StreamSession item : all) {
                                Logger.debugFormat(TAG, "read session[%d] will be close by new read session[%d]", item.session.getSessionId(), session.getSessionId());
                                item.close();
                                Logger.debugFormat(TAG, "read session[%d] was close by new read session[%d]", item.session.getSessionId(), session.getSessionId());
                            }
                        }
                    });
                }
            }

            // offset records the creation time, which obtainDownloadSession compares with a
            // download session's sessionStart. pendingCount and errorCount hold the first and last
            // block indexes of the range. The queue drains into the pipe whose input side
            // runReadSession returns.
            private InputStream openStream() throws IOException {
                StreamSession entry = new StreamSession();

                //创建一个新的流会话
                entry.offset = SystemClock.elapsedRealtime();
                entry.url = url;
                entry.session = session;
                entry.handler = MpsBlockCache.this;
                entry.pendingChunks = MpsHandler.copySlices(blocks, startIndex, endIndex);
                entry.startOffset = start;
                entry.endOffset = end;
                entry.pendingCount = startIndex;
                entry.errorCount = endIndex;
                entry.cache = new PipeOutputStream();
                entry.closeLatch = new CountDownLatch(1);
                entry.bindLatch = new CountDownLatch(1);
                entry.reader = MpsHandler.createBlockWriter(entry);
                (entry.queue = createPipeline(entry)).setListener(listener);

                readInfo = new Pair<>(start, new RepeatController.RequestInfo(session.getSessionId(), url, startIndex, endIndex));
                reportStatus();

                // The snapshot closes every existing read session, whatever its id, so only the
                // newest keeps running; copying first keeps the executor's loop independent of
                // later map changes.
                closeSessions(new ArrayList<StreamSession>(readSessions.values()));
                synchronized (readSessions) {
                    // A second request for the same proxy session id replaces the earlier entry.
                    readSessions.put(session.getSessionId(), entry);
                }

                Logger.debugFormat(TAG, "read session[%d] [%d(%d) - %d(%d)] created.", session.getSessionId(), startIndex, start, endIndex, end);

                streamSession = entry;
                return runReadSession(entry, backupUrl, config);
            }


            @Override
            public SegmentStream execute() throws IOException {
                InputStream stream = openStream();
                return new SegmentStream(streamSession, stream);
            }

            @Override
            public boolean isDisconnected() {
                return session.isDone();
            }

            @Override
            public void beforePost() {

            }

            @Override
            public void beforeTake() {

            }

            // Trims the first block to the requested start, e.g. start 1500 in a block beginning
            // at 1000 gives startOffset 500. It then binds the queue's output to this proxy
            // session and releases bindLatch.
            @Override
            public void onTake(SegmentStream result) {
                DownloadBlock block = result.getSegment().pendingChunks.get(0);
                if (start > block.rangeStart) {
                    block.startOffset = (int) (start - block.rangeStart);
                }
                result.getSegment().queue.setOutSession(session.getSessionId(), start);
                result.getSegment().bindLatch.countDown();
            }

            @Override
            public void afterTake() {

            }

            @Override
            public void afterPost() {

            }

            // Returns -1 when no read session or response chunk is registered for this proxy
            // session.
            @Override
            public int getCode(SegmentStream result) {
                StreamSession stream = readSessions.get(session.getSessionId());
                if (stream == null || stream.chunk == null) {
                    return -1;
                }

                return stream.chunk.getStatusCode();
            }

            @Override
            public String getDetail(SegmentStream result) {
                StreamSession stream = readSessions.get(session.getSessionId());
                if (stream == null || stream.chunk == null) {
                    return "mps response null";
                }

                return stream.chunk.getMessage();
            }
        };
    }

    /**
     * sessionStart takes the read session's creation time and contentLength holds the creating
     * proxy session id, which the status line prints as "create by read session". sessionId is the
     * current elapsed time, and readWindow is the last block index.
     */
    private DownloadSession createDownloadSession(StreamSession entry, int startIndex, int endIndex, String url, StreamSink config) {
        DownloadSession session = new DownloadSession();
        session.sessionStart = entry.offset;
        session.contentLength = entry.session.getSessionId();
        session.sessionId = SystemClock.elapsedRealtime();
        session.fileName = entry.url;
        session.url = url;
        session.config = config;
        session.blocks = MpsHandler.copySlices(blocks, startIndex, endIndex);
        session.startBlockIndex = startIndex;
        session.readWindow = endIndex;
        return session;
    }

    /**
     * The sink copies each pair's bytes into the read session's pipe and adds their length to
     * flags. A failed write marks the block READ_FAILED and stops the proxy session, but messages
     * containing "PipelineInputStream was closed" are not logged. The trace lookups use the
     * current value of the downloadSession field at write time.
     */
    private RateLimitedQueue<Pair<DownloadBlock, byte[]>> createPipeline(final StreamSession entry) throws IOException {
        RateLimitedQueue<Pair<DownloadBlock, byte[]>> pipeline = new RateLimitedQueue<>(entry.session.getSessionId(), entry.startOffset, executor, context.getBox().getBitrate(),
                new RateLimitedQueue.QueueSink<Pair<DownloadBlock, byte[]>>() {
                    @Override
                    public void close() {
                        try {
                            entry.cache.close();
                        } catch (Exception err) {
                            Logger.error(TAG, err.getMessage());
                        }
                    }

                    @Override
                    public void write(Pair<DownloadBlock, byte[]> item, int off, int len) {
                        DownloadBlock block = item.first;
                        try {
                            MrtTrace.getInstance(downloadSession.sessionId).addMark(block.index, "OUTPUT_OK");
                            entry.cache.write(item.second, off, len);
                            entry.flags += len;
                        } catch (Exception err) {
                            block.setState(DownloadState.READ_FAILED);
                            //java.io.IOException: PipelineInputStream was closed
                            if (!org.apache.commons.lang3.StringUtils.contains(err.getMessage(), "PipelineInputStream was closed")) {
                                Logger.errorFormat(TAG, "sessionId: %d, fail to write mpsBlock %d to client:%s", entry.session.getSessionId(), block.index, block);
                            }
                            entry.session.stop();
                        } finally {
                            MrtTrace.getInstance(downloadSession.sessionId).finishAll();
                        }
                    }

                    @Override
                    public long sizeOf(Pair<DownloadBlock, byte[]> item) {
                        DownloadBlock block = item.first;
                        // e.g. downloadEnd 5000 and bytesRead 1000 give 4000; a zero difference is
                        // counted as 10.
                        long len = block.downloadEnd - block.bytesRead;
                        if (len == 0) {
                            return 10;
                        }
                        return len;
                    }

                    @Override
                    public int getCapacity() {
                        return 2;
                    }

                    @Override
                    public int getInterval() {
                        return 100;
                    }
                }
        );

        return pipeline;
    }

    /**
     * Every event goes out under category 17; without a listener nothing is sent.
     */
    private void reportEvent(int sessionId, int event, int result, String reason) {
        StatListener listener = this.listener;
        if (null != listener) {
            listener.onEvent(17, sessionId, event, result, reason);
        }
    }

    /**
     * Synchronizing on a string literal uses the one interned instance, so every MpsBlockCache
     * shares this lock. The current download session is reused when it is open or complete and
     * covers the range. Otherwise it is closed and a new one is created, published, reported and
     * submitted.
     */
    private DownloadSession obtainDownloadSession(StreamSession entry, int startIndex, int endIndex, String url, StreamSink config) throws IOException {
        synchronized ("create_download_session") {
            //检查download session是否可以使用
            DownloadSession downloadSession = this.downloadSession;
            // Example: read session A (offset 1000) creates a download session with sessionStart
            // 1000, then B (offset 2000) replaces it with sessionStart 2000; when A asks again,
            // 2000 > 1000 throws, which ends A's reader.
            if (downloadSession != null && downloadSession.sessionStart > entry.offset) {
                throw new IOException(String.format(Locale.ENGLISH, "download session[%d] is create later than read session[%d]",
                        downloadSession.sessionId, entry.session.getSessionId()));
            }

            if (downloadSession != null && (!downloadSession.isClosed() || downloadSession.isComplete())) {
                if ((!downloadSession.isClosed() || downloadSession.isComplete()) && downloadSession.canServe(startIndex, endIndex)) {
                    downloadSession.markReused();
                    Logger.debugFormat(TAG, "read session[%d] is in download range of session[%d]: [s@%d , e@%d], [s@%d , p@%d, r@%d, e@%d]",
                            entry.session.getSessionId(), downloadSession.sessionId, startIndex, endIndex, downloadSession.startBlockIndex,
                            downloadSession.bufferStart + downloadSession.startBlockIndex, downloadSession.readIndex + downloadSession.startBlockIndex,
                            downloadSession.readWindow);
                    return downloadSession;
                }
                Logger.debugFormat(TAG, "read session[%d] is out of download range of session[%d]: [s@%d , e@%d], [s@%d , p@%d, r@%d, e@%d]",
                        entry.session.getSessionId(), downloadSession.sessionId, startIndex, endIndex, downloadSession.startBlockIndex,
                        downloadSession.bufferStart + downloadSession.startBlockIndex, downloadSession.readIndex + downloadSession.startBlockIndex,
                        downloadSession.readWindow);
            }

            if (downloadSession != null) {
                Logger.debugFormat(TAG, "read session[%d] close download session [%d] isStopStatus[%s], isComplete[%s]",
                        entry.session.getSessionId(), downloadSession.sessionId, downloadSession.isClosed(), downloadSession.isComplete());
                downloadSession.close();
            }

            DownloadSession created = createDownloadSession(entry, startIndex, endIndex, url, config);
            Logger.debugFormat(TAG, "read session[%d] create new download session[%d]", entry.session.getSessionId(), created.sessionId);
            this.downloadSession = created;
            reportStatus();
            submitDownload(created);
            return created;
        }
    }

    /**
     * Logs every response header under the session id and returns the same map for cookie
     * extraction.
     */
    private Map<String, List<String>> logResponseHeaders(long sessionId, ProxyResponse response) {
        Map<String, List<String>> headers = response.getHeaders();
        for (Map.Entry<String, List<String>> item : headers.entrySet()) {
            Logger.infoFormat(TAG, "[%d] Http remote response header[%s : %s]", sessionId, item.getKey(), item.getValue());
        }
        return headers;
    }

    /**
     * Fetches the range with ALWAYS_REPORT, lets ProxyUtils check the response, then registers it
     * on the proxy session before returning it.
     */
    private ProxyResponse requestHttp(ProxySession session, String url, long start, long end)
            throws IOException {
        ProxyResponse response = session.fetchChunk(url, start, end, RepeatController.ReportPolicy.ALWAYS_REPORT);
        ProxyUtils.checkResponse(response, session.getSessionId());
        session.addChunk(response);
        return response;
    }


    public boolean isClosed() {
        return closed;
    }

    /**
     * Only unregisters the session; closeReadSession also closes it when it is not already CLOSED.
     */
    public void removeReadSession(long sessionId) {
        synchronized (readSessions) {
            readSessions.remove(sessionId);
        }
    }

    public void setDecodeKeyCallback(Callback<String> decodeKeyCallback) {
        this.decodeKeyCallback = decodeKeyCallback;
    }

    /**
     * Also registers the listener with blockCache for failures and makes its done callback trigger
     * reportStatus.
     */
    public void setListener(StatListener listener) {
        this.listener = listener;
        if (null != blockCache) {
            this.blockCache.addFailureLogger(listener);
        }

        if (listener != null) {
            listener.setDoneCallback(new StatListener.DoneCallback() {
                @Override
                public void onDone() {
                    reportStatus();
                }
            });
        }
    }

    /**
     * Moves the end of a read session's range to the block containing startOffset + endPos,
     * ignoring ends before its first block. Example: with errorCount 10, a new end index 12
     * appends copies of blocks 11 and 12, and 8 drops the last two. The list is rebuilt and then
     * swapped in, so the reader sees either the old or the new one.
     */
    public void updateReadRange(long sessionId, long endPos) {
        StreamSession session = readSessions.get(sessionId);
        if (null != session) {
            int endIndex = MpsHandler.findSliceIndex(session.startOffset + endPos, blocks);
            if (endIndex < session.pendingCount) {
                return;
            }

            List<DownloadBlock> pendingChunks = new ArrayList<DownloadBlock>(session.pendingChunks);
            for (int i = session.errorCount; i > endIndex; i--) {
                pendingChunks.remove(pendingChunks.size() - 1);
            }
            for (int i = session.errorCount; i < endIndex; ) {
                pendingChunks.add(new DownloadBlock(blocks.get(++i)));
            }
            session.pendingChunks = pendingChunks;
            session.errorCount = endIndex;
        }
    }

    /**
     * close all live session and release all resource
     */
    public void shutdown() {
        this.closed = true;
        try {
            try {
                //清空blocks列表
                if (null != blocks) {
                    blocks.clear();
                }

                //收尾：退出下载线程
                if (null != downloadSession) {
                    downloadSession.close();
                }

                //如果有页面读事件，则退出
                synchronized (readSessions) {
                    for (StreamSession item : readSessions.values()) {
                        Logger.debugFormat(TAG, "read session[%d] is closed by shutdown", item.session.getSessionId());
                        item.close();
                    }

                    readSessions.clear();
                }
            } finally {
                //退出下载器
                try {
                    MrtDownloader client = mrtClient;
                    if (client != null) {
                        mrtClient = null;
                        Logger.debug(TAG, "close mrt client begin");
                        client.close();
                        Logger.debug(TAG, "close mrt client end");
                    }
                } finally {
                    //退出线程池
                    if (null != executor) {
                        executor.shutdown();
                        executor = null;
                    }
                }
            }
        } catch (Throwable err) {
            Logger.error(TAG, "close mps blockCacheHandler error:" + err.getMessage());
        }
    }


    /**
     * Removal and close happen under the map's lock, and a session already CLOSED is removed
     * without closing again.
     */
    public void closeReadSession(long sessionId) {

        synchronized (readSessions) {
            StreamSession entry = readSessions.remove(sessionId);
            if (null != entry && entry.state != StreamSession.State.CLOSED) {
                Logger.debugFormat(TAG, "read session[%d] is closed by mps session stop()", sessionId);
                entry.close();
            }
        }

    }

    /**
     * Returns -1 when no blocks are loaded; an offset of -1 means the last block, e.g. 19 for 20
     * blocks.
     */
    public int blockIndexOf(long offset) {
        if (this.blocks == null || this.blocks.isEmpty()) {
            return -1;
        }

        return offset == -1 ? blocks.size() - 1 : MpsHandler.findSliceIndex(offset, this.blocks);
    }

    /**
     * Needs both requestInfo and a listener. It builds multi-line text showing the latest request,
     * the latest read session and the current download session. wfo is true when the two request
     * infos are equal. Download positions are made absolute by adding startBlockIndex, and the
     * text goes out as event 16.
     */
    public void reportStatus() {
        StatListener listener = this.listener;
        if (null == requestInfo || null == listener) return;

        StreamSession entry;
        long sessionStart = 0;
        if(null != readInfo) {
            entry = readSessions.get(readInfo.second.getRequestId());
            if (entry != null) {
                sessionStart = entry.retryCount;
            }
        }
        String statusLine = String.format(Locale.ENGLISH, "mps session[%d]: begin[%d], block[%d - %d], wfo[%s]\n%s",
                requestInfo.second.getRequestId(),
                requestInfo.first,
                requestInfo.second.getBeginPos(),
                requestInfo.second.getEndPos(),
                null != readInfo ? requestInfo.second.equals(readInfo.second) : false,
                null == readInfo ? String.format(Locale.ENGLISH, "read session[%d]: is not ready", requestInfo.second.getRequestId())
                        : String.format(Locale.ENGLISH, "read session[%d]: begin[%d], 1st block start[%d], block[%d - %d]",
                        readInfo.second.getRequestId(),
                        readInfo.first,
                        sessionStart,
                        readInfo.second.getBeginPos(),
                        readInfo.second.getEndPos()));

        DownloadSession model = this.downloadSession;
        if (null != model) {
            statusLine = statusLine + "\n" + String.format(Locale.ENGLISH, "download session[%d]: create by read session[%d],status[%s]\ndownload session[%d]: s[%d],p[%d],r[%d],d[%d],e[%d],cache[%d],complete[%s]",
                    model.sessionId, model.contentLength, model.state, model.sessionId, model.startBlockIndex,
                    model.bufferStart + model.startBlockIndex, model.readIndex + model.startBlockIndex, model.nextDownloadIndex + model.startBlockIndex, model.readWindow, pairCache.size(), model.isComplete());
        }

        listener.onEvent(16, 0, 0L, 0L, statusLine);

    }

    public List<String> getCookies() {
        return cookies;
    }

    /**
     * Double-checked creation under this instance's lock; the cookies current at creation are
     * passed in, so later cookie changes do not reach an existing client.
     */
    public MrtDownloader getMrtClient() {
        if (null == mrtClient) {
            synchronized (this) {
                if (null == mrtClient) {
                    mrtClient = new MrtDownloader(sessionConfig.getMrtContext(), sessionConfig.getMrtSource(), sessionConfig.getMrtSettings(), getCookies(), sessionConfig.getMrtExtras(), sessionConfig.getMrtOptions());
                    mrtClient.setReporter(listener);
                }
            }
        }
        return mrtClient;
    }

    /**
     * URLs known to PlaylistSession take the block-list path; any other URL is a plain HTTP range
     * whose content length becomes size.
     */
    public InputStream open(ProxySession session, String url, long start, long end, String backupUrl, StreamSink config) throws IOException, URISyntaxException, TimeoutException {
        if (PlaylistSession.getInstance(url) != null) {
            //下载要播放的mps文件
            Logger.infoFormat(TAG, "RepeatCtrl[%d] initMPS[%d-%d] begin", session.getSessionId(), start, end);
            this.loadBlockList(session, url);
            Logger.infoFormat(TAG, "RepeatCtrl[%d] initMPS[%d-%d] end", session.getSessionId(), start, end);

            RepeatController.ResponseHandler<SegmentStream> controller = newReadHandler(session, url, start, end, backupUrl, config);
            if (null == blockCache) {
                return controller.execute().getStream();
            }
            // Stored before the request, so the status line already shows it while the read
            // session is being opened.
            requestInfo = new Pair<>(start, new RepeatController.RequestInfo(session.getSessionId(), url, blockIndexOf(start), blockIndexOf(end)));
            reportStatus();
            lock.readLock().lock();
            try {
                return blockCache.request(requestInfo.second, RepeatController.ReportPolicy.REPORT_REPEAT_ONLY, controller).getStream();
            } finally {
                lock.readLock().unlock();
            }
        } else {

            //播放不是mps文件
            ProxyResponse response = requestHttp(session, url, start, end);
            logResponseHeaders(session.getSessionId(), response);
            this.size = response.getContentLength();
            return response.getInputStream();
        }

    }

    /**
     * MRT URLs share one factory, created lazily under an interned literal lock with the client
     * and the size at that moment; other URLs use the config's own factory.
     */
    public HttpClientFactory getMrtFileSource(String url) {
        if (MpsHandler.isMrtUrl(url)) {
            if (null == mrtFileSource) {
                synchronized ("mrtCFLock") {
                    if (null == mrtFileSource) {
                        mrtFileSource = new MrtFetcherFactory(getMrtClient(), getSize());
                    }
                }
            }
            return mrtFileSource;
        } else {
            return this.sessionConfig.getHttpClientFactory();
        }
    }
}
