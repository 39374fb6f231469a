/*
 * Serves one client connection as an HTTP proxy for a GET request. It parses the request line and
 * headers into a RequestInfo, serves any byte range already held by a completed cache segment,
 * then opens a remote stream for the remainder. A producer path (serve, which calls
 * pumpServerStream) and a separate consumer thread (pumpClientBuffer) share a Session. Bytes move
 * from the producer, through a local overflow queue, into the session's bounded clientQueue, and
 * from there to the client socket. Either side, or the manager through setPaused, ends the
 * exchange by setting the session's one-way disconnected flag. Subclasses supply adjustRange and
 * createSourceHandler, and statistics are reported to a StatListener.
 */
package app.stream.proxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;
import app.log.Logger;
import app.proxy.engine.ChunkedOutputStream;
import app.mp4.box.BoxSource;
import mps.preload.cache.CacheSegment;
import app.stream.proxy.ProxyUrlCodec.ProxyAddress;
import app.net.repeat.RepeatController;

/**
 * One instance handles one accepted client socket. run() drives serve() on the caller's thread,
 * and serve() starts a second thread that drains the same session toward the client.
 */
public abstract class StreamProxy
        implements
        DataSource {
    /**
     * Per-request state read and written by both the serving thread and the client-draining
     * thread. A fresh instance is created at the start of every serve() call.
     */
    public class Session {
        /**
         * Set to the instance's hashCode in serve() and used only to tag log lines and events.
         */
        public int id;

        @SuppressWarnings("hiding")
        public RequestInfo request;

        public Socket socket;

        public okio.BufferedSource clientIn;

        public okio.BufferedSink clientSink;

        public OutputStream clientOut;

        /**
         * Optional sink that receives a copy of every buffer written to the client. It is aborted
         * on errors or interruption and closed otherwise.
         */
        public StreamSink httpProxy;

        /**
         * Set only through notifyDisconnected and never cleared. Both pump loops poll it to stop.
         */
        public boolean disconnected = false;

        public String disconnectSide;

        /**
         * Responses still open for this session. pumpClientBuffer closes each one and then sets
         * the field to null during teardown.
         */
        public List<ProxyResponse> pendingResponses = new ArrayList<>();

        /**
         * Zero means not yet known. serve() fills it from a cache segment's request length or from
         * getContentLength().
         */
        public long contentLength = 0;

        /**
         * Number of bytes the client should receive, computed as contentLength minus rangeStart.
         * The consumer stops once sendByteCount reaches it. A negative value disables that limit.
         */
        public long requestByteCount;

        /**
         * Defaults to 1, so the modulo in computeStartPosition yields a sync size of zero when no
         * StreamDecorator supplies a block size.
         */
        public int streamBlockSize = 1;

        /**
         * Bytes actually written to the client, updated by the consumer thread. serve() also uses
         * it to choose where the remote request resumes.
         */
        public long sendByteCount;

        /**
         * Leading bytes that pumpServerStream reads and discards before relaying, set by
         * computeStartPosition.
         */
        public long syncSize = 0;

        /**
         * Bounded (200 entries, fair) handoff between the producer and the consumer thread. Each
         * entry is one chunk of at most 8192 bytes.
         */
        public ArrayBlockingQueue<byte[]> clientQueue;

        /**
         * Fair lock that the consumer holds for each poll-and-write iteration.
         */
        public ReentrantLock clientLock;

        public InputStream remoteStream;

        protected Session() {
        }

        /**
         * Falls back to the socket pool's getUrl() value and replaces it with any User-Agent
         * header, matched case-insensitively. If a name appears more than once, the last match
         * wins.
         */
        public String getUserAgent() {
            String userAgent = StreamProxy.this.socketPool.getUrl();
            okhttp3.Headers headers = session.request.headers;
            for (String headerName : headers.names()) {
                if (headerName.equalsIgnoreCase("User-Agent")) {
                    userAgent = headers.get(headerName);
                }
            }
            return userAgent;
        }

        /**
         * The first caller wins. Its side code ("client", "server" or "manager" in this class) is
         * recorded, and later calls are only logged as warnings.
         */
        public void notifyDisconnected(String sideCode) {
            if (!this.disconnected) {
                this.disconnected = true;
                this.disconnectSide = sideCode;
                Logger.infoFormat(LOG_TAG, "[%d] notifyDisconnected by side[%s]", this.id,
                        this.disconnectSide);
            } else {
                Logger.warnFormat(LOG_TAG,
                        "[%d] session has been notified to end by"
                                + " side[%s]. Ignore this action from side[%s]", this.id,
                        this.disconnectSide, sideCode);
            }
        }
    }

    /**
     * Parsed form of the client's request, built by parseRequest and kept on the session.
     */
    public class RequestInfo {
        public String url;

        public Properties properties;

        /**
         * The four proxy fields are set only when the request names a proxy other than "none".
         */
        public String proxyHost;

        public int proxyPort;

        public String proxyUser;

        public String proxyPassword;

        public String user;

        public String password;

        public String tag;

        public okhttp3.Headers headers;

        public List<String> cookies;

        /**
         * rangeStart and rangeEnd come from the Range header through ProxyUtils.parseRangeHeader.
         */
        public long rangeStart;

        public long rangeEnd;

        protected RequestInfo() {
        }
    }

    private static final String LOG_TAG = StreamProxy.class.getSimpleName();

    /**
     * Created by setListener. It is fed bytes only for requests starting at offset 0, and it is
     * stopped when the server pump ends or on shutdown.
     */
    protected AspectRatioProbe remoteHandler;

    protected StatListener listener;

    /**
     * Replaced at the start of every serve() call. Most methods read the current session through
     * this field.
     */
    protected Session session;

    protected BoxSource localCache;

    /**
     * Supplies cache segments, proxy endpoints, the mirror sink factory and HTTP clients. It takes
     * back the client socket when the consumer finishes.
     */
    protected StreamSource socketPool;

    protected RepeatController<ProxyResponse> responseCache;

    protected Socket clientSocket;

    /**
     * Optional. It provides the stream block size and wraps the remote stream before relaying.
     */
    protected StreamDecorator streamFactory;

    /**
     * Only stores the collaborators. No I/O happens until run() is called.
     */
    public StreamProxy(Socket clientSocket, StreamDecorator parsFactory, StreamSource socketPool,
            RepeatController<ProxyResponse> httpService, BoxSource localCache) {
        this.clientSocket = clientSocket;
        this.streamFactory = parsFactory;
        this.socketPool = socketPool;
        this.responseCache = httpService;
        this.localCache = localCache;
    }

    /**
     * Reads header lines until the blank line that ends the HTTP header block. readUtf8LineStrict
     * throws if the stream ends before a newline. Lines starting with "Host" are dropped because
     * the remote request targets a different host. The match is a case-sensitive prefix test, so
     * any header line starting with that text is also dropped.
     */
    private okhttp3.Headers.Builder buildRequestHeaders(okio.BufferedSource in) throws IOException {
        Set<String> ignoreHeaderSet = new HashSet<>();
        ignoreHeaderSet.add("Host");
        okhttp3.Headers.Builder headers = new okhttp3.Headers.Builder();
        String headerLine = null;
        while (!(headerLine = in.readUtf8LineStrict()).isEmpty()) {
            boolean ignore = false;
            for (String header : ignoreHeaderSet) {
                if (org.apache.commons.lang3.StringUtils.startsWith(headerLine, header)) {
                    ignore = true;
                    break;
                }
            }

            Logger.infoFormat(LOG_TAG, "[%d] StreamProxy client request header[%s] skip[%s]",
                    session.id, headerLine, ignore);
            if (!ignore) {
                // The single-string add parses "name: value". It rejects a line without a colon by
                // throwing IllegalArgumentException, which is logged while the loop moves on to
                // the next line.
                try {
                    headers.add(headerLine);
                } catch (IllegalArgumentException e) {
                    Logger.error(LOG_TAG, "StreamProxy client request header add error");
                }
            }
        }
        return headers;
    }

    /**
     * Consumer loop run on its own thread. Each pass takes the lock, waits up to 5 s for a chunk,
     * writes and flushes it, and counts it in sendByteCount. The loop stops when the requested
     * byte count is reached, the socket closes, the session is disconnected with an empty queue,
     * the thread is interrupted, or a write fails. Teardown then releases the client streams,
     * pending responses and mirror sink, and hands the socket back to the pool.
     */
    private void pumpClientBuffer(@SuppressWarnings("hiding") Session session) {
        while (true) {
            try {
                session.clientLock.lockInterruptibly();
                byte[] clientBuffer = session.clientQueue.poll(5000, TimeUnit.MILLISECONDS);
                if (clientBuffer != null) {
                    // The last chunk is trimmed to what is still owed. Example: requestByteCount
                    // 10000, sendByteCount 9000, chunk 8192 gives 1000 bytes written, then the
                    // loop breaks. If exactly all bytes were already sent, this is 0, so the next
                    // chunk writes nothing and ends the loop.
                    long readAvaiableBytes = session.requestByteCount - session.sendByteCount;
                    if (session.requestByteCount >= 0
                            && readAvaiableBytes < clientBuffer.length) {
                        session.clientOut.write(clientBuffer, 0, (int) readAvaiableBytes);
                        session.clientOut.flush();
                        session.sendByteCount += readAvaiableBytes;
                        if (session.httpProxy != null) {
                            session.httpProxy.write(StreamProxy.class, clientBuffer, 0,
                                    clientBuffer.length);
                        }
                        Logger.infoFormat(LOG_TAG,
                                "[%d] Client read enough bytes, sendByteCount[%d] "
                                        + "for requestByteCount[%d] and break",
                                session.id, session.sendByteCount, session.requestByteCount);
                        break;
                    } else {
                        session.clientOut.write(clientBuffer);
                        session.clientOut.flush();
                        session.sendByteCount += clientBuffer.length;
                        if (session.httpProxy != null) {
                            session.httpProxy.write(StreamProxy.class, clientBuffer, 0,
                                    clientBuffer.length);
                        }
                        Logger.infoFormat(LOG_TAG,
                                "[%d] Written bytes size[%d] to client, sendByteCount[%d]"
                                        + " for requestByteCount[%d], clientQ size[%d]",
                                session.id, clientBuffer.length, session.sendByteCount,
                                session.requestByteCount, session.clientQueue.size());
                    }
                } else {
                    // Multiplying and dividing by 1024 cancel out, so the reported value equals
                    // the number of queued chunks.
                    int shm_sizeKb = session.clientQueue.size() * 1024 / 1024;
                    // Event 1 is posted after every 5-second poll that times out.
                    postProxyEvent(1, shm_sizeKb,
                            0, "ClientReadBufferSizeUpdate");
                    Logger.debugFormat(LOG_TAG,
                            "[%d] Client clientReadBufferQ cancelOverFlows time out after 5s "
                                    + "disconnected[%s], read bytes count[%d], "
                                    + "send bytes count[%d]",
                            session.id, session.disconnected, session.requestByteCount,
                            session.sendByteCount);
                }
                if (clientSocket.isClosed()) {
                    Logger.infoFormat(LOG_TAG, "[%d] Client socket closed", session.id);
                    break;
                }

                // Waiting for an empty queue lets bytes the producer already queued reach the
                // client after the server side finishes.
                if (session.disconnected && session.clientQueue.isEmpty()) {
                    Logger.infoFormat(LOG_TAG, "[%d] Client"
                            + " notifyDisconnected found and clientQ empty, "
                            + "requestByteCount[%d], sendByteCount[%d]. stop.",
                            session.id, session.requestByteCount, session.sendByteCount);
                    break;
                }
            } catch (InterruptedException e) {
                Logger.debugFormat(LOG_TAG,
                        "[%d] Client clientReadBufferQ reading thread has been " + "interrupted",
                        session.id);
                break;
            } catch (Exception e) {
                if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(e.getMessage(), "ECONNRESET")
                        || org.apache.commons.lang3.StringUtils.containsIgnoreCase(e.getMessage(), "EPIPE")
                        || org.apache.commons.lang3.StringUtils.containsIgnoreCase(e.getMessage(), "sendto failed")
                        || org.apache.commons.lang3.StringUtils.containsIgnoreCase(e.getMessage(), "Socket closed")
                        || org.apache.commons.lang3.StringUtils.containsIgnoreCase(e.getMessage(), "Connection reset by peer")) {
                    Logger.infoFormat(LOG_TAG, "[%d] Connection closed by client side",
                            session.id);
                    break;
                }
                Logger.errorFormat(LOG_TAG, "[%d] Error while reading clientOutQ from client side",
                        session.id, e);
                break;
            } finally {
                // Runs on every pass, including the passes that break, so the lock is never left
                // held between iterations.
                session.clientLock.unlock();
            }
        }
        // Teardown order: drop the playlist entry, post event 2, mark the client side disconnected
        // (ignored if another side already did), finish any chunked wrapper, close the okio
        // streams and responses, then release the mirror sink and socket.
        if (session.request != null) {
            PlaylistSession.remove(session.request.url);
        }
        postProxyEvent(2, 0, 0, "ClientReadBufferSizeClosed");
        session.notifyDisconnected("client");
        Logger.infoFormat(LOG_TAG, "[%d] Client clientReadBufferQ"
                + " cancelOverFlows ended. disconnected[%s]", session.id, session.disconnected);
        // serve() installs this wrapper when isFinished() is true. Finishing it lets the chunked
        // stream complete before the sink is closed.
        if (session.clientOut instanceof ChunkedOutputStream) {
            try {
                ((ChunkedOutputStream) session.clientOut).finish();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(LOG_TAG, "fail to finish ChunckedOutputStream");
            }
        }
        ProxyUtils.closeQuietly(session.clientSink);
        ProxyUtils.closeQuietly(session.clientIn);
        List<ProxyResponse> responses = session.pendingResponses;
        if (responses != null) {
            session.pendingResponses = null;
            for (ProxyResponse response : responses) {
                ProxyUtils.closeQuietly(response);
            }
        }
        if (session.httpProxy != null) {
            // An interrupted consumer aborts the mirror sink instead of closing it normally.
            if (Thread.currentThread().isInterrupted()) {
                session.httpProxy.abort();
            } else {
                ProxyUtils.closeQuietly(session.httpProxy);
            }
        }
        // The socket is returned to the pool rather than closed here.
        socketPool.attachSocket(clientSocket);
    }

    /**
     * Producer loop. Reads up to 8192 bytes at a time and copies each read into an exactly sized
     * array. It feeds the aspect-ratio probe when starting at byte 0, then pushes the chunk
     * through a local overflow queue of 100 into clientQueue. Together the two queues hold at most
     * 300 chunks, about 2.4 MB. IOException is rethrown after logging, while InterruptedException
     * is logged and swallowed.
     */
    private void pumpServerStream(InputStream ins, @SuppressWarnings("hiding") Session session)
            throws IOException {
        long bytesReadThisTime = 0;
        try {
            byte[] buffer = new byte[8192];
            ArrayBlockingQueue<byte[]> overflowBufferQ = new ArrayBlockingQueue<byte[]>(100, true);
            boolean sendSPS = session.request.rangeStart == 0 && remoteHandler != null;
            // skip the bytes between the block-aligned start and the requested position
            long remoteSyncSize = session.syncSize;
            // Discards syncSize bytes one at a time. Discarding stops early on end of stream or
            // disconnect.
            if (remoteSyncSize > 0) {
                for (int pos = 0; pos < remoteSyncSize; ++pos) {
                    int b = ins.read();
                    if (b == -1) {
                        break;
                    }
                    if (session.disconnected) {
                        break;
                    }
                }
            }
            Logger.infoFormat(LOG_TAG,
                    "[%d] Skipped stream block sync size[%d], request.start[%d]"
                            + ", sendByteCount[%d], streamBlockSize[%d], "
                            + "notifyDisconnected[%s]",
                    session.id, remoteSyncSize, session.request.rangeStart, session.sendByteCount,
                    session.streamBlockSize, session.disconnected);
            long lastOverFlowLogTime = 0;
            while (true) {
                // Checked once per read, so an interrupt takes effect between chunks.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                int len = ins.read(buffer);
                if (len == -1) {
                    break;
                }
                // A zero-length read is only logged, and the loop continues.
                if (len == 0) {
                    Logger.errorFormat(LOG_TAG, "[%d] Server returned 0 bytes array",
                            session.id);
                }

                bytesReadThisTime += len;
                // A fresh array is needed because the queues keep references while buffer is
                // reused by the next read.
                final byte[] bytesRead = new byte[len];
                System.arraycopy(buffer, 0, bytesRead, 0, len);
                if (sendSPS) {
                    if (!remoteHandler.isStopped()) {
                        remoteHandler.feed(bytesRead);
                    }
                }
                boolean read = false;
                // Each pass moves at most the head of the overflow queue into clientQueue (waiting
                // 100 ms), then tries to queue the new chunk into overflow (waiting 200 ms). Once
                // the chunk is queued, passes repeat only while clientQueue has room and overflow
                // still holds data. The inner loop ends when either queue condition stops it or
                // the session disconnects.
                while (true) {
                    if (session.disconnected) {
                        break;
                    }

                    // flush the overflow first
                    if (!overflowBufferQ.isEmpty()) {
                        // peek then remove keeps chunk order: if the offer times out, the head
                        // stays in place for the next attempt.
                        byte[] first = overflowBufferQ.peek();
                        if (session.clientQueue.offer(first, 100, TimeUnit.MILLISECONDS)) {
                            overflowBufferQ.remove();
                        } else {
                            long now = System.currentTimeMillis();
                            // Limits this log line and event 3 to one every 5 seconds.
                            if ((now - lastOverFlowLogTime) >= 5000) {
                                // Estimates kilobytes as if every chunk were a full 8192 bytes.
                                // For example, 100 entries × 8192 / 1024 = 800.
                                int shm_sizeKb = overflowBufferQ.size() * 8192 / 1024;
                                Logger.debugFormat(LOG_TAG,
                                        "[%d] ClientOutQ is full. overflowBufferQ[%d]"
                                                + " bytesSizeKb[%d], clientOutQ[%d]",
                                        session.id, overflowBufferQ.size(), shm_sizeKb,
                                        session.clientQueue.size());
                                postProxyEvent(3,
                                        shm_sizeKb, 0, "ServerOverflowBufferSizeUpdate");
                                lastOverFlowLogTime = now;
                            }
                        }
                    }

                    // queue the new bytes into the overflow buffer
                    if (!read) {
                        read = overflowBufferQ.offer(bytesRead, 200, TimeUnit.MILLISECONDS);
                        if (!read) {
                            postProxyEvent(3,
                                    overflowBufferQ.size() * 8192 / 1024, 0,
                                    "ServerOverflowBufferSizeUpdate");
                            Logger.warnFormat(LOG_TAG,
                                    "[%d] overflowBufferQ[%d] full, clientOutQ[%d]. Wait...",
                                    session.id, overflowBufferQ.size(),
                                    session.clientQueue.size());
                        }
                    }

                    // retry until the new bytes are queued
                    if (!read) {
                        continue;
                    }
                    // Keeps draining only while the client queue can accept more and overflow is
                    // not yet empty.
                    if ((session.clientQueue.remainingCapacity()) != 0 && !(overflowBufferQ.isEmpty())) {
                        continue;
                    }
                    break;
                } // end of while
                if (session.disconnected) {
                    Logger.infoFormat(LOG_TAG, "[%d] Server disconnected by "
                            + "client lost connection", session.id);
                    break;
                }
            }
            // must move the bytes to client buffer queue before close the connection
            if (!overflowBufferQ.isEmpty()) {
                Logger.infoFormat(LOG_TAG, "[%d] input stream end, but overflowBufferQ is not "
                        + "empty, feed the last bytes[%d] to client", this.getSessionId(),
                        overflowBufferQ.size());
                while (!session.disconnected) {
                    if (!overflowBufferQ.isEmpty()) {
                        byte[] lastByte = overflowBufferQ.peek();
                        if (session.clientQueue.offer(lastByte, 100, TimeUnit.MILLISECONDS)) {
                            overflowBufferQ.remove();
                        } else {
                            try {
                                Thread.sleep(1);
                            } catch (Exception e) {
                            }
                            long now = System.currentTimeMillis();
                            if ((now - lastOverFlowLogTime) >= 5000) {
                                int shm_sizeKb = overflowBufferQ.size() * 8192 / 1024;
                                Logger.debugFormat(LOG_TAG,
                                        "[%d] ClientOutQ is full. overflowBufferQ[%d]"
                                                + " bytesSizeKb[%d], clientOutQ[%d]",
                                        session.id, overflowBufferQ.size(), shm_sizeKb,
                                        session.clientQueue.size());
                                postProxyEvent(3,
                                        shm_sizeKb, 0, "ServerOverflowBufferSizeUpdate");
                                lastOverFlowLogTime = now;
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
            Logger.infoFormat(LOG_TAG, "[%d] Read bytes count[%d] from proxy input stream",
                    session.id, bytesReadThisTime);
        } catch (IOException e) {
            Logger.infoFormat(LOG_TAG,
                    "[%d] Error in reading http response " + "stream. read bytes count[%d]",
                    session.id, bytesReadThisTime);
            throw e;
        } catch (InterruptedException e) {
            Logger.warnFormat(LOG_TAG, "InterruptedException in server " + "side, ignore it", e);
        } finally {
            // Always posts event 4, closes the input and stops the probe. A local copy is used
            // because shutdown() may null the field concurrently.
            postProxyEvent(4, 0, 0,
                    "ServerOverflowBufferClosed");
            ProxyUtils.closeQuietly(ins);
            AspectRatioProbe probe = remoteHandler;
            if (probe != null) {
                probe.stop();
            }
        }
    }

    /**
     * Returns the first completed segment whose range [offset, offset + received) contains the
     * position. Example: offset 1000 and received 500 cover 1000..1499, so 1500 misses. It returns
     * null if the pool has no segment list.
     */
    private CacheSegment findCacheEntry(long offset) {
        if (socketPool.getChannels() == null) {
            return null;
        }
        for (CacheSegment segment : socketPool.getChannels()) {
            if (segment.isCompleted() && segment.getOffset() <= offset
                    && (segment.getOffset() + segment.getReceived() > offset)) {
                return segment;
            }
        }
        return null;
    }

    /**
     * Accepts only GET. The target is the trimmed text between the method and the last "HTTP" in
     * the line. Example: "GET /abc HTTP/1.1" gives "/abc". A missing or misplaced "HTTP" throws
     * StringIndexOutOfBoundsException, and any other method throws StreamRuntimeException.
     */
    private ProxyAddress parseRequestLine(okio.BufferedSource in) throws IOException {
        String startLine = in.readUtf8LineStrict();
        StringTokenizer st = new StringTokenizer(startLine);
        String method = st.nextToken();
        if (method.equalsIgnoreCase("GET")) {
            int beginIndex = startLine.indexOf(method) + method.length();
            int endIndex = org.apache.commons.lang3.StringUtils.lastIndexOf(startLine, "HTTP");
            if (endIndex <= beginIndex) {
                throw new StringIndexOutOfBoundsException(
                        String.format(Locale.ENGLISH, "invalid url, begin[%d],end[%d]", beginIndex,
                                endIndex));
            }
            String rawParam = startLine.substring(beginIndex, endIndex).trim();
            ProxyAddress targetAddress = ProxyUrlCodec.parseProxyUrl(rawParam);
            Logger.debugFormat(LOG_TAG, "[%d] Request raw param[%s]", session.id, rawParam);
            return targetAddress;
        } else {
            throw new StreamRuntimeException("Unable to serve request, only GET is supported");
        }
    }

    /**
     * Keeps only the first value of each parameter's list. Example: "a=1&a=2" stores a=1.
     */
    private Properties parseQueryParams(String url) throws UnsupportedEncodingException {
        Map<String, List<String>> queryParam = ProxyUtils.parseQueryParams(url);
        Properties properties = new Properties();
        for (Map.Entry<String, List<String>> entry : queryParam.entrySet()) {
            properties.setProperty(entry.getKey(), entry.getValue().get(0));
        }
        return properties;
    }

    /**
     * The request line must be read before the headers, because both consume the same buffered
     * client source in order.
     */
    private RequestInfo parseRequest(okio.BufferedSource in) throws IOException {
        ProxyAddress address = parseRequestLine(in);
        String url = ProxyUrlCodec.toUrlString(address);
        Logger.debugFormat(LOG_TAG, "[%d] target Url:%s, proxy name:%s", session.id, url,
                address.proxy);
        Properties properties = parseQueryParams(url);
        okhttp3.Headers headers = buildRequestHeaders(in).build();
        RangeRequest rangeRequest = ProxyUtils.parseRangeHeader(headers);

        RequestInfo request = new RequestInfo();
        request.url = url;
        request.properties = properties;
        request.user = address.user;
        request.password = address.password;
        request.headers = headers;
        request.rangeStart = rangeRequest.getStart();

        // A null proxy name or "none" (any case) means a direct connection. Otherwise the name
        // must resolve to an endpoint, or serving fails with RuntimeException.
        if (address.proxy != null && !address.proxy.equalsIgnoreCase("none")) {
            StreamEndpoint endpoint = socketPool.getEndpoint(url, address.proxy);
            if (endpoint == null) {
                throw new RuntimeException("Can not find http proxy info by name: " + address.proxy);
            }
            // Endpoint getters map onto the proxy fields as written: getPath to host, getPort to
            // port, getProtocol to user, getUserInfo to password.
            request.proxyHost = endpoint.getPath();
            request.proxyPort = endpoint.getPort();
            request.proxyUser = endpoint.getProtocol();
            request.proxyPassword = endpoint.getUserInfo();
            // Only logs whether a proxy password is present, not its value.
            Logger.infoFormat(LOG_TAG, "[%d] Use http proxy %s : %d , user:%s, pwd " + "value:%s",
                    session.id, request.proxyHost, request.proxyPort, request.proxyUser,
                    request.proxyPassword != null);
        }
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(address.cookie)) {
            request.cookies = PlaylistSession.decodeUrls(address.cookie);
        }
        request.rangeEnd = rangeRequest.getEnd();
        request.tag = address.tag;
        return request;
    }

    /**
     * Request flow: create the session, start the consumer, parse the request, and serve any
     * cached prefix. It then waits for the queue to drain, opens the remote stream, settles the
     * content length and relays the rest. The finally block always marks the server side
     * disconnected, so the consumer can exit once the queue is empty.
     */
    private void serve(Socket clientSocket) {
        session = new Session();
        session.id = session.hashCode();
        Logger.infoFormat(LOG_TAG, "[%d] Created session", session.id);
        if (streamFactory != null) {
            session.streamBlockSize = streamFactory.getBlockSize();
            Logger.infoFormat(LOG_TAG, "[%d] Apply server stream block size[%d] from "
                    + "ServerInputStreamFactory", session.id, session.streamBlockSize);
        }
        try {
            // Queue and lock must exist before the consumer thread starts, because it uses them
            // immediately.
            session.clientQueue = new ArrayBlockingQueue<>(200, true);
            session.clientLock = new ReentrantLock(true);
            // Started before parsing. Until bytes arrive, the consumer just times out every 5 s
            // and posts event 1.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StreamProxy.this.pumpClientBuffer(session);
                }
            }).start();
            session.clientIn = okio.Okio.buffer(okio.Okio.source(clientSocket));
            session.socket = clientSocket;
            session.request = parseRequest(session.clientIn);
            if (listener != null) {
                // Event 15 reports the requested range on the serving thread, not through
                // postProxyEvent.
                listener.onEvent(15, session.id,
                        session.request.rangeStart, session.request.rangeEnd, "");
            }

            if (socketPool.getSinkFactory() != null) {
                session.httpProxy = socketPool.getSinkFactory().create(session.request.properties);
                session.httpProxy.setFilterClass(StreamProxy.class);
            }
            session.clientSink = okio.Okio.buffer(okio.Okio.sink(clientSocket));
            session.clientOut = session.clientSink.outputStream();

            // serve engine http request
            CacheSegment cache = findCacheEntry(session.request.rangeStart);
            boolean requestServer = true;
            if (cache != null) {
                session.requestByteCount = cache.getRequestLength() - session.request.rangeStart;
                session.contentLength = cache.getRequestLength();
                adjustRange();

                long pos = session.request.rangeStart - cache.getOffset();
                Logger.infoFormat(LOG_TAG,
                        "[%d] Prepare to read from cache, range start[%d], " + "cache file pos[%d]",
                        session.id, session.request.rangeStart, pos);
                serveFromCache(session, cache.getFilePath(), pos);
                requestServer = (cache.getOffset() + cache.getReceived()) != cache.getRequestLength();
            }

            if (requestServer) {
                // Polls every 100 ms until the consumer has drained the cached bytes, so remote
                // bytes are not queued behind them.
                while (!session.clientQueue.isEmpty()) {
                    if (session.disconnected) {
                        break;
                    }
                    Logger.infoFormat(LOG_TAG,
                            "[%d] Remote request is waiting for" + " buffered queue empty [%d]",
                            session.id, session.clientQueue.size());
                    Thread.sleep(100);
                }
                Logger.infoFormat(LOG_TAG, "[%d] Remote request stopped waiting for"
                        + " buffered queue size[%d]", session.id, session.clientQueue.size());
            }
            if (session.disconnected) {
                Logger.infoFormat(LOG_TAG,
                        "[%d] Ignore the remote request caused by client " + "disconnected",
                        session.id);
                return;
            }
            if (!requestServer) {
                return;
            }
            session.remoteStream = null;
            Logger.infoFormat(LOG_TAG, "[%d] Remote request starting", session.id);
            long startTime = System.currentTimeMillis();
            // Event 7 carries the start time and event 8 the time taken to open the remote stream.
            postProxyEvent(7, startTime, 0, "");
            session.remoteStream = openHttpStream();
            long endTime = System.currentTimeMillis();
            postProxyEvent(8, endTime - startTime, 0, "");
            if (Thread.currentThread().isInterrupted() || session.remoteStream == null) {
                return;
            }
            // A zero value means no cache hit set it, so the length and requested byte count come
            // from the remote response. adjustRange runs after them, as on the cache path.
            if (session.contentLength == 0) {
                session.contentLength = getContentLength();
                session.requestByteCount = session.contentLength - session.request.rangeStart;
                Logger.infoFormat(LOG_TAG,
                        "[%d] Http remote response content length[%d], " + "requestByteCount[%d]",
                        session.id, session.contentLength, session.requestByteCount);
                adjustRange();
            }
            if (isFinished()) {
                // The consumer reads this field on every write, so later chunks go through the
                // chunked wrapper.
                session.clientOut = new ChunkedOutputStream(session.clientOut);
            }
            // Resumes after what the client already received. Example: rangeStart 1000 plus 4000
            // bytes sent from cache starts at 5000.
            serveFromRemote(session.request.rangeStart + session.sendByteCount, session);
        } catch (Exception e) {
            // Any failure aborts the mirror sink first, then is classified for logging and
            // listener events.
            if (session.httpProxy != null) {
                session.httpProxy.abort();
            }
            if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(e.getMessage(), "ECONNRESET")
                    || org.apache.commons.lang3.StringUtils.containsIgnoreCase(e.getMessage(), "EPIPE")) {
                Logger.infoFormat(LOG_TAG, "[%d] Connection closed by client", session.id);
            } else if ((e instanceof InterruptedException)
                    || ((e.getCause() != null) && (e.getCause() instanceof InterruptedException))) {
                Logger.warn(LOG_TAG, "InterruptedException while serving engine request,"
                        + " ignore it");
            } else {
                if (e instanceof HttpException) {
                    HttpException bad = (HttpException) e;
                    if (listener != null) {
                        String reason = String.format(Locale.ENGLISH, "Bad source[%d, %s]",
                                bad.getRetCode(), bad.getRetMsg());
                        listener.onEvent(9, -1, 0, 0, reason);
                    }
                }
                // An IOException mentioning "Concurrent request" returns quietly without an error
                // log. The finally block still runs.
                if (e instanceof IOException
                        && org.apache.commons.lang3.StringUtils.containsIgnoreCase(e.getMessage(), "Concurrent request")) {
                    return;
                }
                Logger.errorFormat(LOG_TAG, "[%d] Error while serving engine request", session.id);
                if (e instanceof TimeoutException) {
                    if (listener != null) {
                        // A timeout is reported as event 10 with the value 104.
                        listener.onEvent(10,
                                (int) getSessionId(),
                                104L, 0, e.getMessage());
                    }
                }
            }
        } finally {
            session.notifyDisconnected("server");
        }
    }

    /**
     * Skips to the offset inside the cache file and relays it through the same producer path as
     * remote data. The file source is always closed afterward.
     */
    private void serveFromCache(@SuppressWarnings("hiding") Session session, String cachePath,
            long offset) throws IOException {
        okio.BufferedSource bis = okio.Okio.buffer(okio.Okio.source(new File(cachePath)));
        try {
            InputStream in = bis.inputStream();
            in.skip(offset);
            pumpServerStream(in, session);
            Logger.infoFormat(LOG_TAG,
                    "[%d] Send bytes count[%d] from local cache, read buffer " + "queue[%d]",
                    session.id, session.sendByteCount, session.clientQueue.size());
        } finally {
            ProxyUtils.closeQuietly(bis);
        }
    }

    /**
     * When a decorator exists, the remote stream is wrapped in a 64 KB buffer and handed to the
     * decorator with the absolute start position. The result replaces session.remoteStream.
     */
    private void serveFromRemote(long initPos, @SuppressWarnings("hiding") Session session)
            throws IOException {
        if (streamFactory != null) {
            session.remoteStream = streamFactory.decorateInputStream(initPos,
                    new BufferedInputStream(session.remoteStream, 1024 * 64));
        }
        pumpServerStream(session.remoteStream, session);
    }

    /**
     * Sends 206 if either range bound is positive, otherwise 200. The Content-Range always runs to
     * the last byte. Example: contentLength 5000, rangeStart 1000 gives "bytes 1000-4999/5000" and
     * Content-Length 4000. Headers are written in insertion order, followed by a blank line and a
     * flush.
     */
    protected void writeCacheResponseHeaders(@SuppressWarnings("hiding") Session session,
            okio.BufferedSink writer) throws IOException {
        RequestInfo request = session.request;
        String mimeType = ProxyUtils.getMimeType(request.url);
        String statusCode = "200";
        String status = "OK";
        int returnRange = 200;
        if (request.rangeStart > 0 || request.rangeEnd > 0) {
            returnRange = 206;
            status = "Partial Content";
            statusCode = "206";
        }
        String responseStatusLine = String.format(Locale.ENGLISH, "%s %s %s\r\n", "HTTP/1.1",
                statusCode, status);
        writer.writeUtf8(responseStatusLine);
        Logger.infoFormat(LOG_TAG, "[%d] Response cache status line:%s", session.id,
                responseStatusLine);

        okhttp3.Headers.Builder headers = new okhttp3.Headers.Builder().add("Accept-Ranges",
                "bytes").add("Content-Type", mimeType).add("Connection", "keep-alive");
        long contentLength = session.contentLength;
        if (returnRange == 206) {
            long pending = (session.contentLength - request.rangeStart);
            long end = session.contentLength - 1;
            headers.add("Content-Range", String.format(Locale.ENGLISH, "bytes %d-%d/%d",
                    request.rangeStart, end, session.contentLength));
            contentLength = pending;
        }
        if (isFinished()) {
            headers.add("Transfer-Encoding", "chunked");
        }
        headers.add("Content-Length", Long.toString(contentLength));
        okhttp3.Headers responseHeaders = headers.build();
        for (int i = 0; i < responseHeaders.size(); i++) {
            Logger.infoFormat(LOG_TAG, "[%d] Cache response header[%s : %s]", session.id,
                    responseHeaders.name(i),
                    responseHeaders.value(i));
            writer.writeUtf8(responseHeaders.name(i));
            writer.writeUtf8(": ");
            writer.writeUtf8(responseHeaders.value(i));
            writer.writeUtf8("\r\n");
        }
        writer.writeUtf8("\r\n");
        writer.flush();
    }

    /**
     * Copies the client's headers (Headers.get yields the last value for each name). It replaces
     * Cookie with getCookieHeader() merged with the request's decoded cookies, and executes a
     * request for [start, end]. Credentials, proxy settings and the mirror sink come from the
     * current session.
     */
    protected ProxyResponse requestRemote(String url, long start, long end,
            RepeatController.ReportPolicy policy) throws IOException {
        String userAgent = session.getUserAgent();
        Map<String, String> requestHeaders = new LinkedHashMap<>();
        okhttp3.Headers headers = session.request.headers;
        for (String key : headers.names()) {
            requestHeaders.put(key, headers.get(key));
        }
        String originCookie = ProxyUtils.joinHeaderValues(null, session.request.cookies);

        requestHeaders.put("Cookie", ProxyUtils.mergeHeaderValues(getCookieHeader(), originCookie));
        HttpClient client = socketPool.getClient(url).createClient(userAgent);
        HttpRequest request = client.createSimpleRequest(getSessionId(), url, start,
                end, session.request.user, session.request.password, session.request.proxyHost,
                session.request.proxyPort, session.request.proxyUser, session.request.proxyPassword,
                requestHeaders, session.httpProxy);
        ProxyResponse response = client.execute(request);

        return response;
    }

    /**
     * The argument is not consulted: any call marks the current session disconnected by "manager",
     * which stops both pumps.
     */
    @Override
    public void setPaused(boolean pause) {
        if (session != null) {
            session.notifyDisconnected("manager");
        }
    }

    /**
     * Delivers the event to the listener on the Android main thread through RxJava. The listener
     * is captured at post time, and exceptions it throws are logged. Events 9, 10 and 15 bypass
     * this and fire on the calling thread.
     */
    protected void postProxyEvent(final int evenCode, final long time1, final long time2,
            final String msg) {
        final StatListener statListener = listener;
        if (statListener != null) {
            io.reactivex.Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                        @Override
                        public void accept(Integer dummy) {
                            try {
                                statListener.onEvent(evenCode, (int) getSessionId(), time1, time2,
                                        msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.error(LOG_TAG, "Error in posting proxy info event");
                            }
                        }
                    });
        }
    }

    /**
     * Builds a new probe on each call from the given listener, the subclass's source handler, the
     * local cache and the current StatListener. setEventListener must therefore run first for the
     * probe to receive it.
     */
    @Override
    public void setListener(AspectRatioListener listener) {
        remoteHandler = new AspectRatioProbe(listener, createSourceHandler(), localCache,
                this.listener);
    }

    /**
     * Rounds the resume position down to a block boundary and stores the remainder as syncSize for
     * pumpServerStream to discard. Example: rangeStart 1000, nothing sent, block size 188 gives
     * 1000 % 188 = 60, so fetching starts at 940 and 60 bytes are skipped.
     */
    protected long computeStartPosition() {
        long httpBeginPos = session.request.rangeStart;
        if (session.sendByteCount > 0) {
            httpBeginPos += session.sendByteCount;
        }
        session.syncSize = httpBeginPos % session.streamBlockSize;
        httpBeginPos -= session.syncSize;

        Logger.debugFormat(LOG_TAG, "sessionId: %s, http begin pos:%d, request.start:%d,"
                + " sendByteCount:%d, streamSyncSize:%d, httpServerStreamBlockSize:%d",
                getSessionId(), httpBeginPos, session.request.rangeStart, session.sendByteCount,
                session.syncSize, session.streamBlockSize);
        return httpBeginPos;
    }

    /**
     * Wraps openStream() with start and end timing logs and returns its stream unchanged.
     */
    protected InputStream openHttpStream() throws IOException, URISyntaxException,
            TimeoutException {
        long startTime = System.currentTimeMillis();
        Logger.debugFormat(LOG_TAG, "TimePrint[%d], session[%d] Executing http remote"
                + " request, begin at[%d], url[%s]", startTime, session.id, startTime,
                session.request.url);
        InputStream ins = openStream();
        long endTime = System.currentTimeMillis();
        Logger.debugFormat(LOG_TAG, "TimePrint[%d], session[%d] Executing http remote"
                + " request, end at[%d], duration[%d] url[%s]", endTime, session.id, endTime,
                endTime - startTime, session.request.url);
        return ins;
    }

    /**
     * Default adds no cookies. Overrides supply a value that requestRemote merges into the Cookie
     * header.
     */
    protected String getCookieHeader() {
        return null;
    }

    /**
     * Called after contentLength and requestByteCount are set, on both the cache path and the
     * remote path.
     */
    protected abstract void adjustRange() throws IOException;

    /**
     * Called each time setListener builds a new probe.
     */
    protected abstract MoovListener createSourceHandler();

    @Override
    public void run() {
        // Blocks for the whole request, including the wait for the remote stream and the server
        // relay.
        serve(clientSocket);
    }

    @Override
    public synchronized void shutdown() {
        AspectRatioProbe ar = remoteHandler;
        if (ar != null) {
            remoteHandler = null;
            ar.stop();
        }
        setPaused(true);
    }

    @Override
    public void setEventListener(StatListener listener) {
        this.listener = listener;
    }

    public long getSessionId() {
        // Returns -1 before the first serve() call has created a session.
        if (session != null) {
            return session.id;
        }
        return -1;
    }
}
