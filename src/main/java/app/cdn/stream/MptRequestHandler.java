/*
 * Serves an HTTP request that arrives on a local socket by streaming a byte range of an MP4 file
 * back to the client from one of two upstream connection types. start() submits processRequest to
 * a shared executor. processRequest parses the request and answers paths ending in .mp4 with a
 * 200, 206 or 416 header, then hands the body to streamMp4 or streamMp4Cdn according to the media
 * source's play type. Both stream methods skip to the requested byte inside the first block and
 * copy until the range is covered; they then close the socket and notify the completion callback
 * once. stop() may run on another thread: it sets the volatile stopped flag, drops references,
 * closes the socket and cancels the task.
 */
package app.cdn.stream;

import android.os.SystemClock;

import app.cache2.BlockRecord;
import app.common.settings.error.InvalidLengthException;
import app.log.Logger;
import app.stream.util.RangeParser;
import app.stream.proxy.AspectRatioListener;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.ProxyUtils;
import app.stream.state.ByteRange;
import app.stream.state.RequestInfo;
import app.stream.state.ResponseInfo;
import app.stream.state.ThreadPoolHolder;
import app.mpq.request.StreamRequestHandler;
import com.cv.media.server.model.MediaPlayType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import okhttp3.Cookie;
import okhttp3.Headers;
import okio.BufferedSink;
import okio.Okio;

public class MptRequestHandler extends StreamRequestHandler {

    private static final String TAG = "h";

    /**
     * Called with requestCount from the finally block of whichever stream method ran, then set to
     * null so it fires at most once; stop() also nulls it, so a stopped handler gives no callback.
     */
    private RequestCallback completionListener;

    // web server client
    private Socket clientSocket;

    private RequestInfo request;

    /**
     * Stays -1 only if construction fails; the constructor rejects any length of zero or below, so
     * every later range calculation sees a positive file size.
     */
    private long fileLength = -1;

    private boolean started = false;

    /**
     * Volatile because stop() and setKeepAlive write it on the caller's thread while the executor
     * thread reads it in the streamMp4 loop and through HandlerStatus.isReady.
     */
    private volatile boolean stopped = false;

    /**
     * Passed to ProxyStreamConnection and written into the log lines of the MPT path.
     */
    private int channelId;

    // media resource
    private ChannelInfo mediaSource;

    /**
     * Only used at offset zero to report the aspect ratio and frame size; stop() nulls it.
     */
    private Mp4Parser rangeInfo;

    /**
     * Handed to CdnConnection on the MPT_CDN path; stop() drops the reference without changing the
     * list.
     */
    private List<BlockRecord> pendingItems;

    /**
     * startTime, endTime and lastReadTime are recorded only when requestCount is 1, giving
     * start-up timings for the first request on the source.
     */
    private long startTime;
    private long endTime;
    private long lastReadTime;

    /**
     * A value of 1 marks the first request and turns on start-up tracking and the timing reports
     * to AppState.
     */
    private int requestCount;


    /**
     * Set by start() and cancelled with interruption by stop().
     */
    private Future<Long> task;

    /**
     * Passed unchanged to CdnConnection; the MPT path does not use it.
     */
    private Cookie httpClient;

    public MptRequestHandler(Socket socket, ChannelInfo mediaSouce, Cookie httpClient,
                             Mp4Parser rangeInfo, int channelId, int requestCount, List<BlockRecord> pendingItems) {

        // The hashCode is written into every log line so that messages from concurrent handlers
        // can be told apart.
        Logger.infoFormat(TAG, "MptRequestHandler(%d) created", this.hashCode());

        this.channelId = channelId;
        this.mediaSource = mediaSouce;
        this.httpClient = httpClient;
        this.rangeInfo = rangeInfo;
        // The length is read and checked before the remaining fields are set, so a failed check
        // throws InvalidLengthException before pendingItems and the socket are stored.
        fileLength = mediaSouce.getFileLength();
        this.requestCount = requestCount;
        if (fileLength <= 0) {

            throw new InvalidLengthException(String.format("the file length is invalid(%d)", fileLength));
        }

        this.pendingItems = pendingItems;

        this.clientSocket = socket;

    }

