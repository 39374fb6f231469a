/*
 * Serves one request that a local player sends over a socket for an MPQ or MPQ-CDN stream. A name
 * ending in .m3u8 gets a playlist converted to standard form, and a name ending in .data gets a
 * segment built from numbered block-N.data blocks. start() runs handleRequest on a shared pool.
 * handleRequest reads the request, writes a status line and header lines, then passes one buffered
 * sink to writeM3u8Response or writeTsData, which finish the headers, stream the body, report
 * timings to the source's listeners, close the socket and fire the callback. The playlist path
 * stores the segment-to-block map in the shared TsInfoHolder that segment requests read through
 * getTsInfo, so a playlist must be served before its segments can be found. stop() sets the
 * volatile stopped flag, which every block loop checks before each block.
 */
package app.mpq.request;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.cv.media.server.model.MediaPlayType;
import com.stream.prt.utils.JniApiImpl;

import app.cdn.stream.ChannelController;
import app.cdn.stream.PreloadListener;
import app.cdn.stream.ProxyStreamConnection;
import app.cloud.play.ProgressListener;
import app.common.settings.model.TsBlockInfo;
import app.log.Logger;
import app.proxy.stream.DecryptingInputStream;
import app.stream.proxy.AspectRatioListener;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.ProxyUtils;
import app.stream.state.RequestInfo;
import app.stream.state.ResponseInfo;
import app.stream.state.ThreadPoolHolder;
import app.threads.HttpConnections;
import app.threads.M3u8Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import javax.crypto.Cipher;

import okhttp3.Cookie;
import okhttp3.Headers;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import com.cv.media.lib.common_utils.crypto.AesCtrCipher;
import com.cv.media.lib.common_utils.compress.GzipUtils;

/**
 * One instance handles one accepted client socket, numbered by requestCount. Timing for the first
 * block (block-0.data) is recorded only when requestCount equals 2, in each of the segment paths
 * below.
 */
public class MpqRequestHandler extends StreamRequestHandler {
    private static final String TAG = "c";

    /**
     * Read when the request ends and set to null right after its endRequest call, so the callback
     * fires at most once even though several finally blocks reach it.
     */
    private RequestCallback callback;
    /**
     * Set by start() and cancelled with interruption from stop().
     */
    private Future<Long> writeFuture;

    private ChannelController mediaSession;
    private int channelId;
    /**
     * Copied from the stream source in the constructor, which rejects any value of zero or less.
     */
    private long fileLength = -1;

    private RequestInfo request;
    private Socket clientSocket;
    private ChannelInfo streamSource;
    private Cookie cookies;
    private Map<String, String> params;

    /**
     * While true, the local and CDN block copy loops sleep in pauseCheckInterval steps after each
     * chunk they write.
     */
    private boolean paused = false;
    /**
     * Sleep step in milliseconds used while paused is true.
     */
    private long pauseCheckInterval =5L;
    /**
     * Shared holder of the segment-name to TsBlockInfo map. Playlist requests fill it, and segment
     * requests look names up in it.
     */
    private TsInfoHolder tsInfoCache;
    private String currentRequestName;
    /**
     * Volatile because stop() writes it from another thread while the pool thread reads it in
     * every block loop.
     */
    private volatile boolean stopped = false;

    /**
     * Per-block timing maps keyed by block file name. After each block the whole map is passed to
     * the preload listener's updateCache.
     */
    private ConcurrentHashMap<String, Map<String, String>> segmentStats = new ConcurrentHashMap<>();
    private int requestCount;
    /**
     * Raw playlist text passed in at construction. For a source with isNativeM3u8 it is replaced
     * by the text fetched through JniApiImpl when a playlist is requested.
     */
    private String m3u8Content;

    private long startTime;//开始请求时间
    private long responseEndTime;//响应结束时间

    private long m3u8StartTime;
    private long m3u8EndTime;
    /**
     * Milliseconds spent in convertStringToStandardM3u8, reported with the playlist start and end
     * times.
     */
    private long parseCostTime;

    /**
     * firstDataTime, blockStartTime and blockEndTime are only set for block 0 of request number 2.
     * They feed setOffset and seekTo on the preload listener.
     */
    private long firstDataTime;
    private long blockStartTime;
    private long blockEndTime;

    /**
     * Stores the shared state and fails fast with a RuntimeException when the source reports a
     * file length of zero or less, for example -1, before the socket is kept. It then records
     * startTime and sends an initial onRangeLoaded with failure false while responseEndTime is
     * still at its default.
     */
    public MpqRequestHandler(
            TsInfoHolder tsInfoCache,
            ChannelController channel,
            Socket clientSocket,
            ChannelInfo streamSource,
            Cookie cookies,
            Map<String, String> params,
            int channelId,
            String m3u8Content,
            int requestCount) {
        Logger.infoFormat(TAG, "MpqRequestHandler(%d) created", hashCode());

        this.tsInfoCache = tsInfoCache;
        this.mediaSession = channel;
        this.channelId = channelId;
        this.streamSource = streamSource;
        this.cookies = cookies;
        this.params = params;
        this.fileLength = streamSource.getFileLength();
        this.requestCount = requestCount;
        this.m3u8Content = m3u8Content;
        // fileLength was just copied from streamSource, so this rejects sources with no known
        // length.
        if (fileLength <= 0) {
            throw new RuntimeException(String.format("the file length is invalid(%d)", fileLength));
        }
        this.clientSocket = clientSocket;

        //设置开始请求时间
        startTime = SystemClock.elapsedRealtime();

        PreloadListener preloadListener = streamSource.getPreloadListener();
        if (preloadListener != null) {
            preloadListener.onRangeLoaded(startTime, responseEndTime, false);
        }
    }

