package app.network.service.interceptor;

import k.c0;
import k.e0;
import k.w;

/**
 * Rewrites requests that need it, and rewrites their responses only when the call succeeds.
 */
public abstract class ConditionalInterceptor implements w {

    @Override
    public final e0 a(w.a_2 chain) {
        c0 request = chain.request();
        boolean rewrite = needsRewrite(request);

        e0 response;
        if (rewrite) {
            request = rewriteRequest(request);
        }

        response = chain.c(request);
        // status 555 is handled like a successful response
        if (response.x() || response.m() == 555) {
            if (rewrite) {
                return deliver(rewriteResponse(response));
            }
        }
        return deliver(response);
    }

    protected abstract c0 rewriteRequest(c0 request);

    protected abstract e0 rewriteResponse(e0 response);

    public e0 deliver(e0 response) {
        return response;
    }

    protected abstract boolean needsRewrite(c0 request);
}
