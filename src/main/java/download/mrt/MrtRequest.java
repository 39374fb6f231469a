/*
 * Holds the arguments of one MrtFetcher request unchanged and returns them through the HttpRequest
 * getters, several under other names. getEndOffset() returns the request id, which MrtFetcher uses
 * as the session number, and getContentLength() returns the end argument. getMethod() returns
 * basicAuth, getProtocol() returns the client argument and getClientIp() returns proxyAuth. The
 * headers map and the sink are kept by reference.
 */
package download.mrt;

import app.stream.proxy.HttpRequest;
import app.stream.proxy.StreamSink;

import java.util.Map;

public class MrtRequest implements HttpRequest {
	
	private long rangeStart, rangeEnd;
	private String url, referer, query, method, clientIp, scheme;
	private Map<String, String> headers;
	private StreamSink listener;
	private boolean followRedirects;
	private long sessionId;
	private int port;
	private String proxyPassword;
	
	public MrtRequest(long requestId, String uri, String scheme, long start, long end, String referer, String client, String query, int port, String proxyAuth, String basicAuth, Map<String, String> headers, StreamSink listener) {
		this.sessionId = requestId;
		this.url = uri;
		this.scheme = scheme;
		this.rangeStart = start;
		this.rangeEnd = end;
		this.referer = referer;
		this.method = client;
		this.query = query;
		this.port = port;
		this.clientIp = proxyAuth;
		this.proxyPassword = basicAuth;
		this.headers = headers;
		this.listener = listener;
		// Fixed to true; this is the value isRangeRequest() returns for every MrtRequest.
		this.followRedirects = true;
	}

	@Override
	public long getStartOffset() {
		return rangeStart;
	}

	@Override
	public String getUri() {
		return url;
	}

	@Override
	public String getMethod() {
		return proxyPassword;
	}

	@Override
	public String getClientIp() {
		return clientIp;
	}

	@Override
	public long getContentLength() {
		return rangeEnd;
	}

	@Override
	public String getQuery() {
		return query;
	}

	@Override
	public String getReferer() {
		return referer;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public String getProtocol() {
		return method;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public StreamSink getSource() {
		return listener;
	}

	@Override
	public boolean isRangeRequest() {
		return followRedirects;
	}

	@Override
	public long getEndOffset() {
		return sessionId;
	}

}
