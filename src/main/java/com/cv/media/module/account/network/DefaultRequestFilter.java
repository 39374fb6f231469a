package com.cv.media.module.account.network;

import sdk.common.base.network.http.BaseInterceptor;

import k.e0;

public class DefaultRequestFilter extends BaseInterceptor {
    @Override
    public e0 handleResponse(e0 originalResponse) {

        // Adds no handling of its own yet, so a subclass can hook in here without changing
        // callers.
        e0 response = super.handleResponse(originalResponse);
        return response;
    }
}
