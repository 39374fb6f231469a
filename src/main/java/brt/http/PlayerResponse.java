package brt.http;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed 200 OK response streaming the body with preset headers.
 */
public class PlayerResponse implements app.proxy.engine.HttpResponse {
    private PlayerSession session;
    private InputStream body;
    private Map<String, List<String>> headers = new HashMap<>();

    public PlayerResponse(PlayerSession session, InputStream body) {
        this.session = session;
        this.body = body;
        this.headers.put("Server", Collections.singletonList("Brt/1.0.1-1"));
        this.headers.put("Content-Type", Collections.singletonList("video/m2ts"));
        this.headers.put("Cache-Control", Collections.singletonList("no-cache"));
        this.headers.put("Access-Control-Allow-Origin", Collections.singletonList("*"));
        this.headers.put("Connection", Collections.singletonList("Keep-Alive"));
    }

    public String getProtocol() {
        return "HTTP/1.1";
    }

    @Override
    public String getContentType() {
        return headers.get("Content-Type").get(0);
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * -1 with isChunked false leaves the length unknown, so the body runs until the stream ends.
     */
    @Override
    public long getContentLength() {
        return -1;
    }

    @Override
    public InputStream getInputStream() {
        return body;
    }

    @Override
    public int getStatusCode() {
        return 200;
    }

    @Override
    public String getReasonPhrase() {
        return "OK";
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public void close() {
        // Closing only notifies the session; the body stream itself is not closed here.
        session.release();
    }
}
