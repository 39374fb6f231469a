/*
 * Interceptor subclass whose deliver override only passes the response on to the base
 * implementation.
 */
package app.cloud.request;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

public class CloudBodyFilter extends BaseInterceptor {
    @Override // app.net.BaseInterceptor
    public Response deliver(Response body) {
        return super.deliver(body);
    }
}
