/*
 * BaseInterceptor whose deliver override passes each response straight to the base implementation.
 */
package com.cv.media.m.player.cloud.interceptor;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

public class RequestInterceptor extends BaseInterceptor {

    @Override
    public Response deliver(Response original) {
        return super.deliver(original);
    }

}
