/*
 * Plans and runs the preload of a resource into one or two local files. createCacheObservable
 * builds the segments, one per part with a ready flag each, and returns an observable whose
 * subscription downloads them through cacheBlock, one MpsDownloader per attempt. openHttpResponse
 * serves the downloaders' HTTP range requests, and cancel stops every downloader started so far.
 * The cancelled flag, the segment list and the ready flags are shared with the listener and
 * runnable classes and read from the download threads.
 */
package mps.preload.cache;

import app.log.Logger;
import app.mp4.box.Mp4Parser;
import app.download.mrt.MpsBlockCache;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.HttpClient;
import app.stream.proxy.NetworkStatSink;
import app.stream.proxy.ProxyResponse;
import app.stream.proxy.ProxyUtils;
import app.stream.proxy.StatListener;
import app.stream.proxy.StreamSink;
import app.net.repeat.RepeatController;

import com.cv.media.lib.common_utils.crypto.Sha1Digest;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class PreloadCache {
    static final String TAG = "b";
    ChannelInfo config;
    StatListener callback;
    MpsBlockCache streamFactory;
    /**
     * Every downloader created, retries included, so cancel can stop them.
     */
    private List<MpsDownloader> sessions = new ArrayList<>();
    List<CacheSegment> cacheSegments = new ArrayList<>();
    private RepeatController<ProxyResponse> cache;
    private Mp4Parser mp4ParserFactory;

    /**
     * Set by cancel; cacheBlock then skips the retry and leaves the segment incomplete.
     */
    boolean cancelled = false;
    /**
     * One flag per segment in the same order, set by the download listeners when a part reaches
     * its length.
     */
    List<Boolean> blockReady = new ArrayList<>();

    public PreloadCache(ChannelInfo cfg,
                        MpsBlockCache streams,
                        StatListener callback,
                        RepeatController<ProxyResponse> proxyCache,
                        Mp4Parser mp4ParserFactory) {
        this.config = cfg;
        this.callback = callback;
        this.streamFactory = streams;
        this.cache = proxyCache;
        this.mp4ParserFactory = mp4ParserFactory;
    }

    private void deleteStaleCacheFiles() {
        for (CacheSegment segment : cacheSegments) {
            if (segment.getFilePath() != null) {
                File file = new File(segment.getFilePath());
                if (file.exists()) {
                    try {
                        long mts = file.lastModified();
                        // A file not modified since its time was recorded in the segment is
                        // deleted; errors are ignored per file.
                        if (segment.getLastModified() >= mts) {
                            boolean ret = FileUtils.deleteQuietly(file);
                            Logger.infoFormat(TAG, "Delete cache file:%s, result[%s]", segment.getFilePath(), ret);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Downloads one segment on the calling thread, retrying once with a fresh sink and downloader
     * if the first attempt is incomplete and not cancelled. The segment is marked completed only
     * when an attempt finishes and no cancel came; every exception is logged and swallowed.
     */
    final void cacheBlock(CacheSegment segment, MpsDownloader.MpsDownloadListener callback) {
        try {
            // mkdirs on the file path itself makes sure the parent folders exist; the delete that
            // follows removes whatever is at the path, the folder just made or a previous cache
            // file.
            File folder = new File(segment.getFilePath());
            folder.mkdirs();
            if (FileUtils.deleteQuietly(new File(segment.getFilePath()))) {
                Logger.infoFormat(TAG, "sessionId:[%d] Cache deleted previous cache file 1:%s", segment.getIndex(), segment.getFilePath());
            }
            Logger.debugFormat(TAG, "sessionId:[%d] Cache [%d/%d] block [%d-%d] url[%s] to file:%s",
                    segment.getIndex(), segment.getIndex(), segment.getCount(), segment.getOffset(), segment.getOffset() + segment.getLength() - 1,
                    segment.getUrl(), segment.getFilePath());
            NetworkStatSink sink = (NetworkStatSink) config.getSinkFactory().create(null);
            sink.setRequestLength(segment.getLength());
            sink.setConcurrency(segment.getIndex());
            sink.setSegmentCount(segment.getCount());
            MpsDownloader handler = new MpsDownloader(segment, sink, this, streamFactory,
                    config.getCipherFactory(), callback, mp4ParserFactory);
            Logger.debugFormat(TAG, "--mrt %d", sessions.size());
            sessions.add(handler);

            // run executes synchronously here, not on a new thread.
            handler.run();
            if (!handler.isCompleted() && !cancelled) {
                Logger.infoFormat(TAG, "sessionId:[%d] Cache [%d/%d] block failed, try again:%s", segment.getIndex(), segment.getIndex(),
                        segment.getCount(), segment.getFilePath());
                NetworkStatSink retrySink = (NetworkStatSink) config.getSinkFactory().create(null);
                retrySink.setConcurrency(segment.getIndex());
                retrySink.setSegmentCount(segment.getCount());
                handler = new MpsDownloader(segment, retrySink, this, streamFactory,
                        config.getCipherFactory(), callback, mp4ParserFactory);
                sessions.add(handler);
                handler.run();
            }

            // Falls back to the current time if the file time cannot be read;
            // deleteStaleCacheFiles later compares against this value.
            long mts = System.currentTimeMillis();
            try {
                File fp = new File(segment.getFilePath());
                mts = fp.lastModified();
            } catch (Exception ignored) {
            }
            segment.setLastModified(mts);

            if (!handler.isCompleted()) {
                Logger.infoFormat(TAG, "sessionId:[%d] Cache [%d/%d] block failed twice, stop caching:%s", segment.getIndex(), segment.getIndex(),
                        segment.getCount(), segment.getFilePath());
                return;
            }

            if (handler.isCompleted() && !cancelled) { // cache complete and not user cancelled
                segment.setCompleted(true);
            } else {
                Logger.errorFormat(TAG, "sessionId:[%d] Cache url[%s] is not completed.", segment.getIndex(), segment.getUrl());
            }
        } catch (Exception e) {
            Logger.error(TAG, "preload cache error.");
        }
    }

    public void startCaching() {
        new Thread(new Runnable() {
            public void run() {
                deleteStaleCacheFiles();
            }
        }).start();
    }

    /**
     * Uses an offset of startPos and a length of requestLen - startPos in the request, and joins cookies
     * with "; ". For example, a and b become "a; b".
     */
    public ProxyResponse openHttpResponse(long reqId, String url, long startPos, long requestLen,
                                          StreamSink sink, RepeatController.ReportPolicy reporter) throws IOException {
        // Falls back to a fixed user agent when the configuration has none.
        String ua = config.getUserAgent();
        if (StringUtils.isEmpty(ua)) {
            ua = "stagefright/1.2 (Linux;Android 5.1)";
        }

        Map<String, String> extendedHeaders = new LinkedHashMap<>();
        List<String> cookies = streamFactory.getCookies();
        if (cookies != null && !cookies.isEmpty()) {
            String cookiesBuilder = "";
            for (String item : cookies) {
                cookiesBuilder += (cookiesBuilder.equals("") ? "" : "; ") + item;
            }
            extendedHeaders.put("Cookie", cookiesBuilder);
        }
        HttpClient client = streamFactory.getMrtFileSource(url)
                .createClient(ua);
        return client.execute(client.createSimpleRequest(reqId, url, startPos, requestLen - startPos,
                null, null, null, -1,
                null, null,
                extendedHeaders, sink));
    }

    public boolean isAllBlocksReady() {
        // An empty list means no segments were planned yet, which counts as not ready.
        if (blockReady.isEmpty()) return false;

        for (boolean ready : blockReady) {
            if (!ready) {
                return false;
            }
        }

        return true;
    }

    public Observable<CacheSegment> createCacheObservable() {
        // Configuration errors come back as an error observable, not as a thrown exception.
        if (config.getCacheUrl() == null) {
            Logger.error(TAG, "cache url is null");
            return Observable.error(new Exception("cache url is null"));
        }

        String tmpDir = ProxyUtils.createCacheFolder(config.getBaseDir(), "mfc/purecache");
        if (tmpDir == null) {
            Logger.error(TAG, "cache path is null");
            return Observable.error(new Exception("cache path is null"));
        }

        // Leftovers in the cache folder are cleaned before this run's files are planned.
        ProxyUtils.cleanCacheFolder(tmpDir);
        Sha1Digest digest = new Sha1Digest();
        digest.update(config.getCacheUrl());
        // Files are named from the SHA-1 hex of the url plus the 1-based part number, so each url
        // gets distinct files per part.
        String hash = digest.digestHex();


        // Two parts mean the first bytes of the resource and, placed later by SecondPartRunnable,
        // its last secondPartSize bytes.
        int partCount = config.isSinglePart() ? 1 : 2;

        for (int i = 0; i < partCount; i++) {
            CacheSegment segment = new CacheSegment();
            segment.setIndex(i + 1);
            segment.setCount(partCount); // 总份数
            segment.setCompleted(false);
            segment.setFilePath(tmpDir + "/" + hash + "_" + (i+1) + ".data"); // 唯一文件
            // Both parts start at 0 here; the second one's offset is set only after the total size
            // is known.
            segment.setOffset(0);
            // -1 marks that no size has been reported yet.
            segment.setRequestLength(-1);
            segment.setUrl(config.getCacheUrl()); // 播放url
            long partSize = i == 0 ? config.getFirstPartSize() : config.getSecondPartSize();
            // a file smaller than the part is cached whole, so the range stays inside its size
            segment.setLength(config.getFileSize() > 0 ? Math.min(partSize, config.getFileSize()) : partSize); // 缓存大小
            cacheSegments.add(segment);
            blockReady.add(false);
        }

        // Nothing is downloaded until subscription; each subscriber runs CacheSubscribe.
        return  Observable.create(new CacheSubscribe(this));
    }

    /**
     * Stops each downloader started so far; one created afterwards by cacheBlock is not in this
     * pass, though its retry is skipped by the cancelled flag.
     */
    public void cancel() {
        cancelled = true;
        for (MpsDownloader session : sessions) {
            session.stop();
        }
        sessions.clear();
        mp4ParserFactory = null;
    }
}
