/*
 * Proxy session that relays one upstream response. openStream fetches it from offset 0, stores it
 * as the session's only pending response and returns its body stream. The length, streaming and
 * header methods then read that stored response.
 */
package proxy.upstream;

import app.proxy.engine.AbstractProxyHandler;
import app.proxy.engine.HttpResponse;
import app.proxy.engine.ProxyService;
import app.proxy.engine.StreamWrapper;
import net.jalvovia.urlconnection.RepeatController;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SimpleProxySession extends AbstractProxyHandler {

	public SimpleProxySession(Socket socket, StreamWrapper wrapper, ProxyService server, RepeatController<HttpResponse> holder) {
		super(socket, wrapper, server, holder);
	}

	protected HttpResponse getUpstreamResponse() {
		List<HttpResponse> responses = session.pendingResponses;
		if(responses == null || responses.isEmpty()) {
			// Any call that needs the response before openStream has stored one throws here.
			throw new RuntimeException(String.format("sessionId[%d], simpleProxy upstream response is null, execute request first", getId()));
		}
		return this.session.pendingResponses.get(0);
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
	public InputStream openStream() throws IOException {
		// When the fetch returns null, the pending list is left unchanged and null is returned.
		HttpResponse response = fetchAndStream(0L, RepeatController.Mode.ALWAYS_REPORT);
		if(response == null) {
			return null;
		}
		this.session.pendingResponses = new ArrayList<HttpResponse>();
		this.session.pendingResponses.add(response);
		return response.getInputStream();
	}

	@Override
	protected void onContentLengthKnown() throws IOException {
		writeResponseHeaders(this.session, getUpstreamResponse(), this.session.engineWriter);
	}

}
