/*
 * Interceptor whose deliver override passes each response to the superclass unchanged.
 */
package com.cv.media.module.account.network;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

public class DefaultRequestFilter extends BaseInterceptor {
    @Override
    public Response deliver(Response originalResponse) {

        return super.deliver(originalResponse);
    }
}
