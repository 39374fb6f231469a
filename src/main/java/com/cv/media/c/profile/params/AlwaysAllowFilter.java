package com.cv.media.c.profile.params;

import core.common.base.net.http.BaseInterceptor;

import k.c0;

public class AlwaysAllowFilter extends BaseInterceptor {

    /**
     * Returning true makes this interceptor apply to every request.
     */
    @Override
    protected boolean accept(c0 request) {
        return true;
    }
}
