package app.cloud.request;

import app.net.BaseInterceptor;

import k.e0;

/**
 * Hands every body to the base transform without changing it.
 */
public class CloudBodyFilter extends BaseInterceptor {
    @Override // app.net.BaseInterceptor
    public e0 transform(e0 body) {
        return super.transform(body);
    }
}
