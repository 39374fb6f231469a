package brt.http;

import app.proxy.engine.RequestInfo;

import java.util.Map;

/**
 * Request that carries only a url and headers; every other field is a fixed empty or zero value.
 */
public class SimpleRequest implements RequestInfo {
    private String url;
    private Map<String, String> headers;

    public SimpleRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    @Override
    public String getScheme() {
        return "";
    }

    @Override
    public String getUser() {
        return "";
    }

    @Override
    public String getPassword() {
        return "";
    }

    /**
     * The whole url is returned as the host, since no separate host part is stored.
     */
    @Override
    public String getHost() {
        return url;
    }

    @Override
    public int getPort() {
        return 0;
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public String getQuery() {
        return "";
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Range start and end are both zero, so no byte range is expressed.
     */
    @Override
    public long getRangeStart() {
        return 0;
    }

    @Override
    public long getRangeEnd() {
        return 0;
    }
}
