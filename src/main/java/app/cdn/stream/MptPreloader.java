/*
 * Reads the head and, unless the channel is single-segment, the tail of a remote file and passes
 * each chunk to an Mp4Parser sink (until it reports isMdatFound) and to a NetworkStatSink writer.
 * preload builds the CacheSegment list and the writer, then picks preloadMpt or preloadMptCdn by
 * the channel protocol, subscribes, and waits on a latch for the first segment result. The read
 * loops share the volatile cancelled flag, the sink and the writer with close(), which stops them
 * and disposes the subscriptions.
 */
package app.cdn.stream;

import app.cache2.BlockRecord;
import app.log.Logger;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.NetworkStatSink;
import app.stream.proxy.ProxyUtils;
import com.cv.media.lib.common_utils.crypto.Md5Utils;
import com.cv.media.server.model.MediaPlayType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Cookie;
import mps.preload.cache.CacheSegment;

public class MptPreloader {
    private static final String TAG = "g";
    private Mp4Parser sink;
    
    
    private List<BlockRecord> headers;
    private ChannelInfo config;
    /**
     * Passed with headers to every CdnConnection opened by preloadMptCdn; preloadMpt does not use
     * it.
     */
    private Cookie client;
    /**
     * Only read in preload, for the KEY_PM_SHA1 entry that names the cache files of non-live,
     * non-playback channels.
     */
    private Map<String, String> params;
    
    private NetworkStatSink writer;
    /**
     * Filled by preload and exposed live through getRequests; each preload call appends segments
     * and never clears earlier ones.
     */
    private List<CacheSegment> requests = new ArrayList<>();
    /**
     * Volatile because close() may run on another thread than the read loop, which checks it
     * before each segment and after each read.
     */
    private volatile boolean cancelled = false;
    private CompositeDisposable disposables;
    private int sourceId;

