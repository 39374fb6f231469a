/*
 * Runs one proxied GET over a client socket and streams the remote response back through two
 * threads. The thread that calls run parses the request line and headers into a RequestInfo, opens
 * the remote stream through the subclass hooks, and pushes fixed-size chunks into the shared
 * session queue via readServerStream. A second thread, started by serve before the request is
 * read, drains that queue in runClientLoop, writes to the client and an optional engine sink, and
 * stops once the requested byte count is sent. That thread also tears down the session. Progress
 * events go to an optional listener on a single-thread executor until shutdown.
 */
package app.proxy.engine;

import net.jalvovia.error.MessageException;
import net.jalvovia.urlconnection.RepeatController;
import common.log.Logger;
import common.log.LoggerFactory;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import rx.functions.Action1;

public abstract class AbstractProxyHandler
        implements ClientConnection
{
    private final Logger logger = LoggerFactory.getLogger(AbstractProxyHandler.class.getSimpleName());
    protected ProxyService config;
    protected Socket socket;
    protected StreamWrapper streamFactory;
    protected RepeatController<HttpResponse> cache;
    protected ProgressListener eventListener;
    /**
     * Single-thread executor that delivers progress events in submission order. Set to null by
     * shutdown, after which postEvent drops events.
     */
    protected ScheduledExecutorService executor;
    /**
     * Created by serve and read by both threads, so getId, isDone and close act on it only after
     * serve has started.
     */
    protected ProxySession session;

    public AbstractProxyHandler(Socket socket, StreamWrapper streamFactory, ProxyService config, RepeatController<HttpResponse> cache)
    {
        this.socket = socket;
        this.streamFactory = streamFactory;
        this.config = config;
        this.cache = cache;
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Per-connection state shared by the producer (serve/readServerStream) and the consumer
     * (runClientLoop); the disconnected flag and clientOutQ are how the two threads signal each
     * other.
     */
    public class ProxySession
    {
        public int sessionId;
        public AbstractProxyHandler.RequestInfo requestInfo;
        public Socket clientSocket;
        public okio.BufferedSource engineReader;
        public okio.BufferedSink engineWriter;
        public OutputStream clientOut;
        public ResponseSink engineStream;
        /**
         * Bounded fair queue of byte chunks handed from the server reader to the client writer;
         * its capacity is the value of getConnectTimeout from the config, set in serve.
         */
        public ArrayBlockingQueue<byte[]> clientOutQ;
        /**
         * Fair lock held by the consumer around each poll and write.
         */
        public ReentrantLock queueLock;
        /**
         * Stays 0 until serve asks getContentLength, unless a subclass sets it earlier, in which
         * case serve keeps that value.
         */
        public long contentLength = 0L;
        /**
         * Alignment unit for readServerStream; with the default of 1 the computed skip is always
         * 0.
         */
        public int streamBlockSize = 1;

        /**
         * Bytes the client should receive, computed as contentLength minus the range start; a
         * negative value makes runClientLoop write every chunk without a limit.
         */
        public long requestByteCount;

        /**
         * Running total written to the client, updated only by runClientLoop.
         */
        public long sentByteCount;

        public boolean disconnected = false;

        public String disconnectSource;
        public List<HttpResponse> pendingResponses;
        public InputStream remoteStream;

        protected ProxySession() {}

        /**
         * Only the first call takes effect and records who ended the session; later calls keep the
         * first source and only log.
         */
        public void disconnect(String disconnectSource) {
            if (!this.disconnected) {

                this.disconnected = true;

                this.disconnectSource = disconnectSource;


                AbstractProxyHandler.this.logger.debug("[%d] notifyDisconnected by side[%s]", this.sessionId, this.disconnectSource);


            }

            else {


                AbstractProxyHandler.this.logger.warn("[%d] session has been notified to end by side[%s]. Ignore this action from side[%s]", this.sessionId, this.disconnectSource, disconnectSource);
            }
        } }

    /**
     * Producer side: reads the remote stream in blocks and hands each copy to clientOutQ through a
     * local overflow queue, blocking with short timeouts so it can notice disconnects. Ends on end
     * of stream, interrupt or disconnect. IOException is rethrown after logging;
     * InterruptedException is logged and swallowed. The stream is always closed and an event of
     * type 4 posted.
     */
    private void readServerStream(InputStream fileStream, ProxySession session) throws IOException {
        long readBytesCount = 0L;
        try {
            int streamReadBlockSize = this.config.getConfig().getBufferSize();
            byte[] buf = new byte[streamReadBlockSize];
            // The overflow queue's capacity reuses the config's getReadTimeout value; the queue is
            // local, so chunks still in it when this method returns are discarded.
            int overflowQSize = this.config.getConfig().getReadTimeout();
            ArrayBlockingQueue<byte[]> overflowBufferQ = new ArrayBlockingQueue(overflowQSize, true);

            // Skip bytes so that the stream stays aligned to the server stream block size
            long syncSize = (session.requestInfo.start + session.sentByteCount) % session.streamBlockSize;
            // Example: start 1000, nothing sent yet, block size 512 gives 1000 % 512 = 488 bytes
            // read and dropped one at a time. The loop ends early at end of stream or on
            // disconnect.
            if (syncSize > 0L) {

                for (int i = 0; i < syncSize && fileStream.read() != -1; i++) {



                    if (session.disconnected) {
                        break;
                    }
                }
            }


            this.logger.debug("[%d] Skipped stream block sync size[%d], request.start[%d], sendByteCount[%d], streamBlockSize[%d], notifyDisconnected[%s]", Integer.valueOf(session.sessionId), Long.valueOf(syncSize), Long.valueOf(session.requestInfo.start), Long.valueOf(session.sentByteCount), Integer.valueOf(session.streamBlockSize), Boolean.valueOf(session.disconnected));


            long checkPoint = 0L;
            do {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }

                int numRead;
                if ((numRead = fileStream.read(buf)) == -1) {
                    break;
                }

                if (numRead == 0) {
                    this.logger.error("[%d] Server returned 0 bytes array", Integer.valueOf(session.sessionId));
                }


                readBytesCount += numRead;
                // buf is reused on the next read, so each chunk needs its own exact-length copy
                // before it is queued.
                byte[] clientReadBuf = new byte[numRead];
                System.arraycopy(buf, 0, clientReadBuf, 0, numRead);


                // Drain the overflow queue into the client queue, then queue the new chunk
                boolean offer = false;
                // Each new chunk enters the overflow tail and clientOutQ is fed only from the
                // overflow head, so order is kept. Trace with both queues empty: pass one queues
                // the chunk in overflow; pass two moves it to clientOutQ, empties overflow and
                // exits.
                while (!session.disconnected) {


                    if (!overflowBufferQ.isEmpty()) {
                        // Peek rather than poll, so a chunk that does not fit within 100 ms stays
                        // at the head and is retried.
                        byte[] b = (byte[])overflowBufferQ.peek();

                        if (session.clientOutQ.offer(b, 100L, TimeUnit.MILLISECONDS)) {

                            overflowBufferQ.remove();
                        }
                        else {

                            long now = System.currentTimeMillis();
                            // Rate-limits the full-queue log and event to once per 5 seconds;
                            // checkPoint persists across outer iterations.
                            if (now - checkPoint >= 5000L) {
                                checkPoint = now;

                                // Estimate that assumes full blocks: 10 queued chunks with an
                                // 8192-byte buffer give 10 * 8192 / 1024 = 80 KB.
                                long bytesSizeKb = (overflowBufferQ.size() * streamReadBlockSize / 1024);
                                this.logger.info("[%d] ClientOutQ is full. overflowBufferQ[%d] bytesSizeKb[%d], clientOutQ[%d]", Integer.valueOf(session.sessionId), Integer.valueOf(overflowBufferQ.size()), Long.valueOf(bytesSizeKb), Integer.valueOf(session.clientOutQ.size()));

                                postEvent(3, bytesSizeKb, 0L, "ServerOverflowBufferSizeUpdate");
                            }
                        }

                    }



                    // offer stays true once the current chunk is queued, so it is never added
                    // twice while the loop keeps draining.
                    if (!offer) {
                        offer = overflowBufferQ.offer(clientReadBuf, 200L, TimeUnit.MILLISECONDS);
                        if (!offer) {
                            postEvent(3, (overflowBufferQ.size() * streamReadBlockSize / 1024), 0L, "ServerOverflowBufferSizeUpdate");


                            this.logger.warn("[%d] overflowBufferQ[%d] full, clientOutQ[%d]. Wait...", Integer.valueOf(session.sessionId), Integer.valueOf(overflowBufferQ.size()), Integer.valueOf(session.clientOutQ.size()));
                        }
                    }



                    // Leaves once the chunk is queued and either clientOutQ is full (the leftover
                    // overflow is drained on the next read) or overflow is empty.
                    if (offer && (session.clientOutQ.remainingCapacity() == 0 || overflowBufferQ.isEmpty()))
                    {

                        break;
                    }
                }




                // The inner loop also exits on disconnect without queuing the chunk, so the outer
                // loop must stop here too.
                if (session.disconnected) {
                    this.logger.debug("[%d] Server disconnected by engine lost connection", Integer.valueOf(session.sessionId));
                    break;
                }
            }
            while (!Thread.currentThread().isInterrupted());





            this.logger.debug("[%d] Read bytes count[%d] from proxy input stream, isInterrupted[%s]", Integer.valueOf(session.sessionId), Long.valueOf(readBytesCount), Boolean.valueOf(Thread.currentThread().isInterrupted()));
        }
        catch (IOException e) {
            this.logger.debug("[%d] Error in reading http response stream. read bytes count[%d]", Integer.valueOf(session.sessionId), Long.valueOf(readBytesCount));
            throw e;
        } catch (InterruptedException e) {
            this.logger.warnException(e, "InterruptedException in server side, ignore it");
        } finally {
            // Event type 4 tells the listener this reader's overflow buffer is gone.
            postEvent(4, 0, 0L, "ServerOverflowBufferClosed");
            HttpUtils.closeQuietly(fileStream);
        }

    }

    /**
     * Consumer side, run on its own thread: polls clientOutQ, writes each chunk to the client and
     * mirrors it to engineStream, and enforces requestByteCount. It keeps polling until the socket
     * closes, the session is disconnected with an empty queue, the byte limit is hit, or an error
     * occurs. It then tears down the streams, the pending responses, the socket registration and
     * the event executor.
     */
    private void runClientLoop(ProxySession session) {
        int readBytesCount = 0;
        while (true) {

            try {
                // lockInterruptibly lets an interrupt end the loop even while waiting for the
                // lock.
                session.queueLock.lockInterruptibly();
                byte[] fullBuf = (byte[])session.clientOutQ.poll(5L, TimeUnit.SECONDS);
                if (fullBuf == null) {

                    // size * 1024 / 1024 equals the queue's chunk count; the event has type 1.
                    postEvent(1, session.clientOutQ.size() * 1024 / 1024, 0L, "ClientReadBufferSizeUpdate");






                    this.logger.info("[%d] Client clientReadBufferQ poll time out after 5s disconnected[%s], read bytes count[%d], send bytes count[%d]", Integer.valueOf(session.sessionId), Boolean.valueOf(session.disconnected), Long.valueOf(session.requestByteCount), Long.valueOf(session.sentByteCount));


                } else {




                    // Example: requestByteCount 1000, sentByteCount 900 and a 256-byte chunk leave
                    // 100 remaining, fewer than 256, so the else branch runs.
                    long remainingBytesCount = session.requestByteCount - session.sentByteCount;


                    // A negative requestByteCount means no limit, so every chunk is written whole.
                    if (session.requestByteCount < 0L || remainingBytesCount >= fullBuf.length) {

                        session.clientOut.write(fullBuf);
                        session.clientOut.flush();
                        readBytesCount = fullBuf.length;

                        session.sentByteCount += readBytesCount;
                        if (session.engineStream != null) {
                            session.engineStream.write(fullBuf, 0, readBytesCount);
                        }

                        this.logger.trace("[%d] Written bytes size[%d] to engine, total[%d] for request count[%d], clientQ size[%d]", Integer.valueOf(session.sessionId), Integer.valueOf(fullBuf.length), Long.valueOf(session.sentByteCount), Long.valueOf(session.requestByteCount), Integer.valueOf(session.clientOutQ.size()));
                    }
                    else {







                        // Only the bytes still owed are written, then the loop stops. In the
                        // example, 100 bytes make sentByteCount 1000; a remaining count of 0
                        // writes nothing and stops.
                        readBytesCount = (int)remainingBytesCount;

                        session.clientOut.write(fullBuf, 0, readBytesCount);
                        session.clientOut.flush();

                        session.sentByteCount += readBytesCount;
                        if (session.engineStream != null) {
                            session.engineStream.write(fullBuf, 0, readBytesCount);
                        }




                        this.logger.debug("[%d] Client read enough bytes[%d] for request count[%d] and break", Integer.valueOf(session.sessionId), Long.valueOf(session.sentByteCount), Long.valueOf(session.requestByteCount));



                        break;
                    }

                }
            }
            catch (InterruptedException e) {
                this.logger.info("[%d] Client clientReadBufferQ reading thread has been interrupted", Integer.valueOf(session.sessionId));
                break;
            } catch (Exception e) {
                // Messages that read like a reset or closed socket are logged as the engine side
                // closing; every exception ends the loop either way.
                if (StringUtils.containsIgnoreCase(e.getMessage(), "ECONNRESET") || StringUtils.containsIgnoreCase(e.getMessage(), "EPIPE") || StringUtils.containsIgnoreCase(e.getMessage(), "sendto failed") || StringUtils.containsIgnoreCase(e.getMessage(), "Socket closed") || StringUtils.containsIgnoreCase(e.getMessage(), "Connection reset by peer")) {




                    this.logger.warn("[%d] Connection closed by engine side?", new Object[] {
                            Integer.valueOf(session.sessionId)
                    });
                    this.logger.error(e, e.getMessage());
                    break;
                }

                this.logger.error(e, "[%d] Error while reading clientOutQ from engine side", Integer.valueOf(session.sessionId));
                break;
            } finally {
                try {
                    // If lockInterruptibly threw, the lock is not held and ReentrantLock.unlock
                    // throws IllegalMonitorStateException, which this catch absorbs.
                    session.queueLock.unlock();
                } catch (Exception e) {
                    this.logger.error(e, e.getMessage());
                }




            }




            if (this.socket.isClosed()) {

                this.logger.debug("[%d] Client socket closed", new Object[] {
                        Integer.valueOf(session.sessionId)
                });
                break;
            }

            // A producer disconnect alone does not stop the loop; chunks already queued are still
            // delivered first.
            if (session.disconnected && session.clientOutQ.isEmpty()) {

                this.logger.debug("[%d] Client notifyDisconnected found and clientQ empty. Stop.", new Object[] {
                        Integer.valueOf(session.sessionId)
                }); break;
            }
        }   if (session.requestInfo != null) {
            // After the loop, the target URL's entry in PathCodec is evicted; this needs
            // requestInfo, which is null when parsing failed.
            PathCodec.evict(session.requestInfo.targetUrl);
        }
        // Posted before shutdown so the executor still accepts it.
        postEvent(2, 0L, 0L, "ClientReadBufferSizeClosed");
        // Has no effect if the producer already disconnected; otherwise it stops readServerStream
        // at its next check.
        session.disconnect("engine");
        this.logger.debug("[%d] Client clientReadBufferQ poll ended. disconnected[%s]", session.sessionId, Boolean.valueOf(session.disconnected));



        // A streaming response wraps clientOut in ChunkedOutputStream in serve, so the chunked
        // body is finished before the sink is closed.
        if (session.clientOut instanceof ChunkedOutputStream) {
            try {
                this.logger.debug("[%d] session clientOut is ChunkedOutputStream, do finish", Integer.valueOf(session.sessionId));
                ((ChunkedOutputStream)session.clientOut).finish();
            } catch (Exception e) {
                this.logger.error(e, "fail to finish ChunkedOutputStream");
            }
        }

        HttpUtils.closeQuietly(session.engineWriter);
        HttpUtils.closeQuietly(session.engineReader);
        if (session.pendingResponses != null) {
            for (HttpResponse r : session.pendingResponses) {
                HttpUtils.closeQuietly(r);
            }
            session.pendingResponses = null;
        }
        if (session.engineStream != null) {
            // An interrupted consumer aborts the engine sink instead of closing it normally.
            if (Thread.currentThread().isInterrupted()) {
                session.engineStream.abort();
            } else {

                HttpUtils.closeQuietly(session.engineStream);
            }
        }



        this.config.removeSocket(this.socket);

        // Shuts down the event executor; any later postEvent is dropped.
        shutdown();
    }

    /**
     * Requires a request line ending in a newline. Example: "GET /abc?x=1 HTTP/1.1" gives begin 3
     * and end 12, so the raw parameter is "/abc?x=1" after trimming.
     */
    private ProxyUrlParser.ParsedUrl parseRequest(okio.BufferedSource reader) throws IOException {
        String requestLine = reader.readUtf8LineStrict();
        String method = (new StringTokenizer(requestLine)).nextToken();

        if (!method.equalsIgnoreCase("GET")) {
            throw new MessageException("Unable to serve request, only GET is supported");
        }

        // The URL is taken as the text between the method and the last "HTTP", so an "HTTP" inside
        // the URL before the version does not cut it short.
        int beginIndex = requestLine.indexOf(method) + method.length();
        int endIndex = StringUtils.lastIndexOf(requestLine, "HTTP");

        // A line with no "HTTP" gives an end of -1, which lands here instead of throwing from
        // substring.
        if (endIndex <= beginIndex) {
            throw new StringIndexOutOfBoundsException(String.format("invalid url, begin[%d],end[%d]", new Object[] { Integer.valueOf(beginIndex), Integer.valueOf(endIndex) }));
        }

        String rawParam = requestLine.substring(beginIndex, endIndex).trim();
        ProxyUrlParser.ParsedUrl param = ProxyUrlParser.parseUrl(rawParam);

        this.logger.info("[%d] Request raw param[%s]", Integer.valueOf(this.session.sessionId), rawParam);

        return param;
    }

    /**
     * Keeps only the first value of each repeated query key.
     */
    private Properties parseQueryParams(String url) throws UnsupportedEncodingException {
        Properties props = new Properties();
        Map<String, List<String>> params = HttpUtils.parseQueryParams(url);
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            props.setProperty(entry.getKey(), entry.getValue().get(0));
        }
        return props;
    }


    /**
     * Reads header lines up to the blank line that ends the request head; the blank line itself is
     * consumed.
     */
    private okhttp3.Headers.Builder readRequestHeaders(okio.BufferedSource reader) throws IOException {
        Set<String> sHeaderSkip = new HashSet();
        sHeaderSkip.add("Host");

        okhttp3.Headers.Builder headers = new okhttp3.Headers.Builder();

        while (true) {
            String line = reader.readUtf8LineStrict();
            if (line.length() == 0) break;
            boolean skip = false;
            for (String skipString : sHeaderSkip) {
                // A case-sensitive prefix test, so any header whose line starts with "Host" is
                // dropped, but "host:" is kept.
                if (StringUtils.startsWith(line, skipString)) {
                    skip = true;
                    break;
                }
            }
            this.logger.debug("[%d] StreamProxy engine request header[%s] skip[%s]", Integer.valueOf(this.session.sessionId), line, Boolean.valueOf(skip));
            if (!skip) {
                // okhttp's Headers.Builder.add(String) splits the raw line at its colon into name
                // and value.
                headers.add(line);
            }
        }

        return headers;
    }


    /**
     * Order matters: the request line must be read before the headers, because both come from the
     * same reader in sequence. The target URL feeds the query properties, and the headers feed the
     * byte range.
     */
    private RequestInfo buildRequestInfo(okio.BufferedSource reader) throws IOException {
        ProxyUrlParser.ParsedUrl parsedUrl = parseRequest(reader);
        String targetUrl = ProxyUrlParser.buildUrl(parsedUrl);

        this.logger.info("[%d] target Url:%s, proxy name:%s", Integer.valueOf(this.session.sessionId), targetUrl, parsedUrl.proxy);

        Properties props = parseQueryParams(targetUrl);

        okhttp3.Headers headers = readRequestHeaders(reader).build();
        RangeRequest range = HttpUtils.parseRange(headers);

        RequestInfo request = new RequestInfo();

        request.targetUrl = targetUrl;
        request.queryParameters = props;
        // targetHost and targetPort are filled from the parsed user and password fields as they
        // stand.
        request.targetHost = parsedUrl.user;
        request.targetPort = parsedUrl.password;
        request.headers = headers;
        request.start = range.getRangeStart();

        // A proxy name of "none", in any case, or no name means direct connection; any other name
        // must resolve to a route or the request fails.
        if (parsedUrl.proxy != null && !parsedUrl.proxy.equalsIgnoreCase("none"))
        {
            RouteEntry entry = this.config.selectRoute(targetUrl, parsedUrl.proxy);
            if (entry == null) {
                throw new RuntimeException("Can not find http proxy info by name: " + parsedUrl.proxy);
            }


            request.proxyHost = entry.getPath();
            request.proxyPort = entry.getPort();
            request.proxyUser = entry.getScheme();
            request.proxyPassword = entry.getTag();

            // Logs only whether a proxy password is present, not its value.
            this.logger.debug("[%d] Use http proxy %s : %d , user:%s, pwd value:%s", Integer.valueOf(this.session.sessionId), request.proxyHost, Integer.valueOf(request.proxyPort), request.proxyUser, Boolean.valueOf((request.proxyPassword != null)));
        }

        if (StringUtils.isNotEmpty(parsedUrl.cookie)) {
            request.cookies = PathCodec.encodeSegments(parsedUrl.cookie);
        }

        request.end = range.getRangeEnd();
        return request;
    }

    /**
     * Producer-thread entry point: sets up the session and queue, starts the consumer, and parses
     * the request. It then opens the remote stream, sets the byte limit and streams the body.
     * Whatever happens, the finally block marks the session disconnected by "server" so the
     * consumer can drain and stop.
     */
    private void serve(Socket clientSocket) {
        this.session = new ProxySession();

        // The session id is the object's identity hash, used only to tag logs and events.
        this.session.sessionId = this.session.hashCode();

        this.logger.debug("[%d] Created session", Integer.valueOf(this.session.sessionId));

        if (this.streamFactory != null) {

            this.session.streamBlockSize = this.streamFactory.getBufferSize();
            this.logger.debug("[%d] Apply server stream block size[%d] from ServerInputStreamFactory", Integer.valueOf(this.session.sessionId), Integer.valueOf(this.session.streamBlockSize));
        }
        try {
            int overflowQSize = this.config.getConfig().getConnectTimeout();
            // Queue and lock must exist before the consumer thread starts, since runClientLoop
            // uses both at once.
            this.session.clientOutQ = new ArrayBlockingQueue(overflowQSize, true);
            this.session.queueLock = new ReentrantLock(true);

            (new Thread(
                    new Runnable()
                    {
                        @Override
                        public void run() {
                            // Started before the request is read; until data arrives the consumer
                            // just times out every 5 seconds and rechecks the disconnect and
                            // socket state.
                            AbstractProxyHandler.this.runClientLoop(AbstractProxyHandler.this.session);
                        }

                    })).start();



            // The reader stays open across parseRequest and readRequestHeaders, so buffered bytes
            // are not lost between them.
            okio.BufferedSource reader = okio.Okio.buffer(okio.Okio.source(clientSocket));
            this.session.engineReader = reader;
            this.session.clientSocket = clientSocket;

            RequestInfo request = buildRequestInfo(reader);
            this.logger.warn("Proxy got request: %s", new Object[] { request });
            this.session.requestInfo = request;

            if (this.config.getSinkFactory() != null) {
                this.session.engineStream = this.config.getSinkFactory().createSink(this.session.requestInfo.queryParameters);
            }

            okio.BufferedSink writer = okio.Okio.buffer(okio.Okio.sink(clientSocket));
            this.session.engineWriter = writer;
            this.session.clientOut = this.session.engineWriter.outputStream();


            // close or a consumer failure may already have ended the session during request
            // parsing, so the remote request is skipped.
            if (this.session.disconnected) {
                this.logger.debug("[%d] Ignore the remote request caused by engine disconnected", Integer.valueOf(this.session.sessionId));

                return;
            }

            this.session.remoteStream = null;

            this.logger.debug("[%d] Remote request starting", Integer.valueOf(this.session.sessionId));

            long startTime = System.currentTimeMillis();
            postEvent(7, startTime, 0L, "");
            // Events 7 and 8 carry the start time, then the elapsed milliseconds of opening the
            // remote stream.
            this.session.remoteStream = executeRemoteRequest();
            postEvent(8, System.currentTimeMillis() - startTime, 0L, "");

            // A null stream or an interrupt ends serving without an error; the finally block still
            // disconnects.
            if (Thread.currentThread().isInterrupted() || this.session.remoteStream == null) {
                return;
            }

            if (this.session.contentLength == 0L) {
                this.session.contentLength = getContentLength();
                // Example: content length 5000 with range start 1000 gives requestByteCount 4000.
                this.session.requestByteCount = this.session.contentLength - request.start;
                this.logger.debug("[%d] Http remote response content length[%d], requestByteCount[%d]", Integer.valueOf(this.session.sessionId), Long.valueOf(this.session.contentLength), Long.valueOf(this.session.requestByteCount));
                onContentLengthKnown();
            }


            // Wrapping happens after the remote request, so writes made while opening the stream
            // go out unchunked.
            if (isStreaming()) {
                this.session.clientOut = new ChunkedOutputStream(this.session.clientOut);
            }

            // Resumes at the range start plus anything already sent.
            streamFrom(request.start + this.session.sentByteCount, this.session);

        } catch (Exception e) {

            // Any failure aborts the engine sink so a partial body is not kept as complete.
            if (this.session.engineStream != null) {
                this.session.engineStream.abort();
            }

            if (StringUtils.containsIgnoreCase(e.getMessage(), "ECONNRESET") || StringUtils.containsIgnoreCase(e.getMessage(), "EPIPE"))
            {

                this.logger.debug("[%d] Connection closed by engine", new Object[] {
                        Integer.valueOf(this.session.sessionId)
                });

            }
            else if (e instanceof InterruptedException || (e
                    .getCause() != null && e.getCause() instanceof InterruptedException)) {

                this.logger.warnException(e, "InterruptedException while serving engine request, ignore it");
            }
            else {

                this.logger.error(e, "[%d] Error while serving engine request", new Object[] {
                        Integer.valueOf(this.session.sessionId)
                });
            }

        } finally {

            // Signals the consumer that no more chunks will come; it stops once the queue is
            // empty.
            this.session.disconnect("server");
        }
    }

    private void streamFrom(long start, ProxySession session) throws IOException {

        if (this.streamFactory != null) {
            // Buffers the remote stream by 64 KiB before the factory wraps it with the absolute
            // start offset.
            session.remoteStream = this.streamFactory.wrap(start, new BufferedInputStream(session.remoteStream, 65536));
        }
        readServerStream(session.remoteStream, session);
    }

    @Override
    public boolean isDone() {
        // True before serve creates a session and after either side disconnects.
        return (this.session == null || this.session.disconnected);
    }


    @Override
    public void clearReadBuffer() {
        // Drops queued chunks not yet written to the client; the byte counters are left unchanged.
        this.session.clientOutQ.clear();
    }


    @Override
    public void setProgressListener(ProgressListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * For example, "a=1" and "b=2" give "a=1; b=2". If either side is empty, the other is returned
     * through StringUtils.trimToEmpty.
     */
    protected String joinCookies(String cookie1, String cookie2) {
        if (StringUtils.isEmpty(cookie1)) {
            return StringUtils.trimToEmpty(cookie2);
        }
        if (StringUtils.isEmpty(cookie2)) {
            return StringUtils.trimToEmpty(cookie1);
        }
        // Both non-empty values are joined as given, untrimmed; two empty or null inputs give "".
        return cookie1 + "; " + cookie2;
    }
    /**
     * A null seed counts as "". Example: seed null with ["a","b"] gives "a; b". While the result
     * is still "", the next value replaces it rather than being joined.
     */
    protected String joinValues(String seed, List<String> values) {
        String joinedValue = (seed == null) ? "" : seed;
        if (values != null && !values.isEmpty()) {
            for (String value : values) {
                if (joinedValue.equals("")) {
                    joinedValue = value;
                } else {
                    joinedValue = joinedValue + "; " + value;
                }
            }
        }
        return joinedValue;
    }

    @Override
    public void close(boolean stopServices) {
        if (this.session != null) {
            // Marks the session ended by "manager", so both loops stop at their next check;
            // stopServices is not read.
            this.session.disconnect("manager");
        }
    }


    /**
     * Builds a fresh client for each call and sends a ranged request using the session's target
     * and proxy fields.
     */
    protected HttpResponse fetchRemote(String agent, String url, long rangeStart, long rangeEnd, Map<String, String> headers) throws IOException {

        HttpClient client = this.config.getClientFactory().createClient(agent, new HttpClient.ClientOptions() {  });


        HttpResponse resp = client.execute(client.createRequest(url, rangeStart, rangeEnd, this.session.requestInfo.targetHost, this.session.requestInfo.targetPort, this.session.requestInfo.proxyHost, this.session.requestInfo.proxyPort, this.session.requestInfo.proxyUser, this.session.requestInfo.proxyPassword, headers));

        return resp;
    }


    /**
     * Requests from start to the end of the resource (end -1), reports any Content-Type header as
     * event 10, and runs checkResponse, which reports problems as event 9 with code and message.
     */
    protected HttpResponse fetchAndStream(long start, RepeatController.Mode mode) throws IOException {
        HttpResponse remoteResponse = requestRemote(this.session.requestInfo.targetUrl, start, -1L, mode);
        if (remoteResponse == null) {
            return null;
        }


        for (Map.Entry<String, List<String>> entry : remoteResponse.getHeaders().entrySet()) {

            if (this.eventListener != null && StringUtils.containsIgnoreCase(entry.getKey(), "Content-Type")) {
                postEvent(10, 0L, 0L, entry.getValue().toString());
            }
        }


        HttpUtils.checkResponse(remoteResponse, getId(), new Action1<Pair<Integer, String>>()
        {
            @Override
            public void call(Pair<Integer, String> errorMessage) {
                AbstractProxyHandler.this.postEvent(9, errorMessage.getLeft().intValue(), 0L, errorMessage.getRight());
            }
        });

        return remoteResponse;
    }


    /**
     * Builds outgoing headers from the client's request, picks the user agent, and sets the Cookie
     * header. It then fetches directly or through the repeat controller, keyed by uri, start and
     * end.
     */
    protected HttpResponse requestRemote(final String uri, final long start, final long end, RepeatController.Mode mode) throws IOException {
        Map<String, String> requestHeaders = new LinkedHashMap<>();
        String ua = "";
        okhttp3.Headers headers = this.session.requestInfo.headers;

        for (String name : headers.names()) {

            // okhttp's Headers.get returns the last value for a name, so a repeated client header
            // is forwarded once with its last value.
            String value = headers.get(name);
            requestHeaders.put(name, value);

            if (name.equalsIgnoreCase("User-Agent")) {
                ua = headers.get(name);
            }
        }


        // A non-empty configured user agent overrides the one the client sent.
        if (!StringUtils.isEmpty(this.config.getUserAgent())) {
            ua = this.config.getUserAgent();
        }


        // The client's cookies are joined first, then merged after getCookies(); the Cookie entry
        // is always set, even if empty.
        String cookies = joinValues(null, this.session.requestInfo.cookies);
        cookies = joinCookies(getCookies(), cookies);
        requestHeaders.put("Cookie", cookies);


        // With no controller, or in NO_REPEAT_CTRL mode, the request runs directly.
        if (this.cache == null || mode == RepeatController.Mode.NO_REPEAT_CTRL) {

            return fetchRemote(ua, uri, start, end, requestHeaders);
        }


        final String agent = ua;
        final Map<String, String> headers1 = requestHeaders;
        // The task reports cancelled once this handler is done, and runs fetchRemote with the same
        // agent and headers.
        return this.cache.request(new RepeatController.RequestKey(uri, start, end), mode, new RepeatController.Task<HttpResponse>()
        {
            @Override
            public boolean isCancelled()
            {
                return AbstractProxyHandler.this.isDone();
            }


            @Override
            public HttpResponse execute() throws IOException { return AbstractProxyHandler.this.fetchRemote(agent, uri, start, end, headers1); }


        }
        );
    }


    /**
     * Events are queued to the single-thread executor, so the listener runs off the caller's
     * thread and in order. Listener exceptions are logged, not thrown.
     */
    protected void postEvent(final int eventType, final long value1, final long value2, final String value3) {
        if (this.eventListener != null) {
            // Locks the same monitor as shutdown, so the executor cannot be nulled between the
            // check and the submit.
            synchronized (this) {
                if (this.executor == null) {
                    return;
                }
                this.executor.submit(new Runnable()
                {
                    @Override
                    public void run() {
                        try {
                            AbstractProxyHandler.this.eventListener.onProgress(eventType, (int)AbstractProxyHandler.this.getId(), value1, value2, value3);
                        } catch (Exception e) {
                            AbstractProxyHandler.this.logger.error(e, "Error in posting proxy info event");
                        }
                    }
                });
            }
        }
    }


    /**
     * Times openStream and logs its start, end and duration.
     */
    protected InputStream executeRemoteRequest() throws Exception {
        long requestTime = System.currentTimeMillis();
        this.logger.info("TimePrint[%d], session[%d] Executing http remote request, begin at[%d], url[%s]", Long.valueOf(requestTime), Integer.valueOf(this.session.sessionId), Long.valueOf(requestTime), this.session.requestInfo.targetUrl);

        InputStream ret = openStream();

        long endTime = System.currentTimeMillis();
        this.logger.info("TimePrint[%d], session[%d] Executing http remote request, end at[%d], duration[%d] url[%s]", Long.valueOf(endTime), Integer.valueOf(this.session.sessionId), Long.valueOf(endTime), Long.valueOf(endTime - requestTime), this.session.requestInfo.targetUrl);

        return ret;
    }

    @Override
    public void run() { serve(this.socket); }

    /**
     * Can be called more than once; after the first call the executor is null and later calls do
     * nothing.
     */
    public synchronized void shutdown() {
        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.shutdown();
            this.executor = null;
        }
    }

    /**
     * Writes the status line and headers to the client, rewriting the status and adjusting
     * Transfer-Encoding for streaming.
     */
    protected void writeResponseHeaders(ProxySession session, HttpResponse r, okio.BufferedSink writer) throws IOException {
        String protocolVersion = r.getContentType();
        int status = r.getStatusCode();
        // A 200 for a request with a positive range start is sent as 206; for example, start 1000
        // with status 200 gives 206.
        int statusCode = (status == 200 && session.requestInfo.start > 0L) ? 206 : status;
        String reasonPhrase = r.getReasonPhrase();
        String statusLine = String.format("%s %d %s\r\n", new Object[] { protocolVersion, Integer.valueOf(statusCode), reasonPhrase });

        this.logger.debug("[%d] Cache response statusLine[%s]", Integer.valueOf(session.sessionId), statusLine);

        writer.writeUtf8(statusLine);

        Map<String, List<String>> resHeaers = r.getHeaders();
        boolean transferEncodingExist = false;

        for (Map.Entry<String, List<String>> entry : resHeaers.entrySet()) {

            this.logger.debug("[%d] Cache response header[%s : %s]", Integer.valueOf(session.sessionId), entry.getKey(), entry.getValue());

            // In streaming mode any upstream Transfer-Encoding is kept and noted. Otherwise it is
            // dropped, because the body is written plain.
            if (isStreaming()) {
                if (StringUtils.equalsIgnoreCase(entry.getKey(), "Transfer-Encoding")) {
                    transferEncodingExist = true;
                }
            } else if (StringUtils.equalsIgnoreCase(entry.getKey(), "Transfer-Encoding")) {
                // chunked encoding is not applied, so the upstream header is dropped
                continue;
            }

            for (String value : entry.getValue()) {
                writer.writeUtf8(entry.getKey());
                writer.writeUtf8(": ");
                writer.writeUtf8(value);
                writer.writeUtf8("\r\n");
            }
        }
        // Adds a chunked header only when streaming and the upstream sent none.
        if (isStreaming() && !transferEncodingExist) {
            writer.writeUtf8("Transfer-Encoding: chunked\r\n");
        }

        // The blank line ends the header block; flushing sends it before any body bytes.
        writer.writeUtf8("\r\n");
        writer.flush();
    }


    /**
     * Default of no extra cookies; joinCookies treats null as empty.
     */
    protected String getCookies() {
        return null;
    }

    /**
     * Called once after contentLength and requestByteCount are set, and before streaming starts.
     */
    protected abstract void onContentLengthKnown() throws IOException;

    @Override
    public long getId() {
        // -1 before serve has created a session.
        return (this.session != null) ? this.session.sessionId : -1L;
    }

    /**
     * Parsed request details for one session: forwarded headers, query properties, target,
     * optional proxy route, cookies and byte range.
     */
    public class RequestInfo {
        public okhttp3.Headers headers;
        public Properties queryParameters;
        public String path;
        public String targetUrl;
        public String targetHost;
        public String targetPort;
        public String proxyHost;
        public int proxyPort;
        public String proxyUser;
        public String proxyPassword;
        public List<String> cookies;

        /**
         * First byte requested, taken from the Range header; it drives the alignment skip, the 206
         * status and the byte count.
         */
        public long start;

        public long end;

        protected RequestInfo() {}

        @Override
        public String toString() {
            // Leaves out the proxy, target host and cookie fields.
            return "RequestInfo{headers=" + this.headers + ", queryParameters=" + this.queryParameters + ", path='" + this.path + '\'' + ", targetUrl='" + this.targetUrl + '\'' + ", start=" + this.start + ", end=" + this.end + '}';
        }
    }
}
