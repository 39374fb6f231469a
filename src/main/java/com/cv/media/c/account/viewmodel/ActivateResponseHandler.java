package com.cv.media.c.account.viewmodel;

import app.core.base.data.net.model.BaseResponse;

import f.a.x.h_2;

/**
 * Stateless single instance; it passes each response to ActivateViewModel and returns it unchanged
 * to the stream.
 */
public final class ActivateResponseHandler implements h_2 {
    public static final ActivateResponseHandler INSTANCE = new ActivateResponseHandler();

    private ActivateResponseHandler() {
    }

    @Override
    public final Object apply(Object it) {
        BaseResponse response = (BaseResponse) it;
        ActivateViewModel.access$3100(response);
        return response;
    }
}
