package app.interceptor;

import app.network.BaseInterceptor;

import k.e0;

public class DefaultRequestInterceptor extends BaseInterceptor {

    /**
     * Adds nothing of its own and only delegates to the base interceptor.
     */
    @Override
    public e0 process(e0 request) {
        return super.process(request);
    }

}
