package com.mm.droid.livetv.server.interceptor;

import k.Interceptor;
import k.Request;
import k.Response;

public class AcceptEncodingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        // Only requests whose a() is non-null and that carry no Content-Encoding header get gzip
        // requested; all others pass through unchanged.
        if (request.a() != null && request.c("Content-Encoding") == null) {
            Request compressedRequest = request.h()
                    .c("Accept-Encoding", "gzip")
                    .b();
            return chain.proceed(compressedRequest);
        }
        return chain.proceed(request);
    }
}
