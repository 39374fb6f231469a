/*
 * Gives CookieInterceptor a live map of extra cookies. Entries put into headerMap later appear on
 * the next call, because the map itself is returned.
 */
package app.vod.server;

import app.network.service.interceptor.CookieInterceptor;

import java.util.HashMap;
import java.util.Map;

public class BaseParamsInterceptor extends CookieInterceptor {
    HashMap<String, String> headerMap = new HashMap<>();

    @Override
    protected Map<String, String> getExtraCookies() {
        return headerMap;
    }
}
