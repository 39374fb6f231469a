package app.net.request;

import app.media.core.module.net.BaseInterceptor;

import okhttp3.Response;

/**
 * Adds nothing yet; all request filtering is inherited unchanged.
 */
public class RequestInterceptor extends BaseInterceptor {

    @Override
    public Response filterRequest(Response request) {
        return super.filterRequest(request);
    }
}
