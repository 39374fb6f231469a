/*
 * Serves a request from slices fetched by MrtDownloader instead of the network. execute parses the
 * uri into a GroupMeta, starts client.download, and busy-waits on a CountDownLatch that the
 * observer's onNext or onError releases. buildResponse then exposes the slices as one InputStream
 * that reads them back to back, wrapped in an MrtResponse. The closed flag is shared by execute,
 * the stream and close(): once the stream passes its last slice or close() runs, a waiting call
 * fails and any later execute throws. pendingLatches holds each waiting call's latch so that
 * close() can wake it.
 */
package download.mrt;

import android.util.Pair;

import app.log.Logger;
import app.config3.MrtUrlParser;
import app.config3.ResendController;
import app.live.slice.GroupMeta;
import app.live.slice.Slice;
import app.download.mrt.DownloadException;
import app.download.mrt.MrtDownloader;
import app.download.mrt.MrtTrace;
import app.stream.proxy.HttpClient;
import app.stream.proxy.HttpRequest;
import app.stream.proxy.ProxyResponse;
import app.stream.proxy.StreamSink;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.IOUtils;

public class MrtFetcher implements HttpClient {
    
    private final static String tag = "a";
    
    /**
     * Reported as the content length of every MrtResponse this fetcher builds, whatever the slices
     * actually hold.
     */
    private long contentLength;
    /**
     * One pair per execute call that is still waiting, keyed by uri. The list is synchronized
     * because close() reads it while execute adds and removes entries.
     */
    private List<Pair<String, CountDownLatch>> pendingLatches;
    private MrtDownloader client;
    private InputStream stream;
    /**
     * Set by close(), by the stream's close() and by atEnd() once the last slice is passed. It is
     * never reset, so a closed fetcher stays unusable.
     */
    private boolean closed;
    
    public MrtFetcher(String userAgent, MrtDownloader client, long contentLength) {
        pendingLatches = Collections.synchronizedList(new ArrayList<>());
        this.client = client;
        this.contentLength = contentLength;
    }
    
    /**
     * The stream walks the slices in order and skips null slices; it also stores itself in the
     * field so that close() can close it.
     */
    private ProxyResponse buildResponse(final Slice[] slices, StreamSink requestSource) {
        // Every read method walks the slices from the current index and position, moving to the
        // next slice and resetting the position to zero when one is used up.
        final InputStream is = new InputStream() {
            
            // current slice index, position inside that slice and bytes handed out so far
            int slice = 0, offset = 0, readCount = 0;
            
            @Override
            public int available() {
                if (atEnd()) {
                    return 0;
                }
                
                // A null current slice counts as zero bytes, like the later slices.
                int available = (slices[slice] == null || slices[slice].data == null) ? 0 : slices[slice].data.length - offset;
                // Later slices count in full because none of them has been read yet. For example,
                // slices of 100, null and 50 bytes with position 30 in the first give 70 + 50 =
                // 120.
                for (int i = slice + 1; i < slices.length; i++) {
                    Slice s = slices[i];
                    if (s == null || s.data == null) {
                        continue;
                    }
                    
                    available += s.data.length;
                }
                
                return available;
            }
            
            // reaching the last slice also marks the whole connection as closed
            boolean atEnd() {
                if (closed) {
                    return true;
                }
                
                if (slice == slices.length) {
                    closed = true;
                    return true;
                }
                
                return false;
            }
            
            @Override
            public void close() {
                closed = true;
            }
            
            @Override
            public int read(byte[] b, int offset, int len) {
                int bytesRead = 0;
                // remaining is len; the offset only sets where the copy starts. For
                // example, offset 4 and len 10 copies at most 10 bytes, starting at b[4].
                int remaining = len;
                // A zero-length read moves nothing and returns -1 at the end, 0 otherwise.
                if (remaining == 0) {
                    return atEnd() ? -1 : 0;
                }
                
                bytesRead = atEnd() ? -1 : 0;
                // Copies across slice boundaries until len bytes are filled or the slices run out,
                // writing at b[offset + bytesRead]. For example, slices of 6 and 10 bytes,
                // position 0 and len 8 copy 6 bytes, move to the second slice, copy 2 more and
                // leave the position at 2, returning 8.
                while (slice < slices.length && remaining != 0) {
                    if (slices[slice] == null) {
                        slice++;
                        continue;
                    }
                    
                    byte[] bytes = slices[slice].data;
                    int byteCount = bytes.length - this.offset;
                    if (byteCount <= 0) {
                        this.offset = 0;
                        slice++;
                        continue;
                    }
                    
                    // The current slice holds more than is still wanted, so only remaining bytes
                    // are taken and the read stays in this slice at the new position.
                    if (byteCount > remaining) {
                        System.arraycopy(bytes, this.offset, b, offset + bytesRead, remaining);
                        this.offset += remaining;
                        bytesRead += remaining;
                        break;
                    }
                    
                    System.arraycopy(bytes, this.offset, b, offset + bytesRead, byteCount);
                    bytesRead += byteCount;
                    remaining -= byteCount;
                    this.offset = 0;
                    slice++;
                }
                readCount += bytesRead;
                return bytesRead;
            }
            
            @Override
            public long skip(long n) {
                long bytesRead = 0;
                // n is capped at Integer.MAX_VALUE, and the walk then moves the position as read
                // does, without copying. For example, slices of 6 and 10 bytes from position 0
                // with n 8 skip the whole first slice and 2 bytes of the second, returning 8.
                n = Math.min(n, Integer.MAX_VALUE);
                
                bytesRead = atEnd() ? -1 : 0;
                while (slice < slices.length) {
                    Slice s = slices[slice];
                    if (s == null || s.data == null) {
                        slice++;
                        continue;
                    }
                    
                    byte[] bytes = slices[slice].data;
                    int byteCount = bytes.length - this.offset;
                    if (byteCount <= 0) {
                        slice++;
                        continue;
                    }
                    
                    if (byteCount > n) {
                        bytesRead += n;
                        this.offset += n;
                        break;
                    }
                    
                    bytesRead += byteCount;
                    n -= byteCount;
                    this.offset = 0;
                    slice++;
                }
                return bytesRead;
            }
            
            @Override
            public int read() {
                if (atEnd()) {
                    return -1;
                }
                
                int bytesRead = -1;
                while (slice < slices.length) {
                    Slice s = slices[slice];
                    if (s == null || s.data == null) {
                        slice++;
                        continue;
                    }
                    
                    byte[] bytes = slices[slice].data;
                    int byteCount = bytes.length - this.offset;
                    if (byteCount <= 0) {
                        this.offset = 0;
                        slice++;
                        continue;
                    }
                    
                    // Masking with 0xFF returns values 0 to 255 instead of negative bytes, which
                    // keeps -1 free for the end of the stream.
                    bytesRead = bytes[this.offset++] & 0xFF;
                    // Moving on as soon as the slice is used up lets the next call start at the
                    // first byte of the next slice.
                    if (this.offset == bytes.length) {
                        this.offset = 0;
                        slice++;
                    }
                    break;
                }
                readCount++;
                return bytesRead;
            }
        };
        
        stream = is;
        
        // The response's close() calls this fetcher's close(), so closing the response also ends
        // the stream and wakes any waiters.
        return new MrtResponse(contentLength, this, is, requestSource);
    }
    
