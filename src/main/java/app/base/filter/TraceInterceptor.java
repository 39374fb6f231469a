/*
 * Reports to NetworkManager when the request passes this interceptor on its way to the rest of the
 * chain, and again when the response returns, without changing either.
 */
package app.base.filter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class TraceInterceptor implements Interceptor
{

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException
    {
        Request request = chain.request();
        NetworkManager.getInstance()
                .interceptorRequestDone(request, chain.call());
        Response proceed = chain.proceed(request);
        NetworkManager.getInstance()
                .interceptorResponseStart(proceed, chain.call());
        return proceed;
    }
}
