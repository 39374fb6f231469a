/*
 * An immutable value object that pairs the upstream URL with the byte offset to request from. It
 * also holds the scheme chosen by ProxyRateLimiter.createRequest.
 */
package app.proxy.server.okhttp;

import app.proxy.server.SourceRequest;

public class OkHttpSourceRequest implements SourceRequest {
    private long offset;
    private String url, scheme;

    public OkHttpSourceRequest(String url, String scheme, long offset) {
        this.url = url;
        this.scheme = scheme;
        this.offset = offset;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