    /**
     * mpq-cdn 获取ts block并写入响应
     *
     * @param out         输出流
     * @param requestName ts文件名
     * @throws IOException
     */
    private void writeCdnTsData(BufferedSink out, String requestName) throws IOException {
        // Two sources of block bytes. When the CDN data is cached, block-N.data files are read
        // from the cache directory. Otherwise each block is downloaded from a URL built from the
        // play URL. In both cases the blocks are written in index order into out.
        if (streamSource.isCdnCached()) {
            String tsDir = streamSource.getCacheDir();
            if (TextUtils.isEmpty(tsDir)) {
                Logger.error(TAG, "[MPQ-CDN]local ts file directory not exist");
                throw new IOException("[MPQ-CDN]local ts file directory not exist " + requestName);
            }

            // Stripping the leading slash makes the name match the keys that M3u8Util put into the
            // TsBlockInfo map.
            if (!TextUtils.isEmpty(requestName) && requestName.startsWith("/")) {
                requestName = requestName.substring(1);
            }

            Logger.infoFormat(TAG, "channelHash:%s", streamSource.getChannelHash());

            // Throws IOException when no playlist has been served yet or the name is unknown.
            TsBlockInfo tsBlockInfo = getTsInfo("MPQ-CDN-CACHED", requestName);
            int firstRequestIndex = tsBlockInfo.getFirstRequestIndex();
            int requestIndexCount = tsBlockInfo.getRequestIndexCount();

            Logger.infoFormat(TAG, "writeTsDataFromCDN firstRequestIndex[%s] requestIndexCount[%s] tsSize[%s]",
                    firstRequestIndex, requestIndexCount, tsBlockInfo.getTsSize());

            boolean isSucess = false;
            boolean isFirst = true;
            int requestIndex = firstRequestIndex;

            // The range is inclusive of firstRequestIndex and covers requestIndexCount blocks. For
            // example, first 5 and count 3 gives blocks 5, 6 and 7.
            while (requestIndex <= firstRequestIndex + requestIndexCount - 1) {
                if (stopped) {
                    break;
                }

                // Each block lives in its own file named block-<index>.data inside the cache
                // directory.
                String requestBk = "block-" + requestIndex + ".data";
                String requestBkName = tsDir + File.separator + requestBk;

                File localBkFile = new File(requestBkName);

                // The whole file is written from offset 0. The segment's total size, tsSize, goes
                // into the Content-Length header only on the first successful block.
                isSucess = writeLocalBlock(out, localBkFile, 0, localBkFile.length(), isFirst, tsBlockInfo.getTsSize());
                Logger.infoFormat(TAG, "isSucess: %s, isFirst: %s", isSucess, isFirst);
                // A failed block does not advance requestIndex, so the same block is tried again
                // on the next pass until it succeeds or stopped is set.
                if (!isSucess) {
                    Logger.infoFormat(TAG, "write local bk data failed for mpq-cdn, retry to write local bk data, requestBk[%s] endWait[%s]", requestBk, stopped);
                } else {
                    // Clearing isFirst after a success keeps later blocks from writing a second
                    // Content-Length header into the body.
                    isFirst = false;
                    requestIndex++;
                }
            }
            out.flush();
        } else {
            // In the uncached case the block URLs are derived from the KEY_PM_PLAYURL parameter,
            // so a missing play URL ends the segment with an IOException.
            String m3u8Url = params.get("KEY_PM_PLAYURL");
            if (TextUtils.isEmpty(m3u8Url)) {
                throw new IOException("[MPQ-CDN]ts request, not cnd cached, play url is empty!");
            }

            if (!TextUtils.isEmpty(requestName) && requestName.startsWith("/")) {
                requestName = requestName.substring(1);
            }

            TsBlockInfo tsBlockInfo = getTsInfo("MPQ-CDN", requestName);
            int firstRequestIndex = tsBlockInfo.getFirstRequestIndex();
            int requestIndexCount = tsBlockInfo.getRequestIndexCount();

            Logger.infoFormat(TAG, "writeTsDataFromCDN firstRequestIndex[%s] requestIndexCount[%s] tsSize[%s]",
                    firstRequestIndex, requestIndexCount, tsBlockInfo.getTsSize());

            boolean isSucess = false;
            boolean isFirst = true;
            int requestIndex = firstRequestIndex;
            HttpURLConnection urlConnection = null;
            Map<String, String> headParams = new HashMap<>();
            // Every block download sends the same Cookie header, built from cookies.toString().
            headParams.put("Cookie", cookies.toString());
            while (requestIndex <= firstRequestIndex + requestIndexCount - 1) {
                if (stopped) {
                    break;
                }

                String requestBk = "block-" + requestIndex + ".data";
                // Swaps the index.mpq part of the play URL for the block file name. For example, a
                // URL ending in /index.mpq becomes one ending in /block-7.data for index 7.
                // replaceAll reads its first argument as a regular expression.
                String bkUrl = m3u8Url.replaceAll("index.mpq", requestBk);

                Logger.infoFormat(TAG, "m3u8Url: %s bkUrl: %s isFirst: %s",m3u8Url, bkUrl, isFirst);
                try {
                    // Any exception while opening the connection counts as a failed attempt for
                    // this block rather than ending the segment.
                    urlConnection = HttpConnections.openConnection(bkUrl, headParams);
                } catch (Exception e) {
                    Logger.error(TAG, "download bk failed for mpq-cdn");
                    e.printStackTrace();
                    urlConnection = null;
                }
                if (urlConnection != null) {
                    // writeCdnBlock returns false only when nothing of this block has been written
                    // yet. Once bytes are out, it throws, so a retry never duplicates data inside
                    // the body.
                    isSucess = writeCdnBlock(out, urlConnection, requestBk, isFirst, tsBlockInfo);
                } else {
                    isSucess = false;
                }

                // On failure the thread sleeps 100 ms and tries the same block again. Only a
                // success moves to the next index.
                if (!isSucess) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.infoFormat(TAG, "download bk failed for mpq-cdn, retry to dowload bk, requestBk[%s] endWait[%s]", requestBk, stopped);
                } else {
                    isFirst = false;
                    requestIndex++;
                }
            }
            // Flushes whatever is still buffered before writeTsData's finally block closes the
            // socket.
            out.flush();
        }
    }

    /**
     * Streams one downloaded block into out, decrypting it when a file key is present. Returns
     * false on an IOException before anything is written, so the caller retries the block, and
     * ends the segment with an unchecked exception once bytes have gone out. When isFirst is true, the
     * segment's Content-Length header is written before the first bytes.
     */
    private boolean writeCdnBlock(BufferedSink out, HttpURLConnection urlConnection, String requestBk, boolean isFirst, TsBlockInfo tsBlockInfo) {
        // start stays 0, so the skip below leaves the stream at its first byte.
        long start = 0 ;
        // The server-reported length bounds the loop. Bytes past it are cut from the last write.
        // With no reported length, the block is read to the end of the stream.
        long size = urlConnection.getContentLength();
        Logger.infoFormat(TAG, "writeTsDataFromCDN start:%d size:%d isFirst:%s requestBk:%s tsSize:%s",
                start, size, isFirst, requestBk, tsBlockInfo.getTsSize());
        InputStream cis = null;
        // Counts bytes read from the possibly decrypting stream, not bytes written. The last write
        // can be cut short to the reported size.
        int totalReadSize = 0;
        int count = 0;
        boolean written = false;
        try {
            cis = urlConnection.getInputStream();
            //有文件密钥时对数据流解密
            if (!TextUtils.isEmpty(params.get("KEY_PM_FILEKEY"))) {
                // A counter-mode cipher starting at counter 0 decrypts the block from its first
                // byte. The key string comes from the KEY_PM_FILEKEY parameter.
                Cipher cc = AesCtrCipher.getInstance().createCounterCipher(
                        AesCtrCipher.getInstance().decodeString(params.get("KEY_PM_FILEKEY")), 0L);
                cis = new DecryptingInputStream(cis, cc, streamSource.getDecryptOption());
            }
            int readSize;
            cis.skip(start);
            byte[] buf = new byte[128 * 1024];
            // Example with a reported size of 300000 and a 131072-byte buffer: two full reads
            // bring totalReadSize to 262144. If the third read returns 65536, the new total of
            // 327680 passes the size, so only 300000 - 262144 = 37856 bytes are written and the
            // loop ends.
            while (size < 0 || totalReadSize < size) {
                readSize = cis.read(buf);
                // End of stream is normal only when no length was reported. With a known size, a
                // short stream raises IOException, which becomes a retry if nothing was written or
                // an unchecked exception otherwise.
                if (readSize < 0) {
                    if (size < 0) {
                        break;
                    }
                    throw new IOException("block stream ended early: " + requestBk);
                }
                // Set before any output for this block, so from here on an IOException is rethrown
                // as a RuntimeException instead of requesting a retry.
                written = true;
                // The header closes the block that handleRequest left open with Content-Length set
                // to the whole segment size and an empty line, so it must precede the first body
                // byte.
                if (isFirst) {
                    StringBuilder header = new StringBuilder()
                            .append("Content-Length:").append(tsBlockInfo.getTsSize())
                            .append("\r\n")
                            .append("\r\n");
                    String headInfo = header.toString();
                    out.writeUtf8(headInfo);

                    if (streamSource != null && !TextUtils.isEmpty(requestBk)) {
                        // For block 0 of request 2, the moment its first bytes arrive is sent to
                        // the preload listener's setOffset.
                        if (requestBk.contains("block-" + 0 + ".data") && requestCount == 2) {
                            firstDataTime = SystemClock.elapsedRealtime();
                            PreloadListener preloadListener = streamSource.getPreloadListener();
                            if (preloadListener != null) {
                                preloadListener.setOffset(firstDataTime);
                            }
                        }
                    }
                    isFirst = false;
                }
                int newTotalReadSize = totalReadSize + readSize;
                if (size < 0 || size >= newTotalReadSize) {
                    out.write(buf, 0, readSize);
                } else {
                    out.write(buf, 0, (int) (size - totalReadSize));
                }
                count++;
                // Pausing blocks this thread between chunks. An interrupt only ends the current
                // wait; the loop then goes on reading.
                try {
                    while (paused) {
                        Thread.sleep(pauseCheckInterval);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                totalReadSize = newTotalReadSize;
            }
            Logger.infoFormat(TAG, "writeTsDataFromCDN write data end, totalReadSize:%s size:%s requestBk:%s",
                    totalReadSize, size, requestBk);

            // Once block 0 of request 2 is fully written, its start time from handleRequest and
            // this end time are passed to seekTo.
            if (!TextUtils.isEmpty(requestBk) && requestBk.contains("block-" + 0 + ".data")&& requestCount == 2) {
                blockEndTime = SystemClock.elapsedRealtime();
                PreloadListener preloadListener = streamSource.getPreloadListener();
                if (preloadListener != null) {
                    preloadListener.seekTo(blockStartTime, blockEndTime);
                }
            }
        } catch (IOException e) {
            Logger.errorFormat(TAG, "writeTsDataFromCDN totalReadSize:%d count:%d port:%d requestBk:%s",
                    totalReadSize, count, this.clientSocket.getPort(), requestBk);
            e.printStackTrace();
            // Returning false lets writeCdnTsData retry the block cleanly. Throwing after partial
            // output escapes writeCdnTsData and lands in writeTsData's catch, which marks the
            // request as failed.
            if (written) {
                throw new RuntimeException(e);
            }
            return false;
        } finally {
            // Closing the stream runs on every path, including the retry and rethrow paths.
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Looks up a segment's block range in the shared map and throws IOException if the map has not
     * been filled by a playlist request yet or has no entry for this name. logPrefix only tags the
     * log and exception text.
     */
    private TsBlockInfo getTsInfo(String logPrefix, String requestName) throws IOException {
        Map<String, TsBlockInfo> tsInfos = tsInfoCache.getTsInfos();

        if (tsInfos == null) {
            String errorMsg = String.format("[%s]ts segment request, but m3u8 info is null: %s", logPrefix, requestName);
            Logger.error(TAG, errorMsg);
            throw new IOException(errorMsg);
        }

        TsBlockInfo tsBlockInfo = tsInfos.get(requestName);

        if (tsBlockInfo == null) {
            String errorMsg = String.format("[%s]ts segment, but can't get ts info: %s", logPrefix, requestName);
            Logger.error(TAG, errorMsg);
            throw new IOException(errorMsg);
        }
        return tsBlockInfo;
    }

    /**
     * Forwards aspect ratio and size from the playlist parser to the source's listener. It does
     * nothing if stop() has cleared streamSource or the source has no listener.
     */
    private void notifyAspectRatio(double ratio, int width, int height) {
        if (streamSource != null) {
            AspectRatioListener aspectRatioListener = streamSource.getAspectRatioListener();
            if (aspectRatioListener != null) {
                aspectRatioListener.onAspectRatio(ratio, width, height);
            }
        }
    }

    /**
     * Parses the request from the socket and branches on the suffix of request.getHost(): .m3u8
     * serves a playlist, .data serves a segment, and anything else gets a plain reply. The two
     * main branches write the status line and header lines but not the terminating empty line,
     * which the called writer adds with its length headers.
     */
    private void handleRequest(Socket client) throws IOException {
        OutputStream out = client.getOutputStream();
        request = parseRequest(client.getInputStream());
        Logger.infoFormat(TAG, "MpqRequestHandler(%d) count(%d) process:%s", hashCode(), requestCount, request.getHost());

        String data;
        if (request.getHost().endsWith(".m3u8")) {
            // m3u8StartTime is reported to the preload listener only if the playlist write
            // succeeds.
            m3u8StartTime = SystemClock.elapsedRealtime();
            //设置M3U8开始解析时间
            String requestName = request.getHost();
            if (streamSource != null && streamSource.getPlayTracker() != null) {
                streamSource.getPlayTracker().onM3u8Start();
            }
            Logger.infoFormat(TAG, "requestName:%s", requestName);
            //get m3u8 content from native
            if (streamSource.isNativeM3u8()) {
                m3u8Content = JniApiImpl.getInstance().getChannelM3u8(streamSource.getChannelHash());
                boolean isEmpty = TextUtils.isEmpty(m3u8Content);
                Logger.debugFormat(TAG, "MpqRequestHandler get m3u8 content (%s)", isEmpty);
            }

            Buffer m3u8Buffer = null;
            // Only the MPQ play type is converted here. For other types m3u8Buffer stays null, and
            // writeM3u8Response either fetches the playlist itself for MPQ_CDN or writes no body.
            if (MediaPlayType.MPQ.name().equalsIgnoreCase(streamSource.getMediaPlayType())) {
                if (TextUtils.isEmpty(m3u8Content)) {
                    Logger.errorFormat(TAG, "[MPQ]m3u8 request, but m3u8 content is empty! channelId[%s]", channelId);
                }

                m3u8Buffer = new Buffer();

                long st = SystemClock.elapsedRealtime();
                // pair.first is the standard playlist text and pair.second maps segment names to
                // their block ranges and sizes.
                Pair<String, Map<String, TsBlockInfo>> pair = M3u8Util.convertStringToStandardM3u8(m3u8Content);
                parseCostTime = SystemClock.elapsedRealtime() - st;

                if (!M3u8Util.isValidStandardM3u8(pair)) {
                    Logger.error(TAG, "[MPQ]convert to standard m3u8 failed");
                    throw new IOException("[MPQ]convert to standard m3u8 failed");
                }

                m3u8Buffer.writeString(pair.first, Charset.forName("UTF-8"));

                // Storing the map here is what lets later .data requests on other handlers resolve
                // their block ranges through getTsInfo.
                tsInfoCache.setTsInfos(pair.second);
                mediaSession.initSession(pair.second, true);
            }

            // The status line's first token is whatever request.getPath() returns, followed by the
            // code and the reason text, which is stored through setContentType.
            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setStatusMessage(request.getPath());

            Logger.debugFormat(TAG, "request--------------------------------%s", request.getBody().get("range"));

            String mimeType = ProxyUtils.getMimeType(requestName);
            Headers.Builder headers = new Headers.Builder();
            headers.add("Connection", "close")
                    .add("Accept-Ranges", "bytes")
                    .add("Content-Type", mimeType);
            // The playlist is answered as 206 Partial Content, with a Content-Range covering the
            // whole body added later.
            responseInfo.setStatusCode(206);
            responseInfo.setContentType("Partial Content");

            // The headers go to a fresh Okio sink over the client socket rather than to the raw
            // output stream taken at the top. The same sink is passed on so headers and body share
            // one buffer.
            BufferedSink outputStream = Okio.buffer(Okio.sink(clientSocket));
            // write response
            StringBuilder response = new StringBuilder();
            response.append(responseInfo.getStatusMessage())
                    .append(" ").append(responseInfo.getStatusCode())
                    .append(" ").append(responseInfo.getContentType())
                    .append("\r\n");
            Logger.debugFormat(TAG, "response statusLine: %s", response.toString());
            Headers responseHeaders = headers.build();
            // Each header becomes a name:value line ending in CRLF. No empty line follows yet.
            for (int index = 0; index < responseHeaders.size(); index++) {
                response.append(responseHeaders.name(index)).append(":").append(responseHeaders.value(index)).append("\r\n");
                Logger.debugFormat(TAG, "response header: %s: %s", responseHeaders.name(index), responseHeaders.value(index));
            }
            //write headers
            outputStream.writeUtf8(response.toString());
            //write response data
            writeM3u8Response(outputStream, m3u8Buffer);
        } else if (request.getHost().endsWith(".data")) {
            String requestName = request.getHost();
            Logger.infoFormat(TAG, "requestName:%s", requestName);

            // Starts the block 0 timing for request 2. The end is recorded after the block is
            // written, by whichever segment path serves it.
            if (!TextUtils.isEmpty(requestName) && requestName.contains("block-" + 0 + ".data")&& requestCount == 2) {
                blockStartTime = SystemClock.elapsedRealtime();
                if (streamSource != null && streamSource.getPlayTracker() != null) {
                    streamSource.getPlayTracker().onFirstBlockStart();
                }
            }

            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setStatusMessage(request.getPath());

            String mimeType = ProxyUtils.getMimeType(requestName);
            Headers.Builder headers = new Headers.Builder();
            headers.add("Connection", "close")
                    .add("Accept-Ranges", "bytes")
                    .add("Content-Type", mimeType);
            // Segments are answered with 200 OK, and the segment's full size is sent as
            // Content-Length before the first bytes.
            responseInfo.setStatusCode(200);
            responseInfo.setContentType("OK");

            BufferedSink outputStream = Okio.buffer(Okio.sink(clientSocket));
            // write response
            StringBuilder response = new StringBuilder();
            response.append(responseInfo.getStatusMessage())
                    .append(" ").append(responseInfo.getStatusCode())
                    .append(" ").append(responseInfo.getContentType())
                    .append("\r\n");
            Logger.debugFormat(TAG, "response statusLine: %s", response.toString());
            Headers responseHeaders = headers.build();
            for (int index = 0; index < responseHeaders.size(); index++) {
                response.append(responseHeaders.name(index)).append(":").append(responseHeaders.value(index)).append("\r\n");
                Logger.debugFormat(TAG, "response header: %s: %s", responseHeaders.name(index), responseHeaders.value(index));
            }
            //write headers
            outputStream.writeUtf8(response.toString());
            //write response data
            writeTsData(outputStream, 0L, 0L, requestName);
        } else {
            // Any other name gets a text reply built by buildResponse from the requested name with
            // :test appended, or from the exception text if building fails.
            PrintWriter pw = new PrintWriter(out);
            //sendData
            try {
                data = request.getHost();
                data += ":test";
                pw.print(buildResponse(request, data));
            } catch (Exception e) {
                pw.print(buildResponse(request, e.toString()));
            }
            pw.flush();
        }
        Logger.debug(TAG, "writeData done.");
    }

    /**
     * 写当前 local block 内容
     *
     * @param out
     * @param localBkFile local block 文件
     * @param start       bytes start idx
     * @param size        bytes size
     * @param isFirst
     */
    private boolean writeLocalBlock(BufferedSink out, File localBkFile, long start, long size, boolean isFirst, long tsSize) {
        Logger.infoFormat(TAG, "start writeLocalData start:%d size:%d isFirst:%s tsSize:%s", start, size, isFirst, tsSize);

        // A missing file is reported as a failure rather than an exception, so writeCdnTsData
        // keeps retrying the same block.
        if (localBkFile == null || !localBkFile.exists()) {
            Logger.error(TAG, "m3u8/Bk file not exist in local");
            return false;
        }
        Logger.info(TAG, "writeLocalData file:" + localBkFile.getAbsolutePath() + "," + localBkFile.exists() + ",resKey:"
                + (TextUtils.isEmpty(streamSource.getResKey()) ? "none" : "***"));

        InputStream in = null;
        byte[] buf = new byte[128 * 1024];
        int readSize;
        long totalReadSize = 0;
        int count = 0;
        try {
            in = new BufferedInputStream(new FileInputStream(localBkFile));

            // The decryption counter starts at 0, so decryption begins at the file's first byte,
            // which is also where start points.
            if (!TextUtils.isEmpty(streamSource.getResKey())) {
                Cipher cc = AesCtrCipher.getInstance().createCounterCipher(
                        AesCtrCipher.getInstance().decodeString(streamSource.getResKey()), 0L);
                in = new DecryptingInputStream(in, cc, streamSource.getDecryptOption());
            }
            in.skip(start);
            // size is the file length given by the caller, so the loop stops once that many bytes
            // have been read.
            while (totalReadSize < size) {
                readSize = in.read(buf);
                if (isFirst) {
                    StringBuilder header = new StringBuilder()
                            .append("Content-Length:").append(tsSize)
                            .append("\r\n")
                            .append("\r\n");
                    String headInfo = header.toString();
                    out.writeUtf8(headInfo);

                    if (streamSource != null && localBkFile.getAbsolutePath().contains("block-" + 0 + ".data")
                            && requestCount == 2) {
                        firstDataTime = SystemClock.elapsedRealtime();
                        PreloadListener preloadListener = streamSource.getPreloadListener();
                        if (preloadListener != null) {
                            preloadListener.setOffset(firstDataTime);
                        }
                    }
                    isFirst = false;
                }
                long newTotalReadSize = totalReadSize + readSize;
                // Writes the whole chunk while the total stays within size. Otherwise only the
                // remainder up to size is written. For example, size 200000 and totalReadSize
                // 131072 write 68928 bytes of a full 131072-byte read.
                if (size >= newTotalReadSize) {
                    out.write(buf, 0, readSize);
                } else {
                    out.write(buf, 0, (int) (size - totalReadSize));
                }
                count++;
                try {
                    while (paused) {
                        Thread.sleep(pauseCheckInterval);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                totalReadSize = newTotalReadSize;
            }
            Logger.infoFormat(TAG, "writeLocalData end totalReadSize: %s size: %s", totalReadSize, size);
        } catch (IOException e) {
            Logger.errorFormat(TAG, "totalReadSize:%d count:%d port:%d", totalReadSize, count, this.clientSocket.getPort());
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Finishes a playlist response. MPQ_CDN sources fetch and convert their playlist in
     * writeCdnM3u8. Other types write the buffer that handleRequest already converted. The finally
     * block always notifies the tracker, closes the socket and fires the callback, and reports
     * playlist timing only on success.
     */
    private void writeM3u8Response(BufferedSink out, Buffer body) {
        boolean isSucess = false;
        try {
            if (MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(streamSource.getMediaPlayType())) {
                isSucess = writeCdnM3u8(out);
            } else {
                StringBuilder contentRangeHeader;
                if (body != null && body.size() > 0) {
                    // Video info is parsed from the raw m3u8Content, not from the converted body.
                    // Results arrive through onProgress and are passed to notifyAspectRatio.
                    M3u8Util.parseVideoInfo(m3u8Content, new ProgressListener() {
                        @Override
                        public void onProgress(double aspectRatio, int width, int height) {
                            Logger.infoFormat(TAG, "onAspectRatio ratio: %s width: %s height: %s", aspectRatio, width, height);
                            notifyAspectRatio(aspectRatio, width, height);
                        }
                    });
                    // The range always spans the whole body. For a 512-byte body this writes
                    // Content-Range:bytes 0-511/512 and Content-Length:512, then the empty line
                    // that ends the header block.
                    contentRangeHeader = new StringBuilder()
                            .append("Content-Range:bytes 0-").append(body.size() - 1).append("/").append(body.size())
                            .append("\r\n")
                            .append("Content-Length:").append(body.size())
                            .append("\r\n")
                            .append("\r\n");
                    String contentRangeLine = contentRangeHeader.toString();
                    out.writeUtf8(contentRangeLine);
                    long bufferSize = body.size();
                    // Moves every byte out of the body buffer into the sink, which leaves body
                    // empty afterwards.
                    out.write(body, bufferSize);
                } else {
                    Logger.error(TAG, "write m3u8 data failed!!!");
                }
                out.flush();
                isSucess = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, "write M3U8 data exception");
            e.printStackTrace();
        } finally {
            Logger.infoFormat(TAG, "write M3U8 data, isSucess[%s] mediaPlayType[%s]", isSucess, streamSource.getMediaPlayType());

            //通知M3U8解析结束
            if (streamSource != null && streamSource.getPlayTracker() != null) {
                streamSource.getPlayTracker().onM3u8End();
            }

            // The socket is closed here, inside the handler, so the player sees the response end
            // without a keep-alive.
            if (clientSocket != null && !clientSocket.isClosed()) {
                try {
                    clientSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // m3u8StartTime from handleRequest, the conversion cost and this end time are sent
            // together only after a successful write.
            if(isSucess){
                m3u8EndTime = SystemClock.elapsedRealtime();
                PreloadListener preloadListener = streamSource.getPreloadListener();
                if (preloadListener != null) {
                    preloadListener.onRangeFetched(m3u8StartTime, parseCostTime, m3u8EndTime);
                }
            }

            if (callback != null) {
                callback.endRequest(requestCount);
                callback = null;
            }
        }
    }

    /**
     * Streams one segment. MPQ_CDN sources go through writeCdnTsData. Otherwise blocks come either
     * from a long-connection session's block reader or from one ProxyStreamConnection per block
     * index. startIdx and endIdx are not read. Any exception is caught, and the finally block
     * reports the total response time with a failure flag, then closes the socket and ends the
     * request.
     */
    private void writeTsData(BufferedSink out, long startIdx, long endIdx, String requestName){
        Logger.infoFormat(TAG, "writeTSData requestName:%s", requestName);

        boolean isSucess = true;
        long tsSize = 0;
        try {
            if (MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(streamSource.getMediaPlayType())) {
                // The early return still runs the finally block below, so CDN segments also get
                // onRangeLoaded and the socket close.
                writeCdnTsData(out, requestName);
                return;
            }

            // Leading slash removed so the name matches the map keys built from the playlist.
            if (!TextUtils.isEmpty(requestName) && requestName.startsWith("/")) {
                requestName = requestName.substring(1);
            }

            // Remembered on the handler and passed to the preload listener's setUserAgent.
            currentRequestName = requestName;

            //check requestName
            TsBlockInfo tsBlockInfo = getTsInfo("MPQ", requestName);

            int firstRequestIndex = tsBlockInfo.getFirstRequestIndex();
            int requestIndexCount = tsBlockInfo.getRequestIndexCount();
            tsSize = tsBlockInfo.getTsSize();

            Logger.infoFormat(TAG, "writeTSData firstRequestIndex[%s] requestIndexCount[%s] tsSize[%s]",
                    firstRequestIndex, requestIndexCount, tsBlockInfo.getTsSize());

            boolean isFirst = true;

            long lastTimestamp = System.currentTimeMillis();

            PreloadListener preloadListener = streamSource.getPreloadListener();
            if (preloadListener != null) {
                preloadListener.setUserAgent(currentRequestName);
            }

            // A long-connection session supplies ready-made blocks. Otherwise each block index
            // opens its own proxy connection.
            MpqConnection session = this.mediaSession.getSession();
            if (session.isLongConnection()) {
                StreamCache.BlockReader cache = session.openStream(requestName);
                // In this path the Content-Length header is written before any block is fetched,
                // because blocks come back whole from the reader.
                StringBuilder header = new StringBuilder()
                        .append("Content-Length:").append(tsSize)
                        .append("\r\n")
                        .append("\r\n");
                String headInfo = header.toString();
                out.writeUtf8(headInfo);
                PreloadListener preloadListener1 = streamSource.getPreloadListener();

                while (!stopped) {
                    Map<String, String> statsInfo = new HashMap<>();
                    long startTimeInEngine = SystemClock.elapsedRealtime();

                    // A null block means the reader has nothing more for this segment, which ends
                    // the segment normally.
                    CacheBlock cb = cache.nextBlock();
                    if (cb == null) {
                        break;
                    }
                    long receiveEngineDataTime = SystemClock.elapsedRealtime();
                    int blockId = cb.getBlockId();
                    if (blockId == 0 && requestCount == 2) {
                        firstDataTime = SystemClock.elapsedRealtime();
                        if (preloadListener1 != null) {
                            preloadListener1.setOffset(firstDataTime);
                        }
                    }
                    byte[] data = cb.getData();
                    //解密
                    if (streamSource.getDecryptor() != null) {
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(cb.getData());
                        data = new byte[cb.getData().length];
                        InputStream inputStream = streamSource.getDecryptor().decorateInputStream(0L, byteArrayInputStream);
                        IOUtils.readFully(inputStream, data);
                    }
                    long time = SystemClock.elapsedRealtime();
                    out.write(data);
                    if (blockId == 0 && requestCount == 2) {
                        blockEndTime = SystemClock.elapsedRealtime();
                        if (preloadListener1 != null) {
                            preloadListener1.seekTo(blockStartTime, blockEndTime);
                        }
                    }

                    long pushPlayerEndTime = SystemClock.elapsedRealtime();
                    // The block is released back to the cache only after its bytes are in the
                    // output buffer.
                    cache.release(cb.getBlockId());
                    long notifyEnd = SystemClock.elapsedRealtime();

                    // Each entry is a timestamp in milliseconds: engineWriteTime comes from the
                    // block, and the others come from this thread's clock.
                    statsInfo.put("startTimeEngine", String.valueOf(startTimeInEngine));
                    statsInfo.put("pushPlayerEndTime", String.valueOf(pushPlayerEndTime));
                    statsInfo.put("receiveEngineDataTime", String.valueOf(receiveEngineDataTime));
                    statsInfo.put("decryptTime", String.valueOf(time));
                    statsInfo.put("engineWriteTime", String.valueOf(cb.getTimestamp()));
                    statsInfo.put("notifySegmentWroteTime", String.valueOf(notifyEnd));
                    statsInfo.put("isExceptionBlock", String.valueOf(false));
                    // Stats are keyed by the block file name for this block ID and replace any
                    // earlier entry for the same block.
                    String requestBkName = M3u8Util.getBlockFileName(blockId);
                    segmentStats.put(requestBkName, statsInfo);
                    if (preloadListener1 != null) {
                        preloadListener1.updateCache(segmentStats);
                    }
                }
            } else {
                // Each block index gets its own connection, read to completion or failure before
                // the next index. requestName is reused to hold the current block name for logging
                // and stats.
                for (int requestIndex = firstRequestIndex; requestIndex <= firstRequestIndex + requestIndexCount - 1; requestIndex++) {
                    if (stopped) {
                        break;
                    }
                    String requestBk = "block-" + requestIndex + ".data";
                    requestName = requestBk;
                    Map<String, String> statsInfo = new HashMap<>();
                    statsInfo.put("startTimeEngine", String.valueOf(SystemClock.elapsedRealtime()));
                    ProxyStreamConnection conn = new ProxyStreamConnection(this.channelId, streamSource, 0L, -1L,
                            false, false, requestBk, new HandlerStatus() {
                        @Override
                        public boolean isReady() {
                            return MpqRequestHandler.this.stopped;
                        }

                        @Override
                        public int getCount() {
                            return MpqRequestHandler.this.requestCount;
                        }
                    });
                    int requestId = conn.getRequestId();
                    InputStream cis = null;
                    int skip = 0;
                    int offset = 0;
                    long bkSize = 0;
                    boolean isExist = false;//是否为异常块
                    try {
                        cis = conn.getInputStream();
                        if (cis != null) {
                            // skip is the number of leading bytes in the block to drop before
                            // writing, taken from the connection's offset within the block.
                            skip = (int) conn.getOffsetInBlock();
                            int readSize = 0;
                            offset = 0;//累计读取的字节数
                            final byte[] buf = new byte[128 * 1024];
                            while (true) {
                                //检查下载块的大小
                                bkSize = conn.getBytesReceived();
                                Logger.debug(TAG, "writeTSData bkSize:" + bkSize + ",channelId:" + channelId);
                                if (bkSize > 0) {
                                    readSize = cis.read(buf);
                                } else if (stopped) {
                                    break;
                                } else {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        Logger.info(TAG, "thread interrupted.");
                                    }
                                    continue;
                                }
                                if (readSize > 0) {
                                    // The segment header goes out only before the first bytes
                                    // actually read, so a block that yields no data adds nothing
                                    // to the body.
                                    if (isFirst) {
                                        StringBuilder header = new StringBuilder()
                                                .append("Content-Length:").append(tsBlockInfo.getTsSize())
                                                .append("\r\n")
                                                .append("\r\n");
                                        String headInfo = header.toString();
                                        out.writeUtf8(headInfo);
                                        Logger.infoFormat(TAG, "MpqRequestHandler(%d) channelId:%d requestId:%d skip:%d readSize:%d totalReadSize:%d bkSize:%d",
                                                hashCode(), channelId, requestId, skip, readSize, offset, bkSize);
                                        if (streamSource != null && !TextUtils.isEmpty(requestName)) {
                                            if (requestName.contains("block-" + 0 + ".data") && requestCount == 2) {
                                                firstDataTime = SystemClock.elapsedRealtime();
                                                PreloadListener preloadListener1 = streamSource.getPreloadListener();
                                                if (preloadListener1 != null) {
                                                    preloadListener1.setOffset(firstDataTime);
                                                }
                                            }
                                        }
                                        isFirst = false;
                                    }
                                    // Drops skipped bytes chunk by chunk. For example, with skip
                                    // 1000 a 4096-byte read writes 3096 bytes from buf[1000]. A
                                    // 600-byte read instead leaves skip at 400 and writes nothing.
                                    if (readSize > skip) {
                                        int wS = readSize - skip;
                                        out.write(buf, skip, wS);
                                        skip = 0;
                                        offset += wS;
                                        Logger.debug(TAG, "writeTSData totalReadSize:" + offset + ",bkSize:" + bkSize);
                                        // The block ends once the bytes written reach the received
                                        // count sampled just before the read.
                                        if (offset >= bkSize) {
                                            break;
                                        }
                                    } else {
                                        skip -= readSize;
                                    }
                                } else if (readSize < 0) {
                                    Logger.errorFormat(TAG, "MpqRequestHandler(%d) channelId:%d requestId:%d skip:%d readSize:%d",
                                            hashCode(), channelId, requestId, skip, readSize);
                                    break;
                                }
                            }
                            // Block 0 of request 2 is timed from handleRequest's start mark to
                            // here, after its copy loop.
                            if (!TextUtils.isEmpty(requestName) && requestName.contains("block-" + 0 + ".data") && requestCount == 2) {
                                blockEndTime = SystemClock.elapsedRealtime();
                                PreloadListener preloadListener1 = streamSource.getPreloadListener();
                                if (preloadListener1 != null) {
                                    preloadListener1.seekTo(blockStartTime, blockEndTime);
                                }
                            }
                        }
                    } catch (IOException e) {
                        isExist = true;
                        Logger.errorFormat(TAG, "MpqRequestHandler(%d) channelId:%d requestId:%d clientSocket:%s port:%d message:%s",
                                hashCode(), channelId, requestId, this.clientSocket.getInetAddress() != null ? this.clientSocket.getInetAddress().getHostAddress() : null, this.clientSocket.getPort(), e.getMessage());
                    } finally {
                        // Runs for every block, failed or not: the stats are completed and pushed
                        // to the preload listener, and the connection is closed.
                        Logger.debugFormat(TAG, "MpqRequestHandler(%d) channelId:%d requestId:%d lastTimestamp:%d count:%s",
                                hashCode(), channelId, requestId, lastTimestamp, requestCount);
                        statsInfo.put("pushPlayerEndTime", String.valueOf(SystemClock.elapsedRealtime()));
                        statsInfo.put("receiveEngineDataTime", String.valueOf(conn.getLastDataTime()));
                        statsInfo.put("isExceptionBlock", String.valueOf(isExist));
                        segmentStats.put(requestName, statsInfo);
                        PreloadListener preloadListener1 = streamSource.getPreloadListener();
                        if (preloadListener1 != null) {
                            preloadListener1.updateCache(segmentStats);
                        }
                        conn.close();
                    }
                }
            }
            out.flush();
        } catch (Exception e) {
            Logger.error(TAG, "write ts data exception");
            e.printStackTrace();
            isSucess = false;
        } finally {
            Logger.infoFormat(TAG, "write ts Data, MpqRequestHandler(%d) channelId[%d] count[%s] mediaPlayType[%s]",
                    hashCode(), channelId, requestCount, streamSource.getMediaPlayType());

            // responseEndTime closes the span opened by startTime in the constructor.
            responseEndTime= SystemClock.elapsedRealtime();
            PreloadListener preloadListener = streamSource.getPreloadListener();
            if (preloadListener != null) {
                preloadListener.onRangeLoaded(startTime, responseEndTime, !isSucess);
            }

            //关闭socket
            closeClientAndEndRequest();
        }
    }

    /** Closes the client socket and tells the callback, once, that the request ended. */
    private void closeClientAndEndRequest() {
        if (clientSocket != null && !clientSocket.isClosed()) {
            try {
                clientSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Both writeTsData's finally and start()'s finally call this method, so clearing callback
        // keeps the second call from notifying again.
        if (callback != null) {
            callback.endRequest(requestCount);
            callback = null;
        }
    }

    /**
     * Runs the whole request on the shared pool. The finally block closes the socket and ends the
     * request even when handleRequest throws, for example on a failed parse. The future's value is
     * the handling time in milliseconds, and any IOException is kept in the future rather than
     * thrown here.
     */
    @Override
    public void start() {
        writeFuture = ThreadPoolHolder.getInstance().executor.submit(new Callable<Long>() {
            @Override
            public Long call() throws IOException {
                final long start = System.currentTimeMillis();
                try {
                    handleRequest(MpqRequestHandler.this.clientSocket);
                } finally {
                    closeClientAndEndRequest();
                }
                final long now = System.currentTimeMillis();
                return now - start;
            }
        });
    }

    @Override
    public void setKeepAlive(boolean isKeepAlive) {
        this.stopped = isKeepAlive;
    }

    /**
     * The callback is read only when the request ends, so it must be set before that to be
     * notified.
     */
    @Override
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets stopped so the block loops exit at their next check, drops the callback so endRequest
     * is not sent, and closes the socket so pending writes fail. It then cancels the pool task
     * with interruption from a separate short-lived thread.
     */
    @Override
    public void stop() {
        Logger.infoFormat(TAG, "MpqRequestHandler(%d) stop", hashCode());
        stopped = true;
        callback = null;
        streamSource = null;
        try {
            if (clientSocket != null && !clientSocket.isClosed()) {
                clientSocket.close();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    writeFuture.cancel(true);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the CDN playlist either from proxy.m3u8 in the cache directory or by downloading it
     * with the cookie header and un-gzipping the download. It then converts it, stores the block
     * map for later segment requests, and writes it with whole-body range headers. Returns true
     * once flushed. Failures are thrown: IOException for a missing directory or a failed
     * conversion, and RuntimeException for an empty download.
     */
    public boolean writeCdnM3u8(BufferedSink out) throws IOException {
        String cachedContent;
        //已缓存时从本地读取m3u8
        if (streamSource.isCdnCached()) {
            String saveDir = streamSource.getCacheDir();
            if (TextUtils.isEmpty(saveDir)) {
                Logger.error(TAG, "local m3u8 file directory not exist");
                throw new IOException("[MPQ-CDN]cached content, but m3u8 is saved path is empty!");
            }
            saveDir = saveDir + File.separator + "proxy.m3u8";
            File m3u8File = new File(saveDir);
            // Reads with FileUtils' single-argument form, which uses the platform default charset.
            cachedContent = FileUtils.readFileToString(m3u8File);
        } else {
            Map<String, String> headParams = new HashMap<>();
            headParams.put("Cookie", cookies.toString());
            String m3u8Url = params.get("KEY_PM_PLAYURL");
            cachedContent = HttpConnections.download(m3u8Url, headParams);
            if (TextUtils.isEmpty(cachedContent)) {
                throw new RuntimeException("Download M3U8 File Failed!");
            }
            // The downloaded text is passed through GzipUtils.decompressGzip before conversion.
            cachedContent = GzipUtils.decompressGzip(cachedContent);
        }
        long st = SystemClock.elapsedRealtime();
        Pair<String, Map<String, TsBlockInfo>> pair = M3u8Util.convertStringToStandardM3u8(cachedContent);
        parseCostTime = SystemClock.elapsedRealtime() - st;
        if (!M3u8Util.isValidStandardM3u8(pair)) {
            throw new IOException("[MPQ-CDN]Convert to Standard M3U8 failed!");
        }

        // This map replaces the shared one, so segment lookups after this use the CDN block
        // ranges.
        tsInfoCache.setTsInfos(pair.second);
        // Unlike the MPQ path, video info here is parsed from the converted playlist text.
        M3u8Util.parseVideoInfo(pair.first, new ProgressListener() {
            @Override
            public void onProgress(double aspectRatio, int width, int height) {
                notifyAspectRatio(aspectRatio, width, height);
            }
        });

        Buffer m3u8Bytes = new Buffer();
        m3u8Bytes.writeString(pair.first, Charset.forName("UTF-8"));
        // An empty converted playlist writes no headers or body but still flushes and returns
        // true.
        if (m3u8Bytes.size() > 0) {
            StringBuilder contentRangeHeader = new StringBuilder()
                    .append("Content-Range:bytes 0-").append(m3u8Bytes.size() - 1).append("/").append(m3u8Bytes.size())
                    .append("\r\n")
                    .append("Content-Length:").append(m3u8Bytes.size())
                    .append("\r\n")
                    .append("\r\n");
            String contentRangeLine = contentRangeHeader.toString();
            out.writeUtf8(contentRangeLine);
            long bufferSize = m3u8Bytes.size();
            out.write(m3u8Bytes, bufferSize);
        }

        out.flush();
        return true;
    }

}
