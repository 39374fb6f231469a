package com.cv.media.c.profile.params;

import core.common.base.net.http.BaseInterceptor;

import okhttp3.Request;

public class AlwaysAllowFilter extends BaseInterceptor {

    /**
     * Returning true makes this interceptor apply to every request.
     */
    @Override
    protected boolean accept(Request request) {
        return true;
    }
}
