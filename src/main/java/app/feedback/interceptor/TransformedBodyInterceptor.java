package app.feedback.interceptor;

import app.network.BaseInterceptor;

import okhttp3.Response;

/**
 * Keeps the base class body handling unchanged.
 */
public class TransformedBodyInterceptor extends BaseInterceptor {


    @Override
    public Response transformBody(Response originalBody) {
        return super.transformBody(originalBody);
    }
}
