package app.cloud.request;

import app.net.BaseInterceptor;

import okhttp3.Response;

/**
 * Hands every body to the base transform without changing it.
 */
public class CloudBodyFilter extends BaseInterceptor {
    @Override // app.net.BaseInterceptor
    public Response transform(Response body) {
        return super.transform(body);
    }
}
