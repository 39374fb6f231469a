/*
 * Interceptor whose deliver override returns the superclass's result without changes.
 */
package app.net.header;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

public class ResponsePassthroughInterceptor extends BaseInterceptor {
    @Override
    public Response deliver(Response response) {
        return super.deliver(response);
    }
}
