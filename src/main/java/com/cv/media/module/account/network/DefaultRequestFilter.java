package com.cv.media.module.account.network;

import sdk.common.base.network.http.BaseInterceptor;

import okhttp3.Response;

public class DefaultRequestFilter extends BaseInterceptor {
    @Override
    public Response handleResponse(Response originalResponse) {

        // Adds no handling of its own yet, so a subclass can hook in here without changing
        // callers.
        Response response = super.handleResponse(originalResponse);
        return response;
    }
}
