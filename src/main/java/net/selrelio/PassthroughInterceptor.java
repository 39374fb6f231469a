package net.selrelio;

import app.core.sdk.feature.net.BaseInterceptor;

import okhttp3.Response;

public class PassthroughInterceptor extends BaseInterceptor {

    @Override
    public Response transform(Response response) {
        return super.transform(response);
    }
}
