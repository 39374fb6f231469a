/*
 * Template for interceptors that rewrite a request and its response whenever needsRewrite accepts
 * the request. The request is rewritten before proceeding, and the response is rewritten only when
 * it is 2xx or 555. Every response passes through the overridable deliver hook, while intercept
 * itself is final.
 */
package app.network.service.interceptor;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public abstract class ConditionalInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        boolean rewrite = needsRewrite(request);

        Response response;
        if (rewrite) {
            request = rewriteRequest(request);
        }

        response = chain.proceed(request);
        // status 555 is handled like a successful response
        if (response.isSuccessful() || response.code() == 555) {
            if (rewrite) {
                return deliver(rewriteResponse(response));
            }
        }
        return deliver(response);
    }

    protected abstract Request rewriteRequest(Request request);

    protected abstract Response rewriteResponse(Response response);

    public Response deliver(Response response) {
        return response;
    }

    protected abstract boolean needsRewrite(Request request);
}
