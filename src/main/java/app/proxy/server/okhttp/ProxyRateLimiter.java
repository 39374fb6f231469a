package app.proxy.server.okhttp;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.proxy.server.HttpSourceFactory;
import app.proxy.server.ProxyResponse;
import app.proxy.server.SourceRequest;

import d.b.a.AuthenticationCacheInterceptor;
import d.b.a.DispatchingAuthenticator;
import d.b.a.d.BasicAuthenticator;
import d.b.a.e.CachingAuthenticator;
import d.b.a.e.Credentials;
import d.b.a.e.DigestAuthenticator;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import k.Headers;
import k.OkHttpClient;
import k.Request;
import k.Response;

import m.a.a.c.StringUtils;

/**
 * Source factory that opens each request with OkHttp, adding Basic and Digest authentication when
 * a username is set.
 */
public class ProxyRateLimiter implements HttpSourceFactory {
    private String userAgent, username, password;

    public ProxyRateLimiter(String userAgent) {
        this.userAgent = userAgent;
    }

    private Headers.Builder buildRequest(SourceRequest request) {
        Headers.Builder builder = new Headers.Builder();
        long rangeStart = request.getOffset();
        builder.b("User-Agent", userAgent);
        builder.b("Connection", "Keep-Alive");
        builder.b("Accept-Encoding", "gzip");
        // A Range header is sent only for a positive offset; offset 0 fetches the whole resource.
        if (rangeStart > 0) {
            // Open-ended range, e.g. offset 1000 gives "bytes=1000-".
            builder.b("Range", String.format(Locale.US, "bytes=%d-", rangeStart));
        }
        return builder;
    }

    private ProxyResponse wrapResponse(Response response) {
        return new OkHttpProxyResponse(response);
    }

    @Override
    public ProxyResponse open(SourceRequest numHttpRequest) throws IOException {
        Headers.Builder builder = buildRequest(numHttpRequest);
        Headers headers = builder.f();
        Request request = new Request.Builder().i(numHttpRequest.getUrl()).d(headers).b();
        // A fresh client is built per request, so the authentication cache is not shared between
        // requests.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (username != null) {
            ConcurrentHashMap<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();
            Credentials credentials = new Credentials(username, password);
            BasicAuthenticator basicAuth = new BasicAuthenticator(credentials);
            DigestAuthenticator digest = new DigestAuthenticator(credentials);
            DispatchingAuthenticator authenticator = new DispatchingAuthenticator.Builder().b("digest", digest).b("basic", basicAuth).a();
            clientBuilder.c(authenticator).a(new AuthenticationCacheInterceptor(authCache));
        }
        // Both configured timeouts are 60 seconds (60 * 1000 ms).
        OkHttpClient OkClient = clientBuilder
                .n(60 * 1000, TimeUnit.MILLISECONDS)
                .f(1 * 60 * 1000, TimeUnit.MILLISECONDS)
                .d();
        Response response = FirebasePerfOkHttpClient.execute(OkClient.a(request));
        ProxyResponse proxyResponse = wrapResponse(response);
        return proxyResponse;
    }

    @Override
    public SourceRequest createRequest(String url, long offset) {
        // The scheme is recorded as "https" only when the URL matches "https", otherwise "http".
        String scheme = StringUtils.O(url, "https") ? "https" : "http";
        return new OkHttpSourceRequest(url, scheme, offset);
    }
}
