package com.cv.media.c.account.viewmodel;

import app.net.model.BaseResponse;

import io.reactivex.functions.Function;

/**
 * Stateless single instance; each response marks the device account as activated and goes on
 * unchanged down the stream.
 */
public final class ActivateResponseHandler implements Function {
    public static final ActivateResponseHandler INSTANCE = new ActivateResponseHandler();

    private ActivateResponseHandler() {
    }

    @Override
    public final Object apply(Object it) {
        BaseResponse response = (BaseResponse) it;
        com.cv.media.c.account.AccountController.getInstance().getState().setActivated(true);
        return response;
    }
}
