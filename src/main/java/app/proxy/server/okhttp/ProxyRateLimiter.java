/*
 * Fetches upstream content over OkHttp. createRequest wraps a URL and offset, and open turns that
 * into a GET with fixed headers and an optional Range. open runs the request synchronously on a
 * freshly built client and wraps the result as an OkHttpProxyResponse. HttpProxyServer installs
 * this class as its default source factory. When a username is set, the client also answers Digest
 * or Basic authentication challenges.
 */
package app.proxy.server.okhttp;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.proxy.server.HttpSourceFactory;
import app.proxy.server.ProxyResponse;
import app.proxy.server.SourceRequest;

import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.DispatchingAuthenticator;
import com.burgstaller.okhttp.basic.BasicAuthenticator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class ProxyRateLimiter implements HttpSourceFactory {
    private String userAgent, username, password;

    public ProxyRateLimiter(String userAgent) {
        this.userAgent = userAgent;
    }

    private Headers.Builder buildRequest(SourceRequest request) {
        Headers.Builder builder = new Headers.Builder();
        // An offset of 0 leaves out Range and fetches the whole resource, while 1024 yields
        // "bytes=1024-", an open range running to the end.
        long rangeStart = request.getOffset();
        builder.add("User-Agent", userAgent);
        builder.add("Connection", "Keep-Alive");
        // Because this header is set explicitly, OkHttp leaves a gzip-encoded body compressed, so
        // getStream returns the bytes exactly as the server sent them.
        builder.add("Accept-Encoding", "gzip");
        if (rangeStart > 0) {
            builder.add("Range", String.format(Locale.US, "bytes=%d-", rangeStart));
        }
        return builder;
    }

    private ProxyResponse wrapResponse(Response response) {
        return new OkHttpProxyResponse(response);
    }

    @Override
    public ProxyResponse open(SourceRequest numHttpRequest) throws IOException {
        Headers.Builder builder = buildRequest(numHttpRequest);
        Headers headers = builder.build();
        Request request = new Request.Builder().url(numHttpRequest.getUrl()).headers(headers).build();
        // A new client is built for each call, so no connection pool or authentication cache is
        // shared between opens.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (username != null) {
            // The auth cache lives only as long as this client, and DispatchingAuthenticator picks
            // digest or basic according to the scheme in the server's challenge.
            ConcurrentHashMap<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();
            Credentials credentials = new Credentials(username, password);
            BasicAuthenticator basicAuth = new BasicAuthenticator(credentials);
            DigestAuthenticator digest = new DigestAuthenticator(credentials);
            DispatchingAuthenticator authenticator = new DispatchingAuthenticator.Builder().with("digest", digest).with("basic", basicAuth).build();
            clientBuilder.authenticator(authenticator).addInterceptor(new AuthenticationCacheInterceptor(authCache));
        }
        // The read timeout and the connect timeout are both 60 seconds.
        OkHttpClient OkClient = clientBuilder
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(1 * 60 * 1000, TimeUnit.MILLISECONDS)
                .build();
        // FirebasePerfOkHttpClient.execute runs the call synchronously and records it for Firebase
        // Performance Monitoring. The response is wrapped whatever its status code, so callers
        // must check the status and close the response.
        Response response = FirebasePerfOkHttpClient.execute(OkClient.newCall(request));
        return wrapResponse(response);
    }

    @Override
    public SourceRequest createRequest(String url, long offset) {
        // Any URL that does not start with "https", including null, is treated as http.
        String scheme = StringUtils.startsWith(url, "https") ? "https" : "http";
        return new OkHttpSourceRequest(url, scheme, offset);
    }
}
