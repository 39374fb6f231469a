package app.net.request;

import app.media.core.module.net.BaseInterceptor;

import k.e0;

/**
 * Adds nothing yet; all request filtering is inherited unchanged.
 */
public class RequestInterceptor extends BaseInterceptor {

    @Override
    public e0 filterRequest(e0 request) {
        return super.filterRequest(request);
    }
}
