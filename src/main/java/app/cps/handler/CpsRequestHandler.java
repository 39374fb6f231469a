package app.cps.handler;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import common.log.Logger;
import common.log.LoggerFactory;
import app.media.hls.BoundedQueue;
import app.media.hls.HlsParser;
import app.media.hls.MediaFormat;
import app.net.udp.MrtUrlParser;
import app.net.udp.ValueProvider;
import app.proxy.engine.HttpResponse;
import app.proxy.engine.ResponseSink;
import live.server.Segment;
import net.jalvovia.urlconnection.RepeatController;
import androidx.collection.CircularArray;
import rx.functions.Func0;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 解析包含mrt://分片的PLAYLIST，以本地HLS的形式提供PLAYLIST与分片，
 * 分片按需下载并缓存，同时预加载后续分片
 */
public class CpsRequestHandler {

    Logger logger = LoggerFactory.getLogger(CpsRequestHandler.class.getName());

    /** 进行PLAYLIST解析的数据源 */
    private String playlistSource;
    /** 播放串流代理解析的所需信息 */
    private CatchUpStreamProxy.StreamInfo playbackSource;
    /** 从源PLAYLIST中解析出来的所有分片信息 */
    private List<SegmentInfo> segments;
    /** PLAYLIST是否被解析 */
    private boolean playlistParsed;
    /** 最后提供服务的分片的IDX */
    private int lastBlockIndex = 0;
    /** 被解析了的PLAYLIST内容 */
    private String playlistContent;
    /** 最大缓存数 */
    private int cacheSize;
    /** 可能要缓存的分片数 */
    private int preloadSize;
    /** 已成功缓存的块 */
    private CircularArray<CachedBlock> blockCache;
    /** 最近的请求记录 */
    private BoundedQueue<String> requestLog;
    /** 请求去重控制器 */
    private RepeatController<HttpResponse> requestDeduplicator = new RepeatController<HttpResponse>();
    /** MRT核心类，提供了所有MRT地址的下载功能 */
    MrtDownloadSession mrtClient;
    /** 文件下载提交线程池 */
    private ExecutorService executor = Executors.newCachedThreadPool(new org.apache.commons.lang3.concurrent.BasicThreadFactory.Builder().namingPattern("CpsDownloader").build());
    /** 块选择锁 */
    private ReentrantLock lock = new ReentrantLock();
    /** 外部监听器 */
    private SessionEventHandler listener;
    /** 事件上报器 */
    private SessionLogBuffer reporter = new SessionLogBuffer(15, new SessionLogBuffer.SessionLogListener() {
        // Forwards each progress update from the log buffer to the current listener; updates that
        // arrive before setListener are not forwarded.
        @Override
        public void onUpdate(int len, int buf, long speed, long id, String msg) {
            if (listener != null) {
                listener.onProgress(len, buf, speed, id, msg);
            }
        }
    });

    private boolean closed;


    /**
     * Records an event in the log buffer; package-private so the tasks and callbacks can report
     * against the request id they were given.
     */
    final void reportEvent(long id, String evtType, String msg) {
        reporter.record(id, evtType, msg);
    }

    /**
     * Only stores the source and reads options (cache_size defaults to 16 blocks, preload_size to
     * 3); the playlist itself is parsed later, on the first servePlaylist call.
     */
    public CpsRequestHandler(String playlistSource, ValueProvider optionsProvider, CatchUpStreamProxy.StreamInfo streamInfo) {
        this.playlistSource = playlistSource;
        this.segments = new ArrayList<>();
        playlistParsed = false;
        cacheSize = optionsProvider.getValue("cache_size", 16);
        blockCache = new CircularArray<>(cacheSize);
        preloadSize = optionsProvider.getValue("preload_size", 3);
        requestLog = new BoundedQueue<>(5);

        mrtClient = new MrtDownloadSession(
                optionsProvider.getValue("did", ""),
                optionsProvider.getValue("app_ver", ""),
                optionsProvider.getValue("platform", ""),
                optionsProvider
        );

        this.playbackSource = streamInfo;
    }

    private void prepareRequest() {}

    /**
     * One downloaded block: its playlist index, used as the cache key, and the segments the MRT
     * download returned for it.
     */
    class CachedBlock {
        int index;
        Segment[] segments;

