package com.cv.media.c.account.viewmodel;

import app.net.model.BaseResponse;

import io.reactivex.functions.Function;

/**
 * Stateless single instance; it passes each response to ActivateViewModel and returns it unchanged
 * to the stream.
 */
public final class ActivateResponseHandler implements Function {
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
