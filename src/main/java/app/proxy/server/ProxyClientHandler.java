/*
 * Serves one client connection of a local HTTP streaming proxy: it parses a GET whose path is a
 * Base64-encoded source URL, answers with 200 or 206 headers, and relays body bytes from a head
 * cache file, a tail temp file or a remote source. Two threads share one SessionState: the serving
 * thread reads source data through relayStream into a bounded outQueue, while a writer thread
 * started in serve drains that queue to the client socket and mirrors every chunk into the
 * session's StreamSink. Either side, or cancel, ends the session through notifyDisconnected, which
 * both loops poll. The writer closes the client streams, and serve's finally unregisters the
 * socket from the server.
 */
package app.proxy.server;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import app.stream.proxy.ProxyUtils;
import app.stream.proxy.RangeRequest;
import app.stream.proxy.StatListener;
import app.stream.proxy.StreamDecorator;
import app.stream.proxy.StreamRuntimeException;
import app.stream.proxy.StreamSink;

import app.log.Logger;

import app.net.repeat.RepeatController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance serves exactly one accepted socket; run executes serve on the calling thread, and
 * serve spawns one extra writer thread for the client output.
 */
public class ProxyClientHandler implements Runnable {
    private static final String LOG_TAG = ProxyClientHandler.class.getSimpleName();

    private HttpProxyServer server;
    private Socket clientSocket;
    private StreamDecorator streamFactory;
    /**
     * Created fresh in serve, so cancel and postProxyEvent must cope with it still being null
     * before run starts.
     */
    private SessionState session;
    private String url;
    private StatListener listener;

    /**
     * Bound to the main looper, so every StatListener callback runs on that thread and never on
     * the socket or writer threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Optional; when null, fetchRemote opens the source directly instead of going through
     * RepeatController.
     */
    private RepeatController<ProxyResponse> responseCache;

    /**
     * State shared by the serving thread and the writer thread; the disconnected flag set here is
     * the stop signal both loops check.
     */
    private class SessionState {
        int id;
        Socket socket;
        RequestInfo requestInfo;
        ProxyResponse remoteResponse;
        StreamSink remoteRequest;

        BufferedSource clientSource;
        BufferedSink clientSink;
        OutputStream clientOutput;

        /**
         * Defaults to 1, which makes the block alignment in fetchRemote and the skip in
         * relayStream no-ops (any position modulo 1 is 0).
         */
        int streamBlockSize = 1;

        boolean disconnected = false;
        String disconnectedSide;

        long bytesToSend; // bytes the client should receive for its requested range
        volatile long bytesSent;   //whatever bytes to client even if there are not match the req range
        /**
         * Reset to 0 at the start of each relayStream call, so after a cache read followed by a
         * remote read it counts only the latest relay, excluding block-alignment bytes that were
         * skipped.
         */
        long bytesRead;

        /**
         * Fair lock; within this class only writeToClient acquires it, once per poll-and-write
         * pass, and releases it in the finally.
         */
        ReentrantLock queueLock;
        /**
         * Hand-off between relayStream (producer) and writeToClient (consumer), capacity 200
         * chunks of at most 2048 bytes each; set up in serve before the writer thread starts.
         */
        ArrayBlockingQueue<byte[]> outQueue;

        /**
         * The first caller wins: its side is recorded and later calls never change it. A repeat
         * from the same side is silently ignored; one from a different side is only logged.
         */
        public void notifyDisconnected(String side) {
            if (!disconnected) {
                disconnected = true;
                disconnectedSide = side;
                Logger.infoFormat(LOG_TAG, "[%d] notifyDisconnected by side[%s]", id, disconnectedSide);
            } else if (!StringUtils.equalsIgnoreCase(side, disconnectedSide)) {
                Logger.errorFormat(LOG_TAG, "[%d] session has been notified to end by side[%s]. Ignore this action from side[%s]", id, disconnectedSide, side);
            }
        }
    }

    /**
     * Parsed form of the client request; rangeEnd above zero means an explicit end, while
     * writeResponseHeaders treats zero as open-ended up to the known length.
     */
    private class RequestInfo {
        String realUrl;
        Properties params;
        Headers headers;
        int rangeStart;
        int rangeEnd;
    }

    public ProxyClientHandler(Socket socket, String url, StreamDecorator streamFactory, HttpProxyServer server,
                              RepeatController<ProxyResponse> responseCache) {
        this.clientSocket = socket;
        this.url = url;
        this.streamFactory = streamFactory;
        this.server = server;
        this.responseCache = responseCache;
    }

