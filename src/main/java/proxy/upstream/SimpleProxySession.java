package proxy.upstream;

import app.proxy.engine.AbstractProxyHandler;
import app.proxy.engine.HttpResponse2;
import app.proxy.engine.ProxyService;
import app.proxy.engine.StreamWrapper;
import net.jalvovia.urlconnection.RepeatController;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Relays exactly one upstream response, kept as the only element of the session's response list.
 */
public class SimpleProxySession extends AbstractProxyHandler {

	public SimpleProxySession(Socket socket, StreamWrapper wrapper, ProxyService server, RepeatController<HttpResponse2> holder) {
		super(socket, wrapper, server, holder);
	}

	/**
	 * Throws rather than returning null, so size and header calls fail loudly if openStream has
	 * not succeeded yet.
	 */
	protected HttpResponse2 getUpstreamResponse() {
		List<HttpResponse2> responses = session.upstreamResponses;
		if(responses == null || responses.isEmpty()) {
			throw new RuntimeException(String.format("sessionId[%d], simpleProxy upstream response is null, execute request first", getId()));
		}
		return this.session.upstreamResponses.get(0);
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
		// A null response is passed straight back to the caller, and the previous response list
		// stays as it was.
		HttpResponse2 response = fetchAndStream(0L, RepeatController.ReportPolicy.ALWAYS_REPORT);
		if(response == null) {
			return null;
		}
		// The list is replaced, not appended to, so index 0 is always the response just fetched.
		this.session.upstreamResponses = new ArrayList<HttpResponse2>();
		this.session.upstreamResponses.add(response);
		return response.getInputStream();
	}

	@Override
	protected void onContentLengthKnown() {
		writeResponseHeaders(this.session, getUpstreamResponse(), this.session.streamWrapper);
	}

}
