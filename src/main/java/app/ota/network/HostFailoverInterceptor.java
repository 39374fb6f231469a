/*
 * Retries a failed request on other hosts: on each IOException it takes the provider's next host,
 * moves the request's scheme, host and port to it, and proceeds again.
 */
package app.ota.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class HostFailoverInterceptor implements Interceptor {
    private HostProvider hostProvider;

    public HostFailoverInterceptor(HostProvider hostProvider) {
        this.hostProvider = hostProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Hosts handed out during this one call. For example, if next yields B, then C, then B
        // again, the request goes to the original URL, then B, then C, and the third failure is
        // rethrown.
        List<String> triedHost = new ArrayList<>();
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                String host = hostProvider.next();
                if (triedHost.contains(host)) {
                    throw e;
                } else {
                    triedHost.add(host);
                }
                HttpUrl newUrl = HttpUrl.parse(host);
                // A host that does not parse to a URL with a scheme and host leaves the request
                // unchanged, so the same URL is tried again.
                if (newUrl != null && !TextUtils.isEmpty(newUrl.scheme()) && !TextUtils.isEmpty(newUrl.host())) {
                    HttpUrl requestUrl = request.url().newBuilder().scheme(newUrl.scheme()).host(newUrl.host())
                            .port(newUrl.port()).build();
                    request = request.newBuilder().url(requestUrl).build();
                }
            }
        }
    }
}