    /**
     * Reads header lines until the empty line that ends the HTTP header block; readUtf8LineStrict
     * throws if the stream ends before a line break.
     */
    private Headers.Builder readRequestHeaders(BufferedSource source) throws IOException {
        Headers.Builder hdrBuilder = new Headers.Builder();
        while (true) {
            String line = source.readUtf8LineStrict();
            if (line.length() == 0) break;

            // The test is a case-insensitive substring match on the whole line, so any header line
            // containing that text is left out, not just the Host header.
            boolean skipHeader = StringUtils.containsIgnoreCase(line, "Host");
            Logger.infoFormat(LOG_TAG, "[%d] StreamProxy client request header[%s] skip[%s]", session.id, line, skipHeader);
            if (!skipHeader) {
                hdrBuilder.add(line);
            }
        }
        return hdrBuilder;
    }

    @Override
    public void run() {
        serve(clientSocket);
    }

    /**
     * Takes the listener and session id once on the calling thread and posts the callback;
     * exceptions thrown by the listener are caught and logged so they never reach the main looper.
     */
    private void postProxyEvent(final int eventType, final long arg1, final long arg2, final String message) {
        // Local copy so a concurrent setListener cannot swap the listener between the null check
        // and the posted call.
        final StatListener statListener = listener;
        if (statListener != null) {
            // -1 marks events posted before serve has created a session.
            final int sessionId = session != null ? session.id : -1;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        statListener.onEvent(eventType, sessionId, arg1, arg2, message);
                    } catch (Exception e) {
                        Logger.errorFormat(LOG_TAG, "[%s] Error in posting proxy info event", sessionId);
                    }
                }
            });
        }
    }

    /**
     * Parses only the request line, for example "GET /aHR0cA HTTP/1.1" yields "aHR0cA"; a missing
     * token makes StringTokenizer throw, and any method other than GET aborts the request.
     */
    private String readRequestPath(BufferedSource in) throws IOException {
        String req = in.readUtf8LineStrict();
        StringTokenizer st = new StringTokenizer(req);
        String method = st.nextToken();
        Logger.infoFormat(LOG_TAG, "[%d] Request method[%s]", session.id, method);

        if (!method.equalsIgnoreCase("GET")) {
            throw new StreamRuntimeException("Unable to serve request, only GET is supported");
        }

        String uri = st.nextToken();
        // strip the leading slash
        uri = uri.substring(1);

        return uri;
    }

    /**
     * Collapses multi-valued parameters by keeping only the first value for each key.
     */
    private Properties parseQueryParams(String url) throws UnsupportedEncodingException {
        Properties params = new Properties();
        for (Map.Entry<String, List<String>> param : ProxyUtils.parseQueryParams(url).entrySet()) {
            params.setProperty(param.getKey(), param.getValue().get(0));
        }
        return params;
    }

    /**
     * Order matters: the request line must be consumed before the header lines, since both are
     * read from the same buffered source.
     */
    private RequestInfo buildRequestInfo(BufferedSource httpContext) throws IOException {
        String url = readRequestPath(httpContext);
        // The path is Base64 text of the real source URL, decoded with the flag passed here, and
        // the bytes are turned into a String with the platform default charset.
        String realUrl = new String(Base64.decode(url.getBytes("utf-8"),2));

        Logger.debugFormat(LOG_TAG, "[%d] Param url:%s, realUrl:%s", session.id, url, realUrl);
        Properties params = parseQueryParams(realUrl);
        Headers requestHeaders = readRequestHeaders(httpContext).build();
        RangeRequest rangeRequest = ProxyUtils.parseRangeHeader(requestHeaders);

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.realUrl = realUrl;
        requestInfo.params = params;
        requestInfo.headers = requestHeaders;
        // Range positions are narrowed from long to int here; the rest of the class keeps them as
        // int.
        requestInfo.rangeStart = (int) rangeRequest.getStart();
        requestInfo.rangeEnd = (int) rangeRequest.getEnd();
        return requestInfo;
    }

    /**
     * Runs on its own thread for the whole session. Each pass polls one chunk, writes it to the
     * socket, and stops once bytesToSend is reached, the socket closes, the session is
     * disconnected with an empty queue, or an error or interrupt occurs. It then closes the client
     * streams and ends the StreamSink.
     */
    private void writeToClient(SessionState session) {
        while (true) {
            try {
                // Interruptible, so cancelling the thread while it waits for the lock ends the
                // loop through the InterruptedException branch.
                session.queueLock.lockInterruptibly();

                // The 5-second timeout lets the loop recheck the socket and the disconnected flag
                // even when no data arrives.
                byte[] buffer = session.outQueue.poll(5, TimeUnit.SECONDS);
                if (buffer != null) {
                    // write clientOutQ to Client
                    long leftBytesToSend = (session.bytesToSend - session.bytesSent);
                    // Clips the final chunk to the requested length. For example, with bytesToSend
                    // 8000, bytesSent 7000 and a 2048-byte chunk, left is 1000, so only 1000 bytes
                    // are written, bytesSent becomes 8000 and the loop ends.
                    if (leftBytesToSend < buffer.length) {
                        session.clientOutput.write(buffer, 0, (int) leftBytesToSend);
                        session.clientOutput.flush();
                        session.bytesSent += leftBytesToSend;

                        // The full chunk, not the clipped part, is passed to the StreamSink.
                        session.remoteRequest.write(null, buffer, 0, buffer.length);
                        Logger.infoFormat(LOG_TAG, "[%d] Client read enough bytes[%d] for request count[%d] and break", session.id, session.bytesSent, session.bytesToSend);
                        break;
                    } else {
                        session.clientOutput.write(buffer);
                        session.clientOutput.flush();

                        session.bytesSent += buffer.length;
                        session.remoteRequest.write(null, buffer, 0, buffer.length);
                    }
                } else {
                    // On a poll timeout the queue length is reported to the listener as a
                    // buffer-size update.
                    int bufferBytesSizeKb = session.outQueue.size() * 1024 / 1024;
                    postProxyEvent(1, bufferBytesSizeKb, 0, "ClientReadBufferSizeUpdate");

                    Logger.debugFormat(LOG_TAG, "[%d] Client clientReadBufferQ cancelOverFlows time out after 5s disconnected[%s]", session.id, session.disconnected);
                }

                // Checked after every pass, so a closed socket stops the writer even while data is
                // still queued.
                if (clientSocket.isClosed()) {
                    Logger.infoFormat(LOG_TAG, "[%d] Client socket closed", session.id);
                    break;
                }
                // Only exits when both conditions hold, so chunks queued before a disconnect are
                // still written out.
                if (session.disconnected && session.outQueue.isEmpty()) {
                    Logger.infoFormat(LOG_TAG, "[%d] Client notifyDisconnected found and clientReadBufferQ is empty, stop", session.id);
                    break;
                }
            } catch (InterruptedException e) {
                Logger.debugFormat(LOG_TAG, "[%d] Client clientReadBufferQ reading thread has been interrupted", session.id);
                break;
            } catch (Exception e) {
                // Message text decides whether the failure is logged as a normal client hang-up or
                // as an error; either way the loop ends.
                if (StringUtils.containsIgnoreCase(e.getMessage(), "ECONNRESET")
                        || StringUtils.containsIgnoreCase(e.getMessage(), "EPIPE")
                        || StringUtils.containsIgnoreCase(e.getMessage(), "sendto failed")
                        || StringUtils.containsIgnoreCase(e.getMessage(), "Socket closed")) {
                    Logger.infoFormat(LOG_TAG, "[%d] Connection closed by client side", session.id);
                    break;
                } else {
                    Logger.errorFormat(LOG_TAG, "[%d] Error while reading clientOutQ from client side", session.id);
                    break;
                }
            } finally {
                session.queueLock.unlock();
            }
        }
        // Marks the session ended from the client side, which in turn stops relayStream's inner
        // loop and serve's wait loop.
        postProxyEvent(2, 0, 0, "ClientReadBufferSizeClosed");
        session.notifyDisconnected("client");
        Logger.infoFormat(LOG_TAG, "[%d] Client clientReadBufferQ cancelOverFlows ended. disconnected[%s]", session.id, session.disconnected);
        // the writer closes the client connection once its queue is drained
        ProxyUtils.closeQuietly(session.clientSink);
        ProxyUtils.closeQuietly(session.clientSource);
        // The writer may finish before serve has created the StreamSink, for example when the
        // request line fails to parse.
        if (session.remoteRequest != null) {
            // An interrupted writer aborts the sink; a normal end closes it.
            if (Thread.currentThread().isInterrupted()) {
                session.remoteRequest.abort();
            } else {
                ProxyUtils.closeQuietly(session.remoteRequest);
            }
        }
    }

    /**
     * Resumes after whatever was already sent and rounds the start down to a block boundary.
     * Example: rangeStart 1000, bytesSent 500, block size 512 gives 1500 - (1500 % 512) = 1500 -
     * 476 = 1024; relayStream later skips the 476 extra bytes.
     */
    private ProxyResponse fetchRemote(final SessionState ss) throws IOException {
        long rangeFetchStartPosition = ss.requestInfo.rangeStart;
        // bytesSent is non-zero here only when a head-cache read in serve already delivered part
        // of the range.
        if (ss.bytesSent > 0) {
            rangeFetchStartPosition += ss.bytesSent;
        }
        // align the fetch position to the stream block size
        final long actualStartPos = rangeFetchStartPosition - (rangeFetchStartPosition % ss.streamBlockSize);

        // The same SourceRequest object is reused whether the open happens directly or inside the
        // RepeatController handler.
        final SourceRequest request = server.config.getSourceFactory().createRequest(ss.requestInfo.realUrl, actualStartPos);
        // Without a controller the open happens directly on this thread, with no repeat handling.
        if (responseCache == null)
            return server.config.getSourceFactory().open(request);

        // The -1 passed in the end position leaves the request open-ended. The handler below tells
        // the controller whether the session has ended, how to perform the open, and which status
        // code and detail (the MIME type) to report for a response.
        return responseCache.request(new RepeatController.RequestInfo(ss.id, ss.requestInfo.realUrl, actualStartPos, -1),
                RepeatController.ReportPolicy.ALWAYS_REPORT, new RepeatController.ResponseHandler<ProxyResponse>() {
                    @Override
                    public void beforePost() {
                    }

                    @Override
                    public boolean isDisconnected() {
                        // Lets the controller see a client disconnect or cancel while it is
                        // working on the request.
                        return ss.disconnected;
                    }

                    @Override
                    public void beforeTake() {
                    }

                    @Override
                    public ProxyResponse execute() throws IOException {
                        return server.config.getSourceFactory().open(request);
                    }

                    @Override
                    public void onTake(ProxyResponse proxyResponse) {

                    }

                    @Override
                    public void afterTake() {

                    }

                    @Override
                    public void afterPost() {

                    }

                    @Override
                    public int getCode(ProxyResponse proxyResponse) {
                        return proxyResponse.getStatusCode();
                    }

                    @Override
                    public String getDetail(ProxyResponse proxyResponse) {
                        return proxyResponse.getMimeType();
                    }
                });
    }

    /**
     * Reads the source in 2048-byte chunks and queues them for the writer. Every chunk first
     * enters a local overflow queue of 4000 chunks and is then moved to the client queue in order,
     * so reading keeps going while the client is slow. Stops at end of stream, on interrupt or on
     * disconnect, and always closes the source.
     */
    private void relayStream(InputStream source, SessionState ss) throws IOException {
        ArrayBlockingQueue<byte[]> overflowBufferQ = null;
        ss.bytesRead = 0;
        try {
            byte[] exoStreamBuffer = new byte[2048];
            overflowBufferQ = new ArrayBlockingQueue<>(4000, true);

            // skip the bytes between the block-aligned fetch position and the requested position
            long bytesReadInBlock = (ss.requestInfo.rangeStart + ss.bytesSent) % ss.streamBlockSize;

            // Discards the bytes between the block-aligned fetch start and the real position: with
            // a position of 1500 and a block size of 512, 476 bytes are read and dropped.
            if (bytesReadInBlock > 0) {
                for (int i = 0; i < bytesReadInBlock; i++) {
                    // Stops skipping early at end of stream or once the session is disconnected.
                    if (source.read() != -1 && !ss.disconnected) continue;

                    break;
                }
            }
            Logger.infoFormat(LOG_TAG, "[%d] Skipped stream block sync size[%d] notifyDisconnected[%s]", ss.id, bytesReadInBlock, ss.disconnected);

            long lastListenerLogTime = 0;
            while (true) {
                int remIn;

                // Checked once per read; an interrupted serving thread returns without draining
                // the overflow queue.
                if (!Thread.currentThread().isInterrupted()) {
                    // read
                    remIn = source.read(exoStreamBuffer);
                    // A read of -1 skips to the drain below; any other count, including 0, is
                    // queued as a chunk.
                    if (remIn != -1) {
                        if (remIn == 0) {
                            Logger.errorFormat(LOG_TAG, "[%d] Server returned 0 bytes array, remote[%s]", ss.id, ss.requestInfo.realUrl);
                        }

                        ss.bytesRead += remIn;

                        // A fresh array of exactly the bytes read, because the read buffer is
                        // reused on the next iteration while the queued chunk may still be
                        // waiting.
                        byte[] buffer = new byte[remIn];
                        System.arraycopy(exoStreamBuffer, 0, buffer, 0, remIn);

                        boolean overflowBufOfferOK = false;
                        // Each pass first tries to move the oldest overflow chunk into the client
                        // queue, then tries to park the new chunk; the loop ends once the new
                        // chunk is parked and either the client queue is full or the overflow
                        // queue is empty.
                        while (!ss.disconnected) {
                            // move buffered data from the overflow queue to the client queue
                            if (!overflowBufferQ.isEmpty()) {
                                // Peek, then remove only after a successful offer, so a chunk is
                                // never lost or reordered when the client queue is full.
                                byte[] producedBuffer = overflowBufferQ.peek();
                                if (ss.outQueue.offer(producedBuffer, 100, TimeUnit.MILLISECONDS)) {
                                    overflowBufferQ.remove();
                                } else {
                                    long currentTime = System.currentTimeMillis();
                                    // Throttles the full-queue report to at most one every 5
                                    // seconds.
                                    if (currentTime - lastListenerLogTime >= 5000) {
                                        // Estimates size assuming full 2048-byte chunks, so 10
                                        // queued chunks are reported as 20 KB.
                                        int bufferBytesSizeKb = overflowBufferQ.size() * 2048 / 1024;
                                        Logger.debugFormat(LOG_TAG, "[%d] ClientOutQ is full. overflowBufferQ[%d] bytesSizeKb[%d], clientOutQ[%d]", ss.id,
                                                overflowBufferQ.size(), bufferBytesSizeKb, ss.outQueue.size());

                                        postProxyEvent(3, bufferBytesSizeKb, 0, "ServerOverflowBufferSizeUpdate");
                                        lastListenerLogTime = currentTime;
                                    }
                                }
                            }

                            if (!overflowBufOfferOK) {
                                // The flag stays true after success, so the same chunk is never
                                // queued twice on later passes.
                                overflowBufOfferOK = overflowBufferQ.offer(buffer, 200, TimeUnit.MILLISECONDS);
                                if (!overflowBufOfferOK) {
                                    int bufferKbSize = overflowBufferQ.size() * 2048 / 1024;
                                    postProxyEvent(3, bufferKbSize, 0, "ServerOverflowBufferSizeUpdate");
                                    Logger.warnFormat(LOG_TAG, "[%d] overflowBufferQ[%d] full, clientOutQ[%d]. Wait...", ss.id, overflowBufferQ.size(), ss.outQueue.size());
                                }
                            }

                            if (overflowBufOfferOK) {
                                // Reads the next chunk as soon as the client queue has no room
                                // left or nothing is waiting in overflow.
                                if (ss.outQueue.remainingCapacity() == 0 || overflowBufferQ.isEmpty()) {
                                    break;
                                }
                            }

                        }

                        // A disconnect during the wait falls through, which skips the drain loop
                        // and returns.
                        if (!ss.disconnected)
                            continue;

                        Logger.infoFormat(LOG_TAG, "[%d] Server disconnected by client lost connection", ss.id);
                    }

                    // hand the remaining buffered chunks to the client queue
                    while (!ss.disconnected && !overflowBufferQ.isEmpty()) {
                        // At end of stream the remaining chunks are moved in order, retrying every
                        // 100 ms until the queue is empty or the session ends.
                        if (ss.outQueue.offer(overflowBufferQ.peek(), 100, TimeUnit.MILLISECONDS)) {
                            overflowBufferQ.remove();
                        }
                    }

                    Logger.infoFormat(LOG_TAG, "[%d] Read bytes count[%d] c", ss.id, ss.bytesRead);
                    // Normal end of stream; control goes back to serve.
                    return;
                }

                // Reached only when the thread was interrupted before a read.
                Logger.infoFormat(LOG_TAG, "[%d] Read bytes count[%d] c", ss.id, ss.bytesRead);
                return;
            }

        } catch (IOException ioe) {
            Logger.infoFormat(LOG_TAG, "[%d] Error in reading http response stream. read bytes count[%d]", ss.id, ss.bytesRead);
            // Read failures reach serve's catch block after the byte count is logged.
            throw ioe;
        } catch (InterruptedException ie) {
            // An interrupt while waiting on a queue ends the relay quietly; the finally still
            // runs.
            Logger.warn(LOG_TAG, "InterruptedException in server side, ignore it");
        } finally {
            // Runs on every exit path, so the listener always gets a closing event for the
            // overflow buffer.
            postProxyEvent(4, 0, 0, "ServerOverflowBufferClosed");
            ProxyUtils.closeQuietly(source);
        }
    }

    /**
     * offset is the absolute position of the first byte, which the decorator receives together
     * with the raw remote stream.
     */
    private void streamRemote(long offset, ProxyResponse result, SessionState ss) throws IOException {
        InputStream remote = result.getStream();
        if (streamFactory != null) {
            remote = streamFactory.decorateInputStream(offset, remote);
        }
        relayStream(remote, ss);
    }

    /**
     * Writes the status line and headers and sets bytesToSend, which the writer uses to clip
     * output. Any range start or end above zero yields 206, otherwise 200; lengths come from
     * server.pendingBytes, so it must be known before this is called.
     */
    private void writeResponseHeaders(RequestInfo request, BufferedSink out) throws IOException {
        String mime = ProxyUtils.getMimeType(request.realUrl);
        int responseStatus;
        String reasonPhrase;
        if (request.rangeStart > 0 || request.rangeEnd > 0) {
            responseStatus = 206;
            reasonPhrase = "Partial Content";
        } else {
            responseStatus = 200;
            reasonPhrase = "OK";
        }

        String statusLine = String.format(Locale.ENGLISH, "%s %d %s\r\n", "HTTP/1.1", responseStatus, reasonPhrase);
        out.writeUtf8(statusLine);
        Logger.infoFormat(LOG_TAG, "[%d] Response cache status line:%s", session.id, statusLine);

        // Headers
        Headers.Builder headersBuilder = new Headers.Builder()
                .add("Accept-Ranges", "bytes")
                .add("Content-Type", mime)
                .add("Connection", "keep-alive");
        long realLenWritten = server.pendingBytes; // full length unless a range was requested
        // Example: pendingBytes 10000, rangeStart 2000 and no end gives end 9999, Content-Length
        // 8000 and "bytes 2000-9999/10000".
        if (responseStatus == 206) {
            int rangeStart = request.rangeStart;
            // An open-ended range runs to the last byte of the known length.
            long rangeEndVal = request.rangeEnd > 0 ? request.rangeEnd : server.pendingBytes - 1;
            realLenWritten = rangeEndVal - rangeStart + 1;
            headersBuilder.add("Content-Range", String.format(Locale.ENGLISH, "bytes %d-%d/%d", rangeStart, rangeEndVal, server.pendingBytes));
        }
        headersBuilder.add("Content-Length", Long.toString(realLenWritten));
        // Overwrites the value serve set just before the call, so the writer clips to this length.
        session.bytesToSend = realLenWritten;
        Headers outHeaders = headersBuilder.build();

        for (int i = 0; i < outHeaders.size(); ++i) {
            Logger.infoFormat(LOG_TAG, "[%d] Cache response header[%s : %s]", session.id, outHeaders.name(i), outHeaders.value(i));
            out.writeUtf8(outHeaders.name(i)).writeUtf8(": ").writeUtf8(outHeaders.value(i)).writeUtf8("\r\n");
        }
        // The empty line ends the header block; the flush sends the headers before any body chunk
        // is queued.
        out.writeUtf8("\r\n");
        out.flush();
    }

    /**
     * Streams a local file from offset through the same relay path as remote data, closing the
     * file reader afterwards even on failure.
     */
    private void readFromCache(SessionState ss, String cacheFile, long offset) throws IOException {
        BufferedSource reader = Okio.buffer(Okio.source(new File(cacheFile)));
        try {
            InputStream in = reader.inputStream();
            in.skip(offset);
            relayStream(in, ss);
            Logger.infoFormat(LOG_TAG, "[%d] Send bytes count[%d] from local cache, read buffer queue[%d]", ss.id, ss.bytesSent, ss.outQueue.size());
        } finally {
            ProxyUtils.closeQuietly(reader);
        }
    }

    /**
     * Drives one request: start the writer, parse the request, send headers if the length is
     * known, serve from the head cache or tail file when applicable, then wait for the queue to
     * drain and fetch the rest remotely. Errors are logged with transfer statistics, and the
     * finally always marks the server side ended and unregisters the socket.
     */
    private void serve(Socket clientSocket) {
        session = new SessionState();
        // The identity hash only tags log lines and events; it is not guaranteed unique.
        session.id = session.hashCode();

        // The decorator's block size must be known before fetchRemote aligns positions.
        if (streamFactory != null) {
            session.streamBlockSize = streamFactory.getBlockSize();
            Logger.infoFormat(LOG_TAG, "[%d] Apply server stream block size[%d] from ServerInputStreamFactory", session.id, session.streamBlockSize);
        }

        long requestStartTime = System.currentTimeMillis();
        BufferedSource clientIn = null;
        long remoteRequestTime = -1;
        long bytesSentToRemoteBegin = -1;
        try {
            long currentPos = -1;
            // Both must exist before the writer thread starts, because it uses them right away.
            session.outQueue = new ArrayBlockingQueue<>(200, true);
            session.queueLock = new ReentrantLock(true);

            // Started before the request is parsed, so a failure later in serve still ends with
            // the writer closing the client connection.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    writeToClient(session);
                }
            }).start();

            clientIn = Okio.buffer(Okio.source(clientSocket));
            session.clientSource = clientIn;
            session.socket = clientSocket;

            // Processing client request header
            session.requestInfo = buildRequestInfo(clientIn);

            RequestInfo request = session.requestInfo;
            // The sink is created from the decoded query parameters and receives every chunk the
            // writer sends.
            session.remoteRequest = server.config.getStreamFactory().create(session.requestInfo.params);
            session.clientSink = Okio.buffer(Okio.sink(clientSocket));
            session.clientOutput = clientSocket.getOutputStream();

            // Content length already known: the response headers can be written now
            if (server.pendingBytes > 0) {
                // Provisional value; writeResponseHeaders replaces it with the range-based length.
                session.bytesToSend = server.pendingBytes - request.rangeStart;
                writeResponseHeaders(session.requestInfo, session.clientSink);
            }

            // Serve from the head cache file or the tail temp file when the range starts inside them
            boolean remoteRequestRequired = true;
            // While the server is paused, a range starting inside the head cache is served from
            // cacheFile first, and the remote fetch then continues after the bytes already sent.
            if (server.paused && request.rangeStart < server.config.getMaxCacheSize()) {
                currentPos = request.rangeStart;
                Logger.infoFormat(LOG_TAG, "[%d] Prepare to read first cache, pos[%d], file pos[%d]", session.id, request.rangeStart, currentPos);
                readFromCache(session, server.cacheFile, currentPos);
            } else if (server.closing && request.rangeStart >= server.pendingBytes - server.config.getMaxTempSize()) {
                // Example: pendingBytes 10000, tail size 3000 and rangeStart 8000 gives file
                // position 8000 - 7000 = 1000; the request is then served only from the tail file.
                currentPos = request.rangeStart - (server.pendingBytes - server.config.getMaxTempSize());
                Logger.infoFormat(LOG_TAG, "[%d] Prepare to read last cache, range start[%d], cache file pos[%d]",
                        session.id, request.rangeStart, currentPos);
                readFromCache(session, server.tempFile, currentPos);
                remoteRequestRequired = false;
            }
            if (remoteRequestRequired) {
                // Only called when not paused, with the requested start.
                if (!server.paused) {
                    server.setSourceLength(request.rangeStart);
                }
                // Wait until the client output queue is drained and its last chunk is sent
                while (true) {
                    // Polls every 100 ms until the writer has flushed the cache data, so the
                    // remote fetch resumes from an accurate bytesSent; a disconnect ends the wait
                    // at once.
                    if (!session.outQueue.isEmpty() || session.bytesSent < session.bytesRead) {
                        if (!session.disconnected) {
                            Logger.infoFormat(LOG_TAG, "[%d] Remote request is waiting for buffered queue empty [%d]", session.id, session.outQueue.size());
                            Thread.sleep(100);
                            continue;
                        }
                    }

                    Logger.infoFormat(LOG_TAG, "[%d] Remote request stopped waiting for buffered queue size[%d]", session.id, session.outQueue.size());
                    break;
                }

                // The early return still runs the finally block below.
                if (session.disconnected) {
                    // Client disconnected, so ignore the remote request
                    Logger.infoFormat(LOG_TAG, "[%d] Ignore the remote request caused by client disconnected", session.id);
                    return;
                }

                Logger.debugFormat(LOG_TAG, "[%d] Executing http remote request, remote[%s]", session.id, session.requestInfo.realUrl);
                Logger.infoFormat(LOG_TAG, "[%d] Executing http remote request", session.id);
                long remoteRequestStart = System.currentTimeMillis();
                // Event 7 carries the fetch start time and event 8 the elapsed fetch time.
                postProxyEvent(7, remoteRequestStart, 0, "");
                session.remoteResponse = fetchRemote(session);
                remoteRequestTime = System.currentTimeMillis() - remoteRequestStart;
                bytesSentToRemoteBegin = -1;
                postProxyEvent(8, remoteRequestTime, 0, "");
                Logger.infoFormat(LOG_TAG, "[%d] Http remote response code[%d], time[%dms]", session.id, session.remoteResponse.getStatusCode(), remoteRequestTime);
                Map<String, ?> headers = session.remoteResponse.getHeaders();
                for (String key : headers.keySet()) {
                    Logger.infoFormat(LOG_TAG, "[%d] Http remote response header[%s : %s]", session.id, key, headers.get(key));
                }

                if (!Thread.currentThread().isInterrupted()) {
                    // Content length unknown so far: take it from the remote response
                    if (server.pendingBytes == 0) {
                        // First response for this server: the length is taken from the remote
                        // response, and the headers are written only now.
                        server.pendingBytes = session.remoteResponse.getContentLength();
                        session.bytesToSend = server.pendingBytes - request.rangeStart;
                        writeResponseHeaders(session.requestInfo, session.clientSink);
                    }

                    // Absolute position of the next byte the client needs, handed to the stream
                    // decorator.
                    long remoteServerSendStartPosition = session.requestInfo.rangeStart + session.bytesSent;
                    bytesSentToRemoteBegin = System.currentTimeMillis();
                    streamRemote(remoteServerSendStartPosition, session.remoteResponse, session);
                }
            }

        } catch (Exception e) {
            // Aborts rather than closes the sink on any failure.
            if (session.remoteRequest != null) {
                session.remoteRequest.abort();
            }

            // Connection resets and broken pipes count as a normal client hang-up and skip the
            // statistics log.
            if (StringUtils.containsIgnoreCase(e.getMessage(), "ECONNRESET") || StringUtils.containsIgnoreCase(e.getMessage(), "EPIPE")) {
                Logger.infoFormat(LOG_TAG, "[%d] Connection closed by client", session.id);
            } else {
                long downloadTimeMs = -1;
                if (bytesSentToRemoteBegin >= 0) {
                    downloadTimeMs = System.currentTimeMillis() - bytesSentToRemoteBegin;
                }
                long downloadFlow = -1;
                if (downloadTimeMs > 0) {
                    // Bytes per millisecond, which is roughly the KB/s figure logged; stays -1
                    // when streaming never started or took no measurable time.
                    downloadFlow = session.bytesRead / downloadTimeMs;
                }
                String remote = "";
                int code = -1;
                String msg = "";
                String headers = "";
                if (session.requestInfo != null) {
                    remote = session.requestInfo.realUrl;
                }
                if (session.remoteResponse != null) {
                    try {
                        code = session.remoteResponse.getStatusCode();
                        msg = session.remoteResponse.getMimeType();
                        if (session.remoteResponse.getHeaders() != null) {
                            headers = session.remoteResponse.getHeaders().toString();
                        }
                    } catch (Exception ex) {
                        // ignore
                    }
                }
                long requestTimeMs = System.currentTimeMillis() - requestStartTime;
                Logger.errorFormat(LOG_TAG, "[%d] Error while serving client request, elapsedTime[%d], requestBytes[%d], readBytes[%d], sendBytes[%d], remoteResponseTime[%d], remoteDownloadTime[%d], downloadSpeed[%d KB/S], remote[%s], code[%d], message[%s], headers[%s]",
                        session.id, requestTimeMs, session.bytesToSend, session.bytesRead, session.bytesSent, remoteRequestTime, downloadTimeMs, downloadFlow, remote, code, msg, headers);
            }
        } finally {
            // notifyDisconnected of http server session; the writer closes the client connection
            session.notifyDisconnected("server");

            // close remote request connection
            if (session.remoteResponse != null) {
                // The remote response is closed here; the client streams are closed by the writer
                // thread.
                ProxyUtils.closeQuietly(session.remoteResponse);
            }

            // Removing the socket from both server collections lets the server forget this
            // connection whatever the outcome.
            server.openSockets.remove(clientSocket);
            server.socketHandlers.remove(clientSocket);
        }
    }

    /**
     * Only sets the disconnected flag; the relay and writer loops notice it on their next check,
     * and the writer still drains any chunks already queued.
     */
    public void cancel() {
        if (session != null) {
            session.notifyDisconnected("manager");
        }
    }

    /**
     * Takes effect for events posted after the call, since postProxyEvent reads the field at
     * posting time.
     */
    public void setListener(StatListener listener) {
        this.listener = listener;
    }
}