    /**
     * Returns quietly once stop() has nulled mediaSource or rangeInfo; the listener receives the
     * ratio and the width and height cast to int.
     */
    private void reportRangeProgress() {
        if (mediaSource == null || rangeInfo == null) {
            return;
        }

        if (rangeInfo.hasAspectRatio()) {
            AspectRatioListener aspectRatioListener = mediaSource.getAspectRatioListener();
            if (aspectRatioListener != null) {
                aspectRatioListener.onAspectRatio(rangeInfo.getAspectRatio(), (int)rangeInfo.getWidth(), (int)rangeInfo.getHeight());
            }
        }
    }

    /**
     * read from server, write to the remote client
     *
     * @param socket
     * @throws IOException
     */
    private void processRequest(final Socket socket) throws IOException {

        // client process
        OutputStream remoteOutput = socket.getOutputStream();
        // Reads the request from the socket's input stream; the output stream taken above is used
        // only by the non-MP4 branch, which writes through a PrintWriter instead of an Okio sink.
        request = parseRequest(socket.getInputStream());

        Logger.infoFormat(TAG, "MptRequestHandler(%d) count(%d) process:%s", this.hashCode(), requestCount, request.getHost());
        if (request.getHost().endsWith(".mp4")) {

            // Only the first request starts the start-up tracker and stamps startTime, which
            // streamMp4 and streamMp4Cdn later pair with endTime.
            if (1 == requestCount) {
                startTime = SystemClock.elapsedRealtime();
                if (mediaSource != null && mediaSource.getStartupTracker() != null) {
                    mediaSource.getStartupTracker().markStart();
                }
            }

            ResponseInfo response = new ResponseInfo();
            // The request path is stored as the status message and later becomes the first token
            // of the status line, ahead of the code and reason phrase.
            response.setStatusMessage(request.getPath());

            // The partial flag must be computed from the parsed values before setEnd overwrites
            // the end; when both start and end are zero or below, the reply is a 200 with the
            // whole file.
            ByteRange byteRange = RangeParser.parseRange(request.getBody().get("range"));
            // decided before the end is replaced by the file's last byte below
            boolean partial = !(byteRange.getStart() <= 0 && byteRange.getEnd() <= 0);

            Logger.debugFormat(TAG, "request--------------------------------%s", request.getBody().get("range"));

            long end = 0;
            long length = 0;

            // The requested end is ignored and the range always runs to the end of the file. For
            // example, start 1000 with fileLength 5000 gives length 4000 and end 4999.
            length = fileLength - byteRange.getStart();
            end = byteRange.getStart() + length - 1;

            byteRange.setEnd(end);
            byteRange.setLength(length);

            // A start at or beyond the file end gives a length of zero or below, for example start
            // 5000 with fileLength 5000 gives length 0, and that case falls to the 416 branch.
            if (byteRange.getLength() > 0) {
                String contentType = ProxyUtils.getMimeType(request.getHost());

                Headers.Builder headerBuilder = new Headers.Builder();
                headerBuilder.add("Accept-Ranges", "bytes")
                        .add("Content-Type", contentType)
                        .add("Connection", "keep-alive");
                String messages = "OK";
                int code = HttpURLConnection.HTTP_OK;

                // process the breakpoint transfer
                if (partial) {
                    code = HttpURLConnection.HTTP_PARTIAL;
                    messages = "Partial Content";

                }

                response.setStatusCode(code);
                // The reason phrase ("OK" or "Partial Content") is kept in the content-type slot
                // of ResponseInfo and is read back from there for the status line.
                response.setContentType(messages);

                headerBuilder.add("Content-Length", byteRange.getLength() + "");

                // only process the 206 code
                if (HttpURLConnection.HTTP_PARTIAL == code) {
                    // The total after the slash is start plus length, which always equals
                    // fileLength; the 1000/5000 example gives "bytes 1000-4999/5000".
                    headerBuilder.add("Content-Range",
                            String.format(Locale.ENGLISH, "bytes %d-%d/%d",
                                    byteRange.getStart(),
                                    byteRange.getEnd(),
                                    byteRange.getStart() + byteRange.getLength()

                            ));

                }

                // The sink wraps clientSocket directly; the header text is only buffered here and
                // reaches the client when the stream method flushes.
                BufferedSink writer = Okio.buffer(Okio.sink(clientSocket));

                StringBuilder statusBuilder = new StringBuilder();
                statusBuilder.append(response.getStatusMessage()).
                        append(" ").
                        append(response.getStatusCode()).append(" ").
                        append(response.getContentType()).append("\r\n");

                Logger.debugFormat(TAG, "response statusLine: %s", statusBuilder.toString());

                Headers headers = headerBuilder.build();

                for (int i = 0; i < headers.size(); i++) {
                    statusBuilder.append(headers.name(i) + ": " + headers.value(i) + "\r\n");
                    Logger.debugFormat(TAG, "response header: %s: %s", headers.name(i), headers.value(i));
                }

                statusBuilder.append("\r\n");

                // The header is buffered but not flushed here, so it goes out with the first body
                // bytes; if the play type matches neither MPT nor MPT_CDN, nothing is flushed and
                // the socket is not closed by this method.
                writer.writeUtf8(statusBuilder.toString());

                // write content
                if (MediaPlayType.MPT.name().equalsIgnoreCase(mediaSource.getPlayType())) {
                    streamMp4(writer, byteRange.getStart(), byteRange.getLength());
                }else if (MediaPlayType.MPT_CDN.name().equalsIgnoreCase(mediaSource.getPlayType())){
                    streamMp4Cdn(writer, byteRange.getStart(), byteRange.getLength());
                }
            } else {

                Headers.Builder headerBuilder = new Headers.Builder();
                headerBuilder.add("Connection", "keep-alive")
                        .add("Content-Type", "text/html");

                // The 416 body is a fixed HTML page, and its length in chars is used as
                // Content-Length; this equals the byte count only while the text stays ASCII.
                String errorHead = "<html>\r\n" +
                        "<head><title>416 Requested Range Not Satisfiable</title></head>\r\n" +
                        "<body>\r\n" +
                        "<center><h1>416 Requested Range Not Satisfiable</h1></center>\r\n" +
                        "<hr><center>nginx/1.15.5</center>\r\n" +
                        "</body>\r\n" +
                        "</html>\r\n";

                String messages = "Requested Range Not Satisfiable";
                int code = 416;

                response.setStatusCode(code);
                response.setContentType(messages);


                headerBuilder.add("Content-Length", errorHead.length() + "");

                BufferedSink writer = Okio.buffer(Okio.sink(clientSocket));

                StringBuilder statusBuilder = new StringBuilder();
                statusBuilder.append(response.getStatusMessage()).
                        append(" ").
                        append(response.getStatusCode()).append(" ").
                        append(response.getContentType()).append("\r\n");

                Logger.debugFormat(TAG, "response statusLine: %s", statusBuilder.toString());
                Headers headers = headerBuilder.build();
                for (int i = 0; i < headers.size(); i++) {
                    statusBuilder.append(headers.name(i) + ": " + headers.value(i) + "\r\n");
                    Logger.debugFormat(TAG, "response header: %s: %s", headers.name(i), headers.value(i));
                }

                statusBuilder.append("\r\n");
                writer.writeUtf8(statusBuilder.toString());
                writer.writeUtf8(errorHead);
                // Unlike the 200 and 206 path, this branch flushes itself, and it leaves the
                // socket open and does not call the completion callback.
                writer.flush();
            }
        } else {

            PrintWriter out = new PrintWriter(remoteOutput);

            String response = "";
            try {
                // Any other path gets a plain text reply built from the host value; if building it
                // throws, the exception text is sent instead.
                response = request.getHost() + ":test";
                out.print(buildResponse(request, response));
            } catch (Exception e) {
                out.print(buildResponse(request, e.toString()));
            }

            out.flush();
        }

        Logger.debug(TAG, "writeData done.");
    }

