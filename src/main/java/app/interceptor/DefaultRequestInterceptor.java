package app.interceptor;

import app.network.BaseInterceptor;

import okhttp3.Response;

public class DefaultRequestInterceptor extends BaseInterceptor {

    /**
     * Adds nothing of its own and only delegates to the base interceptor.
     */
    @Override
    public Response process(Response request) {
        return super.process(request);
    }

}
