package com.cv.media.m.player.cloud.interceptor;

import lib.media.core.module.network.BaseInterceptor;

import k.e0;

/**
 * Adds nothing yet; every request passes through the base processing unchanged.
 */
public class RequestInterceptor extends BaseInterceptor {

    @Override
    public e0 process(e0 original) {
        return super.process(original);
    }

}
