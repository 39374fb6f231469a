package app.net.header;

import app.core.sdk.service.network.BaseInterceptor;

import k.e0;

/**
 * Returns the response unchanged from the base behaviour; it exists to hold a place in the
 * interceptor list.
 */
public class ResponsePassthroughInterceptor extends BaseInterceptor {
    @Override
    public e0 processResponse(e0 response) {
        return super.processResponse(response);
    }
}