        public CachedBlock(int index, Segment[] segments) {
            this.index = index;
            this.segments = segments;
        }

        /**
         * Sums the data bytes of all segments, e.g. two segments of 188 and 376 bytes give 564;
         * the block response derives its lengths from this.
         */
        public int getSize() {
            int size = 0;
            for (Segment seg : segments) {
                size += seg.data.length;
            }
            return size;
        }
    }

    /**
     * 取消不再需要的分片下载，并预加载后续分片
     */
    private void prefetchAhead(long reqId, int blockIdx, ResponseSink sink) {
        // For live sources, playbackSource.getSize() goes through findBlockIndex, so it is
        // compared with summed segment durations, and downloads before that block are cancelled.
        // Index 0 has nothing before it, and -1 means the value lies past the list.
        if (playbackSource.isLive()) {
            if (playbackSource != null && playbackSource.getSize() > 0) {
                int index = findBlockIndex(playbackSource.getSize());
                if (index > 0) {
                    logger.debug("try to cancel block before %d", index);
                    mrtClient.cancelBlocksBelow(segments.get(index));
                }
            }

            // A requested block below the last served one means playback moved back, so downloads
            // beyond this block's preload window are cancelled, e.g. blockIdx 4 with preloadSize 3
            // passes block 7 to cancelBlocksAbove.
            if (blockIdx < lastBlockIndex) {
                int aboveIndex = blockIdx + preloadSize;
                // 超出分片列表时后面已没有可取消的分片
                if (aboveIndex < segments.size()) {
                    mrtClient.cancelBlocksAbove(segments.get(aboveIndex));
                }
            }
        }

        // Queues the next preloadSize blocks, e.g. blockIdx 4 with preloadSize 3 queues 5, 6 and
        // 7, stopping early at the end of the list.
        for (int i = 1; i <= preloadSize; i++) {
            int sourceIdx = blockIdx + i;
            if (sourceIdx >= segments.size()) {
                break;
            }

            SegmentInfo segment = segments.get(sourceIdx);
            int index = segment.getSegmentIndex();
            // Skips blocks that already have a download running and blocks already cached, so a
            // running download is not started a second time.
            if (segment.isFinished()) {
                continue;
            }

            if (findCachedBlock(index) != null) {
                continue;
            }

            // Claims the block before submitting, so a later fetchBlockResponse joins this preload
            // by polling the flag instead of starting its own download.
            segment.setFinished(true);

            executor.submit(new PreloadTask(this, reqId, segment, sink, index));
        }
    }

    /**
     * Builds a summary such as "size: 2; data: 3/<size>; 4/<size>;" in cache order, oldest first;
     * it is used for the log and the ts_cache event after each cache update.
     */
    final String describeCache() {
        StringBuilder builder = new StringBuilder();

        builder.append("size: ").append(blockCache.size()).append("; ");
        builder.append("data:");
        for (int i = 0; i < blockCache.size(); i++) {
            CachedBlock block = blockCache.get(i);
            builder.append(" ").append(block.index).append("/").append(MediaFormat.formatBytes(block.getSize())).append(";");
        }

        return builder.toString();
    }

    /**
     * Synchronized with findCachedBlock because callbacks add blocks from download threads while
     * requests search. When full, the oldest inserted block is evicted whatever its recent hits,
     * e.g. with cacheSize 16 the 17th block pushes out the first. An index already present is not
     * checked for, so it can appear twice.
     */
    final synchronized void addToCache(CachedBlock block) {
        if (blockCache.size() >= cacheSize) {
            blockCache.popFirst();
        }

        blockCache.addLast(block);
    }

    /**
     * Linear scan by block index that returns the first match, or null if the block was never
     * cached or has been evicted.
     */
    private synchronized CachedBlock findCachedBlock(int index) {
        for (int i = 0; i < blockCache.size(); i++) {
            if (blockCache.get(i).index == index) {
                return blockCache.get(i);
            }
        }

        return null;
    }

    /**
     * Joins the recorded request entries, each like "7.ts@05:09", with spaces after a fixed header
     * line for the request_ts event.
     */
    private String describeRequestLog() {
        StringBuilder builder = new StringBuilder();
        builder.append("TS Request:\n");
        for (int i = 0; i < requestLog.size(); i++) {
            String item = requestLog.get(i);
            builder.append(item).append(" ");
        }

        return builder.toString();
    }

