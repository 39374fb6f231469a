/*
 * Serves one proxied client connection by sending requests whose target URL ends in ".m3u8" to the
 * shared request handler's playlist call, and those ending in ".ts" to its block request along
 * with the byte range, engine stream and a disconnect check. openStream stores the resulting
 * response as the only entry of session.pendingResponses. getContentLength, isStreaming and
 * onContentLengthKnown all read that entry back, so openStream must run before them, or
 * getUpstreamResponse throws.
 */
package app.cps.handler;

import common.log.Logger;
import common.log.LoggerFactory;
import app.proxy.engine.AbstractProxyHandler;
import app.proxy.engine.HttpResponse;
import app.proxy.engine.ProxyService;
import app.proxy.engine.StreamWrapper;
import net.jalvovia.urlconnection.RepeatController;
import org.apache.commons.lang3.StringUtils;
import rx.functions.Func0;

import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CatchUpProxyHandler extends AbstractProxyHandler {
    private Logger log = LoggerFactory.getLogger(CatchUpProxyHandler.class.getName());

    private CpsRequestHandler controller;

    public CatchUpProxyHandler(Socket connection,
                               StreamWrapper wrapper,
                               ProxyService proxy,
                               RepeatController<HttpResponse> responseHolder2,
                               CpsRequestHandler controller) {
        super(connection, wrapper, proxy, responseHolder2);

        this.controller = controller;
    }

    protected HttpResponse getUpstreamResponse() {
        List<HttpResponse> responses = session.pendingResponses;
        if (responses == null || responses.isEmpty()) {
            // An empty or null list means openStream has not yet stored a response, and the
            // session id is put in the message so the failing connection can be identified.
            throw new RuntimeException(String.format(Locale.ENGLISH, "sessionId[%d], " +
                    "CatchUpProxyHandler upstream response is null, execute request first", this.getId()));
        }

        return session.pendingResponses.get(0);
    }

    @Override
    public long getContentLength() {
        return getUpstreamResponse().getContentLength();
    }

    @Override
    public boolean isStreaming() {
        return getUpstreamResponse().isChunked();
    }

    @Override
    public InputStream openStream() throws Exception {
        HttpResponse response;

        // Matching looks only at the URL suffix, so a URL such as "a.ts?x=1" ends in neither
        // extension and falls through to the unknown-type branch.
        if (StringUtils.endsWith(session.requestInfo.targetUrl, ".m3u8")) {
            log.info("session[%d] receive m3u8 request", session.sessionId);

            response = controller.servePlaylist();
        } else if (StringUtils.endsWith(session.requestInfo.targetUrl, ".ts")) {
            log.info("session[%d] receive ts request, begin[%d]-end[%d]",
                    session.sessionId, session.requestInfo.start, session.requestInfo.end);

            response = controller.requestBlock(session.sessionId, session.requestInfo.targetUrl,
                    session.requestInfo.start, session.requestInfo.end, session.engineStream,
                    new Func0<Boolean>() {
                        @Override
                        public Boolean call() {
                            return CatchUpProxyHandler.this.session.disconnected;
                        }
                    });
        } else {
            throw new IllegalAccessException("catch up proxy unknown request type");
        }

        // A new list replaces any earlier one, so a repeated call leaves only the latest response
        // at index 0 for the getters to read.
        session.pendingResponses = new ArrayList<>();
        session.pendingResponses.add(response);

        return response.getInputStream();
    }

    @Override
    protected void onContentLengthKnown() throws java.io.IOException {
        writeResponseHeaders(session, getUpstreamResponse(), session.engineWriter);
    }

}
