/*
 * Presents slices from MrtFetcher as a plain HTTP success: status 200 with message OK, the
 * factory's content length, and a fixed set of headers including Content-Type video/mp4 and
 * no-cache. The InputStream is the one buildResponse created. close() closes the whole MrtFetcher,
 * which marks it closed, closes that stream and wakes any waiting execute call.
 */
package download.mrt;

import app.stream.proxy.ProxyResponse;
import app.stream.proxy.StreamSink;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.io.InputStream;

public class MrtResponse implements ProxyResponse {
	
	private MrtFetcher client;
	private Map<String, List<String>> headers;
	private InputStream stream;
	private StreamSink listener;
	private long contentLength;
	
	public MrtResponse(long contentLength, MrtFetcher client, InputStream stream, StreamSink listener) {
		// getHeaders() returns this mutable HashMap directly; each value is a one-element
		// immutable list.
		this.headers = new HashMap<String, List<String>>();
		this.contentLength = contentLength;
		this.client = client;
		this.stream = stream;
		this.listener = listener;
		
		headers.put("Server", Collections.singletonList("Mrt/1.0.1-1"));
		headers.put("Content-Type", Collections.singletonList("video/mp4"));
		headers.put("Cache-Control", Collections.singletonList("no-cache"));
		headers.put("Access-Control-Allow-Origin", Collections.singletonList("*"));
		headers.put("Connection", Collections.singletonList("Keep-Alive"));
	}

	@Override
	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	@Override
	public InputStream getInputStream() {
		return stream;
	}

	@Override
	public void close() {
		client.close();
	}

	@Override
	public String getMessage() {
		return "OK";
	}

	@Override
	public int getStatusCode() {
		return 200;
	}

	@Override
	public long getContentLength() {
		return contentLength;
	}

	@Override
	public StreamSink getSource() {
		return listener;
	}

}