    @Override
    public HttpRequest createRequest(long requestId, String uri, long start, long end, String referer, String client, String query, int port, String proxyAuth, String basicAuth, boolean rangeRequest, Map<String, String> headers, StreamSink listener) {
        // Both request factories build an MrtRequest with scheme mrt. rangeRequest is not passed
        // on, and MrtRequest reports isRangeRequest() as true.
        String protocol = "mrt";
        return new MrtRequest(requestId, uri, protocol, start, end, referer, client, query, port, proxyAuth, basicAuth, headers, listener);
    }
    
    @Override
    public HttpRequest createSimpleRequest(long requestId, String uri, long start, long end, String referer, String client, String query, int port, String proxyAuth, String basicAuth, Map<String, String> headers, StreamSink listener) {
        return new MrtRequest(requestId, uri, "mrt", start, end, referer, client, query, port, proxyAuth, basicAuth, headers, listener);
    }
    
    @Override
    public ProxyResponse execute(HttpRequest request) throws IOException {
        // Fails fast when the downloader or this fetcher is already closed. Because the stream
        // sets closed at its end, a fetcher that has streamed all its slices refuses further
        // requests.
        if (this.client.isClosed()) {
            throw new IOException("client is close");
        }
        if (closed) {
            throw new IOException("connection is closed");
        }
        
        long beginTime = System.currentTimeMillis();
        
        GroupMeta block = null;
        Pair<String, CountDownLatch> latch = null;
        try {
            // The uri is parsed into a GroupMeta whose weight tags the log lines and MrtTrace
            // marks. For an MrtRequest, getEndOffset() returns the request id, which serves as the
            // session number.
            block = MrtUrlParser.parse(request.getUri());
            
            Logger.debugFormat(tag, "download session[%d]: connection request block[%d]", request.getEndOffset(), block.getWeight());
            MrtTrace.getInstance(request.getEndOffset()).addMark(block.getWeight(), "MCNN_BEGIN");
            // result holds either the Slice[] from onNext or the Throwable from onError. A latch
            // count of 1 means one callback is enough to release the wait.
            final Object[] result = new Object[1];
            final CountDownLatch hint = new CountDownLatch(1);
            // The latch is registered so that close() can release it.
            latch = new Pair<>(request.getUri(), hint);
            pendingLatches.add(latch);
            client.download(request.getEndOffset(), beginTime, request.getUri(), request.getSource(), new Observer<Slice[]>() {
                
                @Override
                public void onSubscribe(Disposable d) {
                }
                
                @Override
                public void onError(Throwable e) {
                    result[0] = e;
                    hint.countDown();
                    // DownloadException is logged neither here nor in the catch below; other
                    // errors are logged.
                    if (!(e instanceof DownloadException)) {
                        Logger.error(tag, "mrt connection error");
                    }
                }
                
                @Override
                public void onComplete() {
                }
                
                @Override
                public void onNext(Slice[] data) {
                    result[0] = data;
                    hint.countDown();
                }
                
            });
            
            // The value from ResendController.getWindowBytes() is compared with elapsed
            // milliseconds since beginTime, so it acts as the wait limit in milliseconds.
            long waitTimeout = ResendController.getWindowBytes();
            long beginWaitTime = beginTime;
            
            // poll until the slices arrive, the connection is closed or the wait times out
            while (hint.getCount() > 0 && !closed) {
                if ((System.currentTimeMillis() - beginTime) > waitTimeout) {
                    MrtTrace.getInstance(request.getEndOffset()).addMark(block.getWeight(), "MCNN_TIMEOUT");
                    // TimeoutException is not an IOException, so the catch below wraps it in one.
                    throw new TimeoutException(String.format(Locale.ENGLISH, "timeout[%d]", System.currentTimeMillis() - beginTime));
                }
                
                // The loop spins without sleeping. beginWaitTime only paces the progress log to
                // one line per 10 seconds of waiting.
                if ((System.currentTimeMillis() - beginWaitTime) > 10000) {
                    Logger.infoFormat(tag, "session[%d]: block[%d], begin[%d], waitTime[%d]. mrt connection wait for response", request.getEndOffset(), block.getWeight(), beginTime, waitTimeout);
                    beginWaitTime = System.currentTimeMillis();
                }
            }
            
            // close() sets closed and counts down the latch, so a wait ended by close() lands here
            // instead of reading result.
            if (closed) {
                throw new IOException("mrt connection is close");
            }
            
            // An error delivered to onError is rethrown into the catch below, which sorts it by
            // type.
            if (result[0] instanceof Throwable) {
                throw (Throwable) result[0];
            }
            
            MrtTrace.getInstance(request.getEndOffset()).addMark(block.getWeight(), "MCNN_END");
            
            Slice[] slices = (Slice[]) result[0];
            return buildResponse(slices, request.getSource());
        } catch (Throwable e) {
            // Logs every failure except DownloadException, naming the block weight when parsing
            // succeeded and ? when the parse itself failed.
            if (!(e instanceof DownloadException)) {
                if (block != null) {
                    Logger.errorFormat(tag, "download session[%d]:MrtBlockReq[%d]@%d,Range[%d-%d] connection error[%dms]: %s", request.getEndOffset(), block.getWeight(), beginTime, request.getStartOffset(), request.getContentLength(), System.currentTimeMillis() - beginTime, e.getMessage());
                } else {
                    Logger.errorFormat(tag, "download session[%d]:MrtBlockReq[?]@%d,Range[%d-%d] connection error[%dms]: %s", request.getEndOffset(), beginTime, request.getStartOffset(), request.getContentLength(), System.currentTimeMillis() - beginTime, e.getMessage());
                }
            }
            // DownloadException and IOException pass through unchanged; anything else, such as the
            // timeout, is wrapped in an IOException.
            if (e instanceof DownloadException) {
                throw (DownloadException) e;
            } else if (e instanceof IOException) {
                throw (IOException) e;
            } else {
                throw new IOException(e);
            }
        } finally {
            // Runs on every path. The latch leaves pendingLatches so close() no longer sees it,
            // and counting down a latch that is already at zero has no effect.
            if (latch != null) {
                pendingLatches.remove(latch);
                
                latch.second.countDown();
            }
        }
    }
    
    /**
     * Waking the latches makes each waiting execute leave its loop and throw. The shared closed
     * flag makes the stream's read() and available() report the end.
     */
    public synchronized void close() {
        if (!closed) {
            closed = true;
        }
        
        if (stream != null) {
            IOUtils.closeQuietly(stream);
        }
        
        // Iterates over a copy because execute's finally block may remove entries from the list at
        // the same time.
        for (Pair<String, CountDownLatch> p : new ArrayList<>(pendingLatches)) {
            p.second.countDown();
        }
        
        pendingLatches.clear();
    }
    
}
