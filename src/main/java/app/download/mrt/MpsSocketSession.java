/*
 * Proxies one client socket from the shared MpsBlockCache. openStream opens a cache stream at the
 * computed start position, and the content length and cookie header both come from the cache.
 * Response headers are written from cache state instead of adjusting a range. Remote chunks are
 * parked in session.pendingResponses through addChunk. Pausing closes this session's read session
 * in the cache and closes every parked response, and after that addChunk closes new responses
 * instead of queuing them.
 */
package app.download.mrt;

import app.log.Logger;
import app.mp4.box.BoxSource;
import app.net.repeat.RepeatController;
import app.stream.proxy.MoovListener;
import app.stream.proxy.ProxyResponse;
import app.stream.proxy.ProxyUtils;
import app.stream.proxy.StreamDecorator;
import app.stream.proxy.StreamProxy;
import app.stream.proxy.StreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class MpsSocketSession extends StreamProxy implements ProxySession {


    private static final String TAG = MpsSocketSession.class.getSimpleName();

    private MpsBlockCache handler;
    private String url;

    /**
     * blockCache is the block cache this session keeps; handler is passed only to the superclass.
     */
    public MpsSocketSession(Socket connection, StreamDecorator decorator, StreamSource remote, RepeatController<ProxyResponse> repeatController, MpsBlockCache blockCache, BoxSource handler) {
        super(connection, decorator, remote, repeatController, handler);
        this.handler = blockCache;
    }

    @Override
    protected void adjustRange() throws java.io.IOException {
        // No range is recomputed here; the headers written to the client sink come from
        // writeCacheResponseHeaders on the current session.
        writeCacheResponseHeaders(session, session.clientSink);
    }

    @Override
    public void setPaused(boolean paused) {
        super.setPaused(paused);
        if (paused) {
            Logger.info(TAG, "notifyDisconnected by mps proxy handler.notifyDisconnected");
            // The cache's read session for this id is closed before the parked responses are
            // dropped.
            handler.closeReadSession(getSessionId());
            final List<ProxyResponse> pendingResponses = session.pendingResponses;
            // Locking on this matches the synchronized addChunk, so a response added concurrently
            // is either in the list when it is closed or sees the null field and is closed there.
            synchronized (this) {
                if (pendingResponses != null) {
                    // Nulling the field first is what makes later addChunk calls close their
                    // responses instead of queuing them.
                    session.pendingResponses = null;
                    for (ProxyResponse response : pendingResponses) {
                        org.apache.commons.io.IOUtils.closeQuietly(response);
                    }
                    pendingResponses.clear();
                }
            }
        }
    }

    @Override
    public long getContentLength() {
        return handler.getSize();
    }

    @Override
    public boolean isDone() {
        return session.disconnected;
    }

    @Override
    protected String getCookieHeader() {
        if (org.apache.commons.lang3.StringUtils.isEmpty(url)) {
            // The header is built once from the cache's cookies and kept in url; an empty result
            // is rebuilt on every call.
            url = ProxyUtils.joinHeaderValues(null, handler.getCookies());
        }
        return url;
    }

    @Override
    protected MoovListener createSourceHandler() {
        // Moov positions are ignored because this session reads through the block cache.
        return new MoovListener() {
            @Override
            public void onMoovPosition(long pos) {
            }
        };
    }

    @Override
    public void stop() {
        Logger.info(TAG, "notifyDisconnected by mps proxy handler.stop");
        // Passing false runs only the superclass's part of setPaused and skips the cache and
        // response cleanup.
        setPaused(false);
    }

    @Override
    public InputStream openStream() throws IOException, URISyntaxException, TimeoutException {
        long pos = computeStartPosition();
        // Length -1 is passed with the request URL, user agent and proxy taken from the current
        // session.
        return handler.open(this, session.request.url, pos, -1, session.getUserAgent(), session.httpProxy);
    }

    @Override
    public synchronized void addChunk(final ProxyResponse resp) {
        List<ProxyResponse> pendingResponses = session.pendingResponses;
        // A null list means the session was paused, so the response is closed rather than kept.
        if (pendingResponses == null) {
            org.apache.commons.io.IOUtils.closeQuietly(resp);
        } else {
            pendingResponses.add(resp);
        }
    }

    @Override
    public ProxyResponse fetchChunk(String host, long start, long end, RepeatController.ReportPolicy reportPolicy) throws IOException {
        // The span length is requested from the chunk start; for example, start 100 and end 400 asks
        // for 300 bytes.
        return requestRemote(host, start, end - start, reportPolicy);
    }

    @Override
    public boolean isFinished() {
        // Never reports finished; ending is signalled through isDone, which follows the
        // disconnected flag.
        return false;
    }
}
