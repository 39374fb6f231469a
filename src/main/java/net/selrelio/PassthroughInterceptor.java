/*
 * Overrides deliver only to return the base class result unchanged.
 */
package net.selrelio;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

public class PassthroughInterceptor extends BaseInterceptor {

    @Override
    public Response deliver(Response response) {
        return super.deliver(response);
    }
}
