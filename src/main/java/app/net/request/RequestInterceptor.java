/*
 * A BaseInterceptor subclass whose deliver override passes the response unchanged to the base
 * implementation and returns what it returns.
 */
package app.net.request;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

public class RequestInterceptor extends BaseInterceptor {

    @Override
    public Response deliver(Response request) {
        return super.deliver(request);
    }
}
