/*
 * A ProxyConfig subclass that also carries a header map, which starts empty and is replaced whole
 * by setHeaders, and a log flag that defaults to false.
 */
package app.cps.handler;

import app.proxy.engine.ProxyConfig;

import java.util.HashMap;
import java.util.Map;

public class Headers extends ProxyConfig {

    private Map<String, String> headers = new HashMap<>();
    private boolean logEnabled;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