    /**
     * 解析源PLAYLIST，并得到相应内容
     */
    private synchronized void parsePlaylist() throws Exception {
        // Runs once: the flag is set only after the whole content is built, so a parse that throws
        // leaves it false, and the next call clears segments and starts over.
        if (playlistParsed) {
            return;
        }
        segments.clear();

        ByteArrayInputStream bais = new ByteArrayInputStream(playlistSource.getBytes());
        BufferedReader reader = new BufferedReader(new InputStreamReader(bais));

        String line;
        StringBuilder builder = new StringBuilder();
        builder.append("#EXTM3U\n");
        builder.append("#EXT-X-VERSION:3\n");
        builder.append("#EXT-X-MEDIA-SEQUENCE:0\n");
        builder.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        builder.append("#EXT-X-INDEPENDENT-SEGMENTS\n");

        SegmentInfo segment = null;
        int matchingNew = 0;
        int tsIdx = 0;
        String extLine = "";
        while ((line = reader.readLine()) != null) {
            line = org.apache.commons.lang3.StringUtils.trimToEmpty(line);

            if (line.length() == 0) {
                continue;
            }

            if (line.startsWith("#EXT-X-TARGETDURATION")) {
                builder.append(line).append("\n");
                continue;
            }

            if (line.startsWith("#EXTINF")) {
                if (matchingNew != 0) {
                    logger.notice("still in new block matching, but found new #EXTINF, ignored previous one!");
                }

                // 时长解析
                long dura = HlsParser.parseExtinfDuration(line);
                if (dura <= 0) {
                    logger.notice("get duration 0 from line [%s], ignored!", line);
                    continue;
                }

                segment = new SegmentInfo();
                segment.setLength(dura);
                matchingNew = 1;
                extLine = line;

                continue;
            }

            if (line.startsWith("mrt://")) {
                if (matchingNew == 0) {
                    logger.notice("found new mrt line without #EXTINF, ignored!");
                    continue;
                }

                // The segment index equals the segment's position in segments, which keeps
                // requested block numbers, list lookups and cache keys aligned.
                segment.setUrl(line);
                segment.setSegmentIndex(tsIdx);
                segment.setCache(MrtUrlParser.parse(line));

                segments.add(segment);

                // Emits the original #EXTINF with a local name, e.g. the third accepted entry
                // becomes "2.ts".
                builder.append(extLine).append("\n").append(tsIdx).append(".ts").append("\n");

                tsIdx++;
                matchingNew = 0;
                continue;
            }
        }

        builder.append("#EXT-X-ENDLIST" + "\n");
        playlistContent = builder.toString();
        playlistParsed = true;
    }

    public HttpResponse servePlaylist() throws Exception {
        parsePlaylist();

        HttpResponse resp = new HttpResponse() {
            private String contentType = "application/vnd.apple.mpegurl";

            @Override
            public Map<String, List<String>> getHeaders() {
                Map<String, List<String>> map = new HashMap<>();
                map.put("Content-Type", Collections.singletonList(contentType));
                // The length comes from the same getBytes() encoding that getInputStream uses, so
                // the header and the body agree.
                map.put("Content-Length", Collections.singletonList(String.valueOf(playlistContent.getBytes().length)));
                map.put("Connection", Collections.singletonList("close"));
                return map;
            }

            @Override
            public String getReasonPhrase() {
                return "OK";
            }

            @Override
            public int getStatusCode() {
                return 200;
            }

            @Override
            public long getContentLength() {
                return playlistContent.getBytes().length;
            }

            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(playlistContent.getBytes());
            }

            @Override
            public String getContentType() {
                return "HTTP/1.1";
            }

            @Override
            public void close() {}

            @Override
            public boolean isChunked() {
                return false;
            }
        };

