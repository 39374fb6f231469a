/*
 * Mutable record of an outgoing request: URL, host, path, a header map, a referer, and an OkHttp
 * Headers.Builder stored under the name body. Setters store the references as given without
 * copying, so later changes to the passed map or builder show through the getters. url and referer
 * have setters but no getters.
 */
package app.stream.state;

import java.util.Map;

import okhttp3.Headers;

public class RequestInfo {

    private String url;

    private String host;

    private String path;

    private Map<String, String> headers;

    private Headers.Builder body;

    private String referer;


    public Headers.Builder getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public void setBody(Headers.Builder body) {
        this.body = body;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