    /**
     * read data from the connection, write it to the remote client
     *
     * @param writer
     * @param start
     * @param length
     */
    private void streamMp4(BufferedSink writer, long start, long length) throws IOException {

        // The aspect ratio is reported only for a request that starts at byte zero, so seeks do
        // not repeat the report.
        if (0 == start) {

            reportRangeProgress();
        }

        // The end position is passed as -1; isReady reports the stopped flag, which lets the
        // connection see that the handler has been stopped.
        ProxyStreamConnection connection = new ProxyStreamConnection(channelId, mediaSource, start, -1, false, false, "", new HandlerStatus() {
            @Override
            public boolean isReady() {
                return stopped;
            }

            @Override
            public int getCount() {
                return requestCount;
            }
        });
        Logger.debugFormat(TAG, "MptRequestHandler(%d) channelId:%d requestId:%d offset:%d size:%d", this.hashCode(), channelId, connection.getRequestId(), start, length);

        long lastTimestamp = System.currentTimeMillis();
        try {
            InputStream inputStream = connection.getInputStream();
            // The connection starts at a block boundary, and this is the number of leading bytes
            // in that block to drop before the requested start.
            int offset = (int) connection.getOffsetInBlock();

            byte[] databuf = new byte[131072];
            boolean initRead = true;
            int readSize = -1;
            int totalReadSize = 0;
            // Ends once length bytes have been written, when stop() or setKeepAlive(true) sets
            // stopped, when the stream ends, or on an IOException.
            while (totalReadSize < length && !stopped) {

                readSize = inputStream.read(databuf);
                if (readSize > 0) {
                    // Only the first non-empty read is logged and, for the first request, timed as
                    // the first read.
                    if (initRead) {
                        initRead = !initRead;
                        Logger.infoFormat(TAG, "MptRequestHandler(%d) channelId:%d requestId:%d skip:%d readSize:%d totalReadSize:%d",
                                this.hashCode(), channelId, connection.getRequestId(), offset, readSize, totalReadSize);

                        if (mediaSource != null) {
                            if (requestCount == 1) {
                                lastReadTime = SystemClock.elapsedRealtime();
                                AppState appState = mediaSource.getAppState();
                                if (appState != null) {
                                    appState.setFirstReadTime(lastReadTime);
                                }
                            }

                        }

                    }
                    // skip the leading bytes until the requested offset is reached
                    if (readSize > offset) {
                        writer.write(databuf, offset, readSize - offset);
                        totalReadSize += (readSize - offset);
                        offset = 0;
                    } else {
                        offset -= readSize;
                    }
                } else if (readSize < 0) {
                    break;
                } else {
                    // A zero-byte read waits 100 ms before polling again, so the loop does not
                    // spin while data is not yet available.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Logger.info(TAG, "thread interrupted.");
                    }
                }
            }

            // This flush sends the buffered header together with any remaining body bytes.
            writer.flush();

            if (1 == requestCount) {
                endTime = SystemClock.elapsedRealtime();
                AppState appState = mediaSource.getAppState();
                if (appState != null) {
                    appState.setLoadTimes(startTime, endTime);
                }
            }

        } catch (IOException e) {
            // The IOException is logged and not rethrown, so the finally block still runs and the
            // task's future completes normally.
            Logger.errorFormat(TAG, "MptRequestHandler(%d) channelId:%d requestId:%d clientSocket:%s port:%d" + e.getMessage(), this.hashCode(),
                    channelId,
                    connection.getRequestId(),
                    clientSocket.getInetAddress() != null ? clientSocket.getInetAddress().getHostAddress() : null, clientSocket.getPort());

        }
        finally {

            Logger.debugFormat(TAG, "MptRequestHandler(%d) channelId:%d requestId:%d lastTimestamp:%d count: %s", this.hashCode(), channelId, connection.getRequestId(), lastTimestamp, requestCount);

            // The upstream connection and the client socket are closed here whatever the outcome,
            // so each handler serves a single request on its socket.
            connection.close();
            if (null != clientSocket) {
                if (!clientSocket.isClosed()) {
                    clientSocket.close();
                }
            }

            if (null != completionListener) {
                completionListener.endRequest(requestCount);
                completionListener = null;
            }
        }
    }

    private void streamMp4Cdn(BufferedSink writer, long start, long length) throws IOException {
        Logger.info(TAG, "writeMP4CDNData");

        // Same opening as streamMp4: the aspect ratio is reported only when the range starts at
        // byte zero.
        if (0 == start) {

            reportRangeProgress();
        }

        // The connection gets the start position, the cookie field and the shared block list; it
        // supplies the block-relative skip offset read below.
        CdnConnection connection = new CdnConnection(mediaSource, start, httpClient, pendingItems);

        Logger.infoFormat(TAG, "MptRequestHandler(%d) offset:%d size:%d", this.hashCode(), start, length);

        long lastTimestamp = System.currentTimeMillis();
        try {
            InputStream inputStream = connection.getInputStream();
            int offset = (int) connection.getOffsetInBlock();

            byte[] databuf = new byte[131072];
            boolean initRead = true;
            int readSize = -1;
            int totalReadSize = 0;
            // This loop does not check stopped, and a zero-byte read loops again at once without
            // sleeping; it ends only when length bytes are written, the stream ends, or an
            // IOException is thrown.
            while (totalReadSize < length) {

                readSize = inputStream.read(databuf);
                if (readSize > 0) {
                    if (initRead) {
                        initRead = !initRead;

                        if (mediaSource != null) {
                            if (requestCount == 1) {
                                lastReadTime = SystemClock.elapsedRealtime();
                                AppState appState = mediaSource.getAppState();
                                if (appState != null) {
                                    appState.setFirstReadTime(lastReadTime);
                                }
                            }

                        }

                    }
                    Logger.debugFormat(TAG, "MptRequestHandler(%d) skip:%d readSize:%d totalReadSize:%d",
                            this.hashCode(), offset, readSize, totalReadSize);
                    // skip the leading bytes until the requested offset is reached
                    if (readSize > offset) {
                        writer.write(databuf, offset, readSize - offset);
                        totalReadSize += (readSize - offset);
                        offset = 0;
                    } else {
                        offset -= readSize;
                    }
                } else if (readSize < 0) {
                    Logger.errorFormat(TAG, "MptRequestHandler(%d) skip:%d readSize:%d", this.hashCode(), offset, readSize);
                    break;
                }
            }

            // A total below the requested size here means the stream ended early, and the client
            // receives fewer bytes than the Content-Length it was sent.
            Logger.infoFormat(TAG, "MptRequestHandler totalReadSize: %d size: %d", totalReadSize, length);
            writer.flush();

            if (1 == requestCount) {
                endTime = SystemClock.elapsedRealtime();
                AppState appState = mediaSource.getAppState();
                if (appState != null) {
                    appState.setLoadTimes(startTime, endTime);
                }
            }

        } catch (IOException e) {
            Logger.errorFormat(TAG, "MptRequestHandler(%d) clientSocket:%s port:%d%s", this.hashCode(),
                    clientSocket.getInetAddress() != null ? clientSocket.getInetAddress().getHostAddress() : null, clientSocket.getPort(),
                    e.getMessage());

        }
        finally {

            Logger.infoFormat(TAG, "MptRequestHandler(%d) lastTimestamp:%d", this.hashCode(), lastTimestamp);

            // Cleanup matches streamMp4: close both ends and fire the callback at most once.
            connection.close();
            if (null != clientSocket) {
                if (!clientSocket.isClosed()) {
                    clientSocket.close();
                }
            }

            if (null != completionListener) {
                completionListener.endRequest(requestCount);
                completionListener = null;
            }
        }
    }

    @Override
    public void start() {

        // Runs on the shared executor, so start() returns at once and any IOException is captured
        // in the Future rather than thrown to the caller.
        ExecutorService pool = ThreadPoolHolder.getInstance().executor;

        Callable<Long> c = new Callable<Long>() {
            @Override
            public Long call() throws IOException {

                long startTime = System.currentTimeMillis();
                processRequest(clientSocket);
                // The elapsed milliseconds are the Future's result; nothing in this class reads
                // that value.
                return System.currentTimeMillis() - startTime;
            }
        };

        // 执行任务并获取Future对象
        task = pool.submit(c);

    }

    @Override
    public void setKeepAlive(boolean notKeepAlive) {
        // True stops the streamMp4 loop at its next check, just as stop() does, but without
        // releasing any resources.
        this.stopped = notKeepAlive;
    }

    @Override
    public void setCallback(RequestCallback listener) {
        this.completionListener = listener;
    }

    @Override
    public void stop() {
        Logger.infoFormat(TAG, "MptRequestHandler(%d) stop", this.hashCode());
        stopped = true;

        // The fields are nulled before the socket is closed, so a worker that fails after this
        // point finds no callback to notify.
        completionListener = null;
        mediaSource = null;
        rangeInfo = null;

        // The block list is shared with the proxy's later handlers, so it is dropped, not cleared.
        pendingItems = null;

        // release the resources
        try {
            if (null != clientSocket) {
                if (!clientSocket.isClosed()) {
                    // Closing the socket makes blocked writes on the worker thread fail, which
                    // ends either copy loop through its IOException handler.
                    clientSocket.close();
                }
            }

            // The task is cancelled from a new thread, so stop() does not itself block on the
            // cancellation; cancel(true) also interrupts the worker, for example during the 100 ms
            // sleep.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (task != null) {
                        task.cancel(true);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
