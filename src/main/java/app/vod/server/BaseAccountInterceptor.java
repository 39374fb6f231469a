/*
 * Supplies HeaderInterceptor with the registered server's headers. Both overrides lazily create
 * one DeviceHeaders per interceptor from ServerRegistry, so the first call throws if
 * ServerRegistry.init has not run. getCommonParams returns the response-side map.
 */
package app.vod.server;

import app.network.service.interceptor.HeaderInterceptor;

import java.util.Map;

import okhttp3.Request;

public class BaseAccountInterceptor extends HeaderInterceptor {

    DeviceHeaders headers;

    @Override
    protected Map<String, String> getHeaders(Request request) {
        // The lock is on the class, so all interceptor instances share it even though each keeps
        // its own headers field.
        synchronized (BaseAccountInterceptor.class) {
            if (headers == null) {
                headers = ServerRegistry.getServer().createInterceptor();
            }
        }
        return headers.getRequestHeaders(request);
    }

    @Override
    protected Map<String, String> getCommonParams(Request request) {
        synchronized (BaseAccountInterceptor.class) {
            if (headers == null) {
                headers = ServerRegistry.getServer().createInterceptor();
            }
        }
        return headers.getResponseHeaders(request);
    }
}
