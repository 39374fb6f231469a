/*
 * Template for server header providers. createInterceptor returns a DeviceHeaders whose two
 * lookups take the base map, let the subclass add its entries, and then pass the map to an
 * optional callback before returning it.
 */
package app.vod.server;

import com.cv.media.lib.common_utils.callback.Callback;

import java.util.Map;

import okhttp3.Request;

abstract class BaseHeaderProvider implements HeaderProvider {
    /**
     * A callback receives the same map that is returned, so any entries it changes reach the
     * caller.
     */
    Callback<Map<String, String>> responseCallback;
    Callback<Map<String, String>> requestCallback;

    @Override
    public final DeviceHeaders createInterceptor() {
        return new DeviceHeaders() {
            @Override
            protected Map<String, String> getRequestHeaders(Request request) {
                // super returns the DeviceHeaders' own map, so entries added here stay in it
                // across calls.
                Map<String, String> headers = super.getRequestHeaders(request);
                addBaseHeaders(request, headers);
                if (requestCallback != null) {
                    requestCallback.onResult(headers);
                }
                return headers;
            }

            @Override
            protected Map<String, String> getResponseHeaders(Request request) {
                Map<String, String> headers = super.getResponseHeaders(request);
                addVariantHeaders(request, headers);
                if (responseCallback != null) {
                    responseCallback.onResult(headers);
                }
                return headers;
            }
        };
    }

    abstract void addBaseHeaders(Request request, Map<String, String> headers);

    abstract void addVariantHeaders(Request request, Map<String, String> headers);
}
