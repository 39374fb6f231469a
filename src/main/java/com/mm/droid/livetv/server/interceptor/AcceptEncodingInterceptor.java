package com.mm.droid.livetv.server.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;


public class AcceptEncodingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only requests whose body() is non-null and that carry no Content-Encoding header get gzip
        // requested; all others pass through unchanged.
        if (request.body() != null && request.header("Content-Encoding") == null) {
            Request compressedRequest = request.newBuilder()
                    .header("Accept-Encoding", "gzip")
                    .build();
            return chain.proceed(compressedRequest);
        }
        return chain.proceed(request);
    }
}
