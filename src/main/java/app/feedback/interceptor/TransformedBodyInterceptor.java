/*
 * Overrides deliver only to hand the response unchanged to the base interceptor.
 */
package app.feedback.interceptor;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

public class TransformedBodyInterceptor extends BaseInterceptor {


    @Override
    public Response deliver(Response originalBody) {
        return super.deliver(originalBody);
    }
}