        return resp;
    }

    /**
     * 找到offset属于视频的分片位置
     */
    public int findBlockIndex(long offset) {
        // Adds up segment durations and returns the first index whose running total reaches
        // offset. For example, lengths 10, 10, 10 with offset 15 give 1 (totals 10, then 20).
        // Offset 0 gives 0; an offset past the total, or an empty list, gives -1.
        if (segments == null || segments.isEmpty()) {
            return -1;
        }

        long dura = 0;
        for (int i = 0; i < segments.size(); i++) {
            dura += segments.get(i).getLength();
            if (dura >= offset) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据请求返回相应分片
     */
    @SuppressLint("SimpleDateFormat")
    public HttpResponse requestBlock(final int reqId, final String url, final long start, final long end, final ResponseSink sink, final Func0<Boolean> cancel) throws IOException {
        int tsIdx = HlsParser.parseSequenceNumber(url);

        requestLog.add(tsIdx + ".ts" + "@" + new SimpleDateFormat("mm:ss").format(new Date()));
        reportEvent(reqId, "request_ts", describeRequestLog());

        // The key covers the URL and the byte range, so the same block requested with another
        // range counts as a separate request.
        RepeatController.RequestKey key = new RepeatController.RequestKey(url, start, end);

        HttpResponse response = requestDeduplicator.request(key, RepeatController.Mode.REPORT_REPEAT_ONLY, createLoader(reqId, url, start, end, sink, cancel));
        return response;
    }

    /**
     * Defers the work to fetchBlockResponse and lets the caller's cancel function answer
     * isCancelled.
     */
    private RepeatController.Task<HttpResponse> createLoader(final int reqId, final String url, final long start, final long end, final ResponseSink sink, final Func0<Boolean> cancel) {
        return new RepeatController.Task<HttpResponse>() {

            @Override
            public HttpResponse execute() throws IOException {
                return fetchBlockResponse(reqId, url, start, end, sink);
            }

            @Override
            public boolean isCancelled() {
                return cancel.call();
            }
        };
    }

    private HttpResponse fetchBlockResponse(final int reqId, String url, final long start, final long end, final ResponseSink sink) throws IOException {
        final int tsIdx = HlsParser.parseSequenceNumber(url);
        // A negative index covers URLs without a parsable number. Before servePlaylist, or after
        // close, segments is empty and every index is refused.
        if (tsIdx < 0 || tsIdx >= segments.size()) {
            logger.warn("request url[%s] out of block index", url);
            throw new IOException("block invalid!");
        }

        prepareRequest();

        // 以独占的形式检测分片是否已被缓存或正在下载，避免与预加载同时下载同一分片
        lock.lock();

        // One-element array so a download callback or the waiter thread can hand the block back to
        // this thread; it starts with any cached copy.
        final CachedBlock[] holder = new CachedBlock[]{findCachedBlock(tsIdx)};
        try {
            if (holder[0] != null) { // 本地有缓存
                logger.debug("block[%d] found in cache", tsIdx);
                reportEvent(reqId, "process_ts", String.format(Locale.ENGLISH, "cache hit block[%d]", tsIdx));
                // A cache hit still moves the preload window forward.
                prefetchAhead(reqId, tsIdx, sink);
            } else {
                logger.debug("block[%d] not in cache, begin download", tsIdx);
                if (mrtClient.isClosed()) {
                    logger.warn("mrt client is shutdown, can't serve any request!");
                    throw new IOException("mrt client is shutdown");
                }

                final SegmentInfo segment = segments.get(tsIdx);

                // Opened by whichever path serves this request: the download callback, a failed
                // submit in BlockDownloadTask, or the waiter below.
                final CountDownLatch latch = new CountDownLatch(1);
                // The flag is false when no download is running for this block; setting it under
                // the lock claims the download for this request.
                if (!segment.isFinished()) {
                    reportEvent(reqId, "process_ts", String.format(Locale.ENGLISH, "not in progress commit, block[%d]", tsIdx));
                    segment.setFinished(true);
                    executor.submit(new BlockDownloadTask(this, reqId, segment, sink, tsIdx, latch, holder));
                } else { // 已经有人在下载，等待他完成后再拉取缓存
                    logger.debug("block[%d] is in process already, wait for finish!", tsIdx);
                    reportEvent(reqId, "process_ts", String.format(Locale.ENGLISH, "in progress wait, block[%d]", tsIdx));
                    final CountDownLatch done = latch;
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Polls every 5 ms until the running download clears the flag, then
                            // reads the cache. holder stays null if that download failed or the
                            // block was already evicted.
                            while (segment.isFinished()) {
                                SystemClock.sleep(5);
                            }

                            holder[0] = findCachedBlock(tsIdx);
                            reportEvent(reqId, "download_ts", String.format(Locale.ENGLISH, "in progress wait finished, block[%d]", tsIdx));
                            logger.debug("wait block[%d] process finished, block download success[%s]", tsIdx, holder[0] != null);
                            done.countDown();
                        }
                    });
                }

                // Called before waiting so the following blocks download alongside this one.
                prefetchAhead(reqId, tsIdx, sink);

                boolean success;
                try {
                    // Waits up to 29 * 3000 = 87000 ms. The lock stays held meanwhile, so requests
                    // for other blocks queue in lock() until this one ends.
                    success = latch.await(29 * 3000, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                // On timeout the download is not cancelled, so it may still fill the cache for a
                // later request.
                if (!success) {
                    logger.info("wait download timeout block[%d]", tsIdx);
                    reportEvent(reqId, "process_ts", String.format(Locale.ENGLISH, "wait download timeout, block[%d]", tsIdx));

                    throw new IOException(new TimeoutException());
                }

                // An open latch with an empty holder means the download or the wait ended without
                // a cached block.
                if (holder[0] == null) {
                    throw new IOException(String.format(Locale.ENGLISH, "session[%d] download block[%d] error", reqId, tsIdx));
                }
            }
        } finally {
            lock.unlock();

            // Recorded even when the request fails; prefetchAhead compares against it to detect
            // playback moving backward.
            lastBlockIndex = tsIdx;
        }

        reportEvent(reqId, "process_ts", String.format(Locale.ENGLISH, "process complete, feed the client, block[%d]", tsIdx));

        final CachedBlock block = holder[0];
        HttpResponse resp = new HttpResponse() {
            private String contentType = "video/mpegts";

            // A start offset shortens the body. For example, a 1000-byte block with start 200
            // gives Content-Length 800, Content-Range "bytes 200-999/1000" and status 206. A
            // negative start counts as 0 for the length.
            private long length = block.getSize();
            private long contentLength = length - Math.max(start, 0);

            @Override
            public Map<String, List<String>> getHeaders() {
                Map<String, List<String>> headers = new HashMap<>();
                headers.put("Content-Type", Collections.singletonList(contentType));
                headers.put("Content-Length", Collections.singletonList(String.valueOf(contentLength)));
                headers.put("Connection", Collections.singletonList("close"));
                headers.put("Content-Range", Collections.singletonList(String.format(Locale.ENGLISH, "bytes %d-%d/%d", start, length - 1, length)));
                return headers;
            }

            @Override
            public int getStatusCode() {
                if (start > 0) { // 请求从分片中间开始，返回部分内容
                    return 206;
                }

                return 200; // OK
            }

            @Override
            public String getReasonPhrase() {
                return "OK";
            }

            @Override
            public long getContentLength() {
                return contentLength; // 内容长度
            }

            @Override
            public String getContentType() {
                return "HTTP/1.1";
            }

            @Override
            public void close() {}

            @Override
            public boolean isChunked() {
                return false;
            }

            @Override
            public InputStream getInputStream() {
                // Each call opens a new stream over the cached segments, beginning at start.
                return HlsParser.openSegmentStream(block.segments, start);
            }
        };

        return resp;
    }

    /**
     * The same listener also receives the deduplicator's failure reports, the MRT client's events
     * and the log buffer's progress through the reporter above.
     */
    public void setListener(SessionEventHandler listener) {
        this.listener = listener;
        requestDeduplicator.reportFailures(listener);
        mrtClient.setEventListener(listener);
    }


    /**
     * 关闭本流程所使用的一系列资源，包括MRT
     */
    public void close() {
        // Clears the block list so later requests are refused, drops cached blocks, closes the MRT
        // client and stops the executor from taking new tasks. Any throwable is logged rather than
        // rethrown.
        closed = true;
        try {
            if (segments != null) {
                segments.clear();
            }

            if (blockCache != null) {
                blockCache.clear();
            }

            if (mrtClient != null) {
                logger.info("close mrt client begin");
                mrtClient.close();
                logger.info("close mrt client end");
            }

            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        } catch (Throwable e) {
            logger.error(e,"close cps handler error");
        }
    }
}
