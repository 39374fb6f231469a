/*
 * Reports to NetworkManager when a request enters this interceptor and when its response comes
 * back, and passes the response on unchanged.
 */
package app.base.filter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor
        implements Interceptor
{

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException
    {
        Request request = null;
        try
        {
            request = chain.request();
            NetworkManager.getInstance()
                    .interceptorRequestStart(request, chain.call());
            Response proceed = chain.proceed(request);
            NetworkManager.getInstance()
                    .interceptorResponseDone(proceed, chain.call());
            return proceed;
        } catch (Exception e)
        {
            // IOExceptions are not reported here, only other exceptions. Every exception is
            // rethrown after that.
            if (!(e instanceof IOException))
            {
                NetworkManager.getInstance()
                        .interceptorFailed(chain.call(), e);
            }
            throw e;
        }
    }
}