    public MptPreloader(ChannelInfo config,Mp4Parser sink, Cookie client,int sourceId,List<BlockRecord> headers, Map<String,String> params) {
        this.config = config;
        this.sink = sink;
        this.sourceId = sourceId;
        this.client = client;
        this.headers = headers;
        this.params = params;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Sets cancelled first so a running loop stops at its next check, then releases the writer and
     * subscriptions; a RuntimeException from writer.close is printed, not thrown.
     */
    public void close() {
        cancelled = true;
        try {
            if(writer!=null) {
                writer.close();
                writer = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if(disposables!=null && !disposables.isDisposed()) {
            disposables.dispose();
            // Nulled so a later preload skips adding its subscription instead of adding to a
            // disposed container.
            disposables = null;
        }
    }

    public NetworkStatSink getWriter() {
        return writer;
    }

    public List<CacheSegment> getRequests() {
        return requests;
    }

    public Observable<Boolean> preloadMpt(final List<CacheSegment> requests) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // One 128 KiB buffer is reused for all segments; each chunk is fully consumed
                // before the next read overwrites it.
                byte[] data = new byte[1024 * 128];
                for (CacheSegment request : requests) {
                    if (cancelled)
                        break;
                    ProxyStreamConnection source = null;
                    try {
                        try {
                            // Opened at the segment offset with the segment length.
                            source = new ProxyStreamConnection(sourceId, config, request.getOffset(), request.getLength(), false, true, "", null);
                            InputStream stream = source.getInputStream();
                            int totalRead = 0;
                            while (totalRead < request.getLength()) {
                                int read = stream.read(data);
                                if (read == -1 || cancelled)
                                    break;
                                // Never pass on more than what is left of the segment
                                int chunkSize = (int) Math.min(request.getLength() - totalRead, read);
                                // If the sink is already closed a write failure is dropped so the
                                // writer keeps getting data; otherwise it is rethrown, an
                                // IOException landing in the catch below and any other exception
                                // ending the stream through onError.
                                if (sink != null && !sink.isMdatFound()) {
                                    try {
                                        sink.writeData(data, 0, chunkSize);
                                    } catch (Exception e) {
                                        if (!sink.isClosed())
                                            throw e;
                                    }
                                }
                                if (writer != null)
                                    writer.write(null, data, 0, chunkSize);
                                totalRead += chunkSize;
                            }
                        } catch (IOException e) {
                            Logger.error(TAG, "preload mpt failed!!!");
                            e.printStackTrace();
                        }
                    } finally {
                        // Runs even after a logged IOException, so TRUE means the segment was
                        // attempted, not fully read.
                        emitter.onNext(Boolean.TRUE);
                        if (source != null)
                            source.close();
                    }
                }
                // Reached after a cancel break too, but not when an exception left the loop.
                emitter.onComplete();
            }
        });
    }

    /**
     * Same contract as preloadMpt, but reads through CdnConnection with the shared client and headers;
     * the source is opened at the segment offset without a length.
     */
    public Observable<Boolean> preloadMptCdn(final List<CacheSegment> requests) {
        Logger.info(TAG, "preloadMPTCDN");
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                byte[] data = new byte[1024 * 128];
                for (CacheSegment request : requests) {
                    if (cancelled)
                        break;
                    CdnConnection source = null;
                    try {
                        try {
                            // No length is given here, so the while bound on request length alone
                            // stops reading before the finally closes the source.
                            source = new CdnConnection(config, request.getOffset(), client, headers);
                            InputStream stream = source.getInputStream();
                            Logger.infoFormat(TAG, "totalReadSize: %s requestLength: %s", 0, request.getLength());
                            int totalRead = 0;
                            while (totalRead < request.getLength()) {
                                int read = stream.read(data);
                                if (read == -1 || cancelled)
                                    break;
                                // Never pass on more than what is left of the segment
                                int chunkSize = (int) Math.min(request.getLength() - totalRead, read);
                                if (sink != null && !sink.isMdatFound()) {
                                    try {
                                        sink.writeData(data, 0, chunkSize);
                                    } catch (Exception e) {
                                        if (!sink.isClosed())
                                            throw e;
                                    }
                                }
                                if (writer != null)
                                    writer.write(null, data, 0, chunkSize);
                                totalRead += chunkSize;
                            }
                            // totalRead is below the request length when the stream ended early or
                            // the read was cancelled.
                            Logger.infoFormat(TAG, "preloadPMCDN totalReadSize: %s requestLength: %s", totalRead, request.getLength());
                        } catch (IOException e) {
                            Logger.error(TAG, "preload mpt CDN failed!!!");
                            e.printStackTrace();
                        }
                    } finally {
                        emitter.onNext(Boolean.TRUE);
                        if (source != null)
                            source.close();
                    }
                }
                emitter.onComplete();
            }
        });
    }

    public boolean preload() {
        // Segment files go under the mfc/purecache folder of the channel cache directory.
        String dir = ProxyUtils.createCacheFolder(config.getCacheDir(), "mfc/purecache");
        String fileKey;
        // Non-live, non-playback plays key files by the MD5 of the KEY_PM_SHA1 param; live and
        // playback key them by the MD5 of the channel hash.
        if (!config.isLive() && !config.isPlayback()) {
            fileKey = Md5Utils.md5(params.get("KEY_PM_SHA1"));
        } else {
            Logger.infoFormat(TAG, "channelHash: %s", config.getChannelHash());
            fileKey = Md5Utils.md5(config.getChannelHash());
        }
        int segmentCount;
        if (config.isSingleSegment()) {
            segmentCount = 1;
        } else {
            segmentCount = 2;
        }
        long totalLength = 0L;
        for (int index = 0; index < segmentCount; index++) {
            CacheSegment segment = new CacheSegment();
            segment.setIndex(index);
            segment.setCount(segmentCount);
            segment.setCompleted(false);
            segment.setFilePath(dir + File.separator + fileKey + "_" + index + ".data");
            // The second segment covers the tail of the file
            segment.setOffset(index == 0 ? 0L : config.getFileSize() - config.getTailSize());
            // End -1 leaves the range open; offset and length define the bytes read.
            segment.setEnd(-1L);
            segment.setUrl(config.getUrl());
            // Example: fileSize 10000000, headSize 1000000, tailSize 500000 gives segment 0 at
            // offset 0 with length 1000000 and segment 1 at offset 9500000 with length 500000, so
            // totalLength is 1500000.
            segment.setLength(index == 0 ? config.getHeadSize() : config.getTailSize());
            requests.add(segment);
            totalLength += segment.getLength();
        }
        if (config.getWriterFactory() != null) {
            // The factory gets null and its result is cast to NetworkStatSink; without a factory
            // the loops write to no sink besides the parser.
            writer = (NetworkStatSink) config.getWriterFactory().create(null);
        }
        if (writer != null) {
            writer.setRequestLength(totalLength);
        }
        // A one-element array lets the anonymous consumers set the result that preload returns.
        final boolean[] result = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        // Only the first emitted segment result is waited for
        if (MediaPlayType.MPT.name().equalsIgnoreCase(config.getProtocol())) {
            // No scheduler is applied, so this subscribe call runs the whole segment loop on the
            // calling thread before it returns.
            Disposable disposable = preloadMpt(requests).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean loaded) {
                    Logger.infoFormat(TAG, "preload mpt doOnNext:%b", loaded);
                    // Both observables only emit TRUE, so the result turns true once any segment
                    // loop finishes; later countDown calls on the spent latch have no effect.
                    result[0] = loaded;
                    latch.countDown();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    Logger.error(TAG, "preload mpt failed!!!");
                    // The latch is released here, so preload returns false instead of
                    // blocking forever.
                    error.printStackTrace();
                    latch.countDown();
                }
            });
            if (disposables != null) {
                disposables.add(disposable);
            }
        } else if (MediaPlayType.MPT_CDN.name().equalsIgnoreCase(config.getProtocol())) {
            Disposable disposable = preloadMptCdn(requests).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean loaded) {
                    Logger.infoFormat(TAG, "preload mpt-cdn doOnNext:%b", loaded);
                    result[0] = loaded;
                    latch.countDown();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    Logger.error(TAG, "preload mpt-cdn failed!!!");
                    error.printStackTrace();
                    latch.countDown();
                }
            });
            if (disposables != null) {
                disposables.add(disposable);
            }
        } else {
            // An unknown protocol releases the latch at once and preload returns false, though the
            // segments and writer are already set up.
            latch.countDown();
            Logger.errorFormat(TAG, "protocal error!!! protocal: %s", config.getProtocol());
        }
        try {
            // An interrupt is swallowed and the current result is returned.
            latch.await();
        } catch (InterruptedException e) {
        }
        return result[0];
    }
}
