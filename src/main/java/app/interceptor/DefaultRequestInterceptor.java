/*
 * Hands every response to the base interceptor's deliver unchanged and adds no behaviour of its
 * own.
 */
package app.interceptor;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

public class DefaultRequestInterceptor extends BaseInterceptor {

    @Override
    public Response deliver(Response request) {
        return super.deliver(request);
    }

}
