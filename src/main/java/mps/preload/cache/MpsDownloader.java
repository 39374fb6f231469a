/*
 * Downloads one cache segment's byte range into its local file, optionally through a decrypting
 * stream, while feeding the first bytes to an mp4 parser. run drives downloadRange, which opens
 * the stream through the block cache with a session whose fetchChunk calls back into PreloadCache
 * for each HTTP request. As the header is parsed, changeRequestLength can shorten or lengthen the
 * range on the segment, the sink and the block cache together, and the read loop stops once
 * received bytes reach the current length. stop can come from another thread; it makes the session
 * close pending responses and the loop quit.
 */
package mps.preload.cache;

import app.log.Logger;
import app.mp4.box.Mp4Parser;
import app.download.mrt.MpsBlockCache;
import app.download.mrt.ProxySession;
import app.stream.proxy.NetworkStatSink;
import app.stream.proxy.HttpException;
import app.stream.proxy.ProxyResponse;
import app.stream.proxy.StreamDecorator;
import app.net.repeat.RepeatController;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class MpsDownloader implements Runnable {
    private static final String TAG = MpsDownloader.class.getSimpleName();

    // 外部调用的监听接口
    public interface MpsDownloadListener {
        void onProgress(long byteWriteCount);
        void onUnstreamable();
        void onUrlReady(String urlString);
        void onError(int errCode, String errMsg);
        void onHeaderComplete(long fileLength);
        void onPrevUrlReady(String urlString);
        void onSyncPosition(long syncPosition);
    }

    private MpsDownloadListener listener = null;
    private ProxySession session;
    /**
     * Cipher block size; 1 without a cipher factory, so offsets then need no alignment.
     */
    int blockSize = 1;
    private boolean completed = false;
    /**
     * Cleared when run ends; the session reports done through it.
     */
    private boolean running = true;
    /**
     * Set by stop(); the read loop and addChunk check it.
     */
    private boolean stopped = false;
    private CacheSegment cacheInfo;
    private NetworkStatSink serverStream;
    private StreamDecorator cipherFactory;
    private MpsBlockCache streamFactory;
    private Mp4Parser mp4Parser = null;
    /**
     * Bytes written to the file by this downloader; run compares it with the final segment length
     * to decide completed.
     */
    private long byteCount;

    public MpsDownloader(CacheSegment cacheInfo, NetworkStatSink sink,
                         PreloadCache httpCopy, MpsBlockCache streamFactory,
                         StreamDecorator cipherFactory, MpsDownloadListener listener,
                         Mp4Parser mp4Parser) {
        this.mp4Parser = mp4Parser;
        session = new ProxySession() {
            // Responses handed to the session, kept so stop can close them.
            List<ProxyResponse> pending = new ArrayList<>();
            @Override
            public boolean isDone() {
                return !running;
            }

            @Override
            public synchronized void stop() {
                // Stop can be called from both MpsDownloader.stop() and the block cache, so repeats only log
                // and then close the pending responses again.
                if (stopped) {
                    Logger.info(TAG, "notify to stop in mps session, but was stop before");
                } else {
                    Logger.info(TAG, "notify to stop in mps session, stop");
                }
                stopped = true;
                for (ProxyResponse response : pending) {
                    IOUtils.closeQuietly(response);
                }
            }

            @Override
            public long getSessionId() {
                // The segment index serves as the session id in logs and in block cache calls.
                return cacheInfo.getIndex();
            }

            @Override
            public synchronized void addChunk(ProxyResponse res) {
                // A response arriving after stop is closed at once instead of being tracked.
                if (stopped) {
                    IOUtils.closeQuietly(res);
                } else {
                    pending.add(res);
                }
            }

            @Override
            public ProxyResponse fetchChunk(String url, long offset, long length, RepeatController.ReportPolicy reporter) throws IOException {
                // Each range request goes through PreloadCache.openHttpResponse with this
                // downloader's sink and the segment index as request id.
                return httpCopy.openHttpResponse(getSessionId(), url, offset, length, sink,  reporter);
            }
        };

        this.cacheInfo = cacheInfo;
        this.serverStream = sink;
        if (sink != null) {
            // The read loop later writes to the sink under the same class it is set to filter on
            // here.
            serverStream.setFilterClass(MpsDownloader.class);
        }
        this.cipherFactory = cipherFactory;
        if (cipherFactory != null) {
            blockSize = cipherFactory.getBlockSize();
            Logger.infoFormat(TAG, "Id@%d, MpsDownloader Apply server stream block size[%d] from ServerInputStreamFactory",
                    this.session.getSessionId(), blockSize);
        }
        this.listener = listener;
        this.streamFactory = streamFactory;
    }

    // 断开链接
    private void disconnectStream(final InputStream stream) {
        if (stream == null) {
            return;
        }
        // Closing runs on its own thread so a slow network close does not hold up downloadRange's
        // return; failures there are only logged.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Logger.infoFormat(TAG, "Id@%d, begin to disconnect cloud.", session.getSessionId());
                    long begin = System.currentTimeMillis();
                    IOUtils.closeQuietly(stream);
                    Logger.infoFormat(TAG, "Id@%d, disconnected. elapsed time[%dms]",
                            session.getSessionId(), System.currentTimeMillis() - begin);
                } catch (Throwable e) {
                    Logger.errorFormat(TAG, "Id@%d, fail to disconnect.", session.getSessionId());
                }
            }
        });
        thread.start();
    }

    private void downloadRange(long offset, long end) throws IOException, URISyntaxException, TimeoutException {
        // Aligns the request down to a cipher block boundary and remembers how many leading bytes
        // to drop: offset 1000 with block size 16 gives sync size 8 and server position 992.
        long streamSyncSize = offset % blockSize;
        long actualOffset = offset - streamSyncSize;
        Logger.infoFormat(TAG, "Id@%d, MpsDownloader: Calculate http server pos[%d] from request pos[%d] with block size[%d] and stream sync size[%d]", session.getSessionId(), actualOffset, offset, blockSize, streamSyncSize);

        InputStream stream = null;
        try {
            // end is inclusive, as computed in run: offset + length - 1.
            stream = streamFactory.open(session, cacheInfo.getUrl(), actualOffset, end, null, serverStream);

            OutputStream ostream = new BufferedOutputStream(
                    new FileOutputStream(cacheInfo.getFilePath()), 131072);

            // Called before any data is read, so listeners learn the size (CacheBlockListener uses
            // it to place the second part) before onProgress can fire.
            applyHeaderSize(streamFactory.getSize());

            Logger.infoFormat(TAG, "Id@%d, Opened outputStream[%s], url contentLength[%d]",
                    session.getSessionId(), cacheInfo.getFilePath(), cacheInfo.getRequestLength());

            // decrypt stream if need
            InputStream cstream;
            if (cipherFactory == null) {
                cstream = new BufferedInputStream(stream, 131072);
            } else {
                Logger.infoFormat(TAG, "Id@%d, Apply CipherInputStream for download", session.getSessionId());
                InputStream downloadStream = cipherFactory.decorateInputStream(offset, stream);
                cstream = new BufferedInputStream(downloadStream, 131072);
            }

            long bRcv = 0;
            int bRd = 0;
            // Drops the alignment bytes one at a time; ends early on end of stream or stop, and
            // with block size 1 it does nothing.
            for (int i = 0; i < streamSyncSize && (bRd = cstream.read()) != -1; i++) {
                if (stopped) {
                    break;
                }
            }
            Logger.infoFormat(TAG, "Id@%d, MpsDownloader: Skipped stream block sync size[%d]", session.getSessionId(), streamSyncSize);

            long begin = System.currentTimeMillis();
            // The parser can already be done from an earlier download, since PreloadCache hands
            // the same parser object to each downloader.
            boolean mp4ParseDone = this.mp4Parser.isParseDone();
            boolean headParse = false;
            // Only a range starting at byte 0 holds the file header, so only then are chunks given
            // to the parser.
            if (offset == 0) {
                headParse = true;
            }
            byte[] buff = new byte[131072];

            // start http download
            while ((bRd = cstream.read(buff)) != -1) {
                if (!stopped) {
                    bRcv += bRd;
                    // Once parsing is done, later chunks only log sync samples for an mp4 whose
                    // moov box comes first.
                    if (headParse && bRd > 0) {
                        if (!mp4ParseDone) {
                            mp4ParseDone = parseMp4Header(buff, 0, bRd, bRcv);
                        } else if (this.mp4Parser.isMp4() && this.mp4Parser.isMoovAtHead()) {
                            this.mp4Parser.logSyncSampleAt(bRcv);
                        } else if (this.mp4Parser.isMp4()) {
                            Logger.warn(TAG, "mp4 moov is in rear");
                        } else {
                            Logger.warn(TAG, "not mp4");
                        }
                    }

                    ostream.write(buff, 0, bRd);

                    byteCount = byteCount + bRd;
                    if (serverStream != null) {
                        serverStream.write(MpsDownloader.class, buff, 0, bRd);
                    }

                    // Length is re-read each chunk because parseMp4Header may have changed it;
                    // with the moov box at the rear the length becomes bRcv, so the loop ends
                    // right after this write. onProgress fires only here, once.
                    if (bRcv >= cacheInfo.getLength()) {
                        cacheInfo.setReceived(bRcv);
                        // Read into a local so the null check and the call use the same reference
                        // even if stop clears the field meanwhile.
                        MpsDownloadListener listener = this.listener;
                        if (listener != null) {
                            listener.onProgress(byteCount);
                        }

                        Logger.debugFormat(TAG,
                                "Id@%d, All of the requestLength[%d] has been downloaded, byteReceivedCount[%d], elapsedTime[%sms], downloadListener is [%s]",
                                session.getSessionId(), cacheInfo.getLength(), bRcv,
                                (System.currentTimeMillis() - begin),
                                this.listener == null ? "null" : "not null");
                        break;
                    }
                } else {
                    Logger.info(TAG, "session[%d] is in preload streaming, but get notifyStop, quit.");
                    break;
                }
            }

            // Reached on a normal finish, a stop or end of stream; the file keeps whatever was
            // written so far.
            ostream.flush();
            ostream.close();

            if (serverStream != null) {
                serverStream.close();
            }

            Logger.debugFormat(TAG,
                    "Id@%d, Downloaded[%s], bytesRead[%d], request byte requestLength[%d], byteReceiveCount[%d] byteWrittenCount[%s], elapsedTime[%dms]",
                    session.getSessionId(), cacheInfo.getFilePath(), bRd, cacheInfo.getLength(),
                    bRcv, byteCount, System.currentTimeMillis() - begin);

        } finally {
            disconnectStream(stream);
        }
    }

    /**
     * Returns true when no further chunks need parsing: either the parser finished or it threw.
     */
    private boolean parseMp4Header(byte[] data, int offset, int length, long bytesReceived) {
        try {
            mp4Parser.feed(data, offset, length);

            // make sure we hava full moov box
            long moovEnd = mp4Parser.getMoovEnd();
            // Lengthens the range to cover the whole moov box plus 2 MiB, e.g. moov ending at 5
            // MiB gives 7 MiB.
            if (moovEnd > cacheInfo.getLength()) {
                changeRequestLength(moovEnd + 2097152L);
            }

            if (mp4Parser.isParseDone()) {
                Logger.info(TAG, "mp4 box mp4BoxParser done");

                // segmented sync position
               long firstSegmentedSync = mp4Parser.getSamplePositionAtTime(10.0, 3);
               // When the parser gives a positive sample position for 10 seconds that differs from
               // the length, the range is cut or stretched to end there and the last sync position
               // is reported.
               if (firstSegmentedSync > 0 && firstSegmentedSync != cacheInfo.getLength()) {
                   changeRequestLength(firstSegmentedSync);
                   long lastSyncPosition = mp4Parser.getLastSyncPosition();
                   if (lastSyncPosition > 0) {
                       Logger.debugFormat(TAG, "Id@%d, Got last sync sample begin pos:[%d]",
                               session.getSessionId(), lastSyncPosition);
                       MpsDownloadListener listener = this.listener;
                       if (listener != null) {
                           listener.onSyncPosition(lastSyncPosition);
                       }
                   }
               } else if (!mp4Parser.isMp4()) {
                   if (cacheInfo.getLength() > 8388608L) {
                       changeRequestLength(8388608L);
                   }
               } else if (!mp4Parser.isMoovAtHead()) {
                   changeRequestLength(bytesReceived);
                   MpsDownloadListener listener = this.listener;
                   if (listener != null) {
                       listener.onUnstreamable();
                   }
               }


                // Both descriptive strings are sent only when non-empty, and only once parsing is
                // done.
                String resMheadItcode = mp4Parser.describe();
                if (!StringUtils.isEmpty(resMheadItcode)) {
                    MpsDownloadListener listener = this.listener;
                    if (listener != null) {
                        listener.onUrlReady(resMheadItcode);
                    }
                }

                String urlStr = mp4Parser.getVideoFormat();
                if (!StringUtils.isEmpty(urlStr)) {
                    MpsDownloadListener listener = this.listener;
                    if (listener != null) {
                        listener.onPrevUrlReady(urlStr);
                    }
                }

                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            // Any parser failure caps the range at 8 MiB like a non-mp4 resource and returns true
            // so no further chunks are parsed.
            Logger.errorFormat(TAG, "Id@%d, fail in parse mp4 head:%s", session.getSessionId(), e.getMessage());

            if (cacheInfo.getLength() > 8388608L) {
                changeRequestLength(8388608L);
            }
            return true;
        }
    }

    /**
     * Stores the size reported by the block cache on the segment, then passes it to the listener
     * and to the parser.
     */
    private void applyHeaderSize(long requestLength) {
        cacheInfo.setRequestLength(requestLength);
        MpsDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onHeaderComplete(requestLength);
        }
        mp4Parser.setMdatSize(requestLength);
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Can run on another thread while run is reading; clearing listener means later events are
     * dropped by the null checks before each call.
     */
    public void stop() {
        if (stopped) {
            Logger.info(TAG, "notify to stop in preload handler, but was stop before.");
        } else {
            Logger.info(TAG, "notify to stop in preload handler, stop.");
        }
        stopped = true;
        session.stop();
        listener = null;
        mp4Parser = null;
    }

    /**
     * Keeps three views of the range in step: the sink's request length, the segment's length that
     * ends the read loop, and the block cache's read range for this session.
     */
    public void changeRequestLength(long bytes) {
        serverStream.setRequestLength(bytes);
        Logger.infoFormat(TAG, "Id@%d, request length change, old:[%d], new[%d]", session.getSessionId(), cacheInfo.getLength(), bytes);
        cacheInfo.setLength(bytes);
        streamFactory.updateReadRange(session.getSessionId(), bytes);
    }

    @Override
    public void run() {
        long offset = cacheInfo.getOffset();
        long originalLength = cacheInfo.getLength();
        Logger.infoFormat(TAG, "Id@%d, MpsDownloader enter to run: start[%d] requestLength[%d]",
                session.getSessionId(), offset, originalLength);
        try {
            // Inclusive end: offset 0 and length 4194304 give 4194303.
            downloadRange(offset, offset + cacheInfo.getLength() - 1);
            // The length read here is the final one, after any change during header parsing; a
            // stop that ends the loop early leaves completed false.
            completed = cacheInfo.getLength() <= byteCount;
        } catch (Exception e) {
            Logger.errorFormat(TAG, "Id@%d, Error in MpsDownloader run: %s", session.getSessionId(), e.getMessage());
            completed = false;
            // Only HttpException errors reach the listener; other failures are just logged.
            if (e instanceof HttpException) {
                HttpException ye = (HttpException) e;
                MpsDownloadListener listener = this.listener;
                if (listener != null) {
                    listener.onError(ye.getRetCode(), ye.getRetMsg());
                }
            }
        }
        Logger.infoFormat(TAG,
                "Id@%d, MpsDownloader ended running: start[%d], originalRequestLength[%d], requestLength[%d], byteWrittenCount[%d], notifyStop[%s] completed[%s]",
                session.getSessionId(), offset, originalLength, cacheInfo.getLength(),
                byteCount, stopped, completed);
        // The session's isDone reports true from here on.
        running = false;
    }
}
