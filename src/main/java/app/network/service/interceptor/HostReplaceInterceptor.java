/*
 * Rewrites the request URL when DnsResolver maps its scheme-and-authority prefix to a replacement,
 * then proceeds with either the original or the rewritten request. If the lookup or rewrite
 * throws, the exception is printed and the original request goes on unchanged.
 */
package app.network.service.interceptor;

import android.text.TextUtils;

import app.dns.DnsResolver;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import org.apache.commons.lang3.StringUtils;

public class HostReplaceInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String oldUrl = url.toString();
        try {
            String host;
            if (oldUrl.startsWith("http://") || oldUrl.startsWith("https://")) {
                String[] parts = oldUrl.split("://", 2);
                host = StringUtils.join(new String[]{parts[0], "://", parts[1].split("/", 2)[0]});
            } else {
                host = oldUrl.split("/", 2)[0];
            }

            String newHost = DnsResolver.getInstance().lookupRpl(host);
            if (!TextUtils.isEmpty(newHost)) {
                // String.replace substitutes every occurrence of that prefix in the URL text.
                String newUrl = oldUrl.replace(host, newHost);
                request = request.newBuilder().url(newUrl).build();
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }

        return chain.proceed(request);
    }
}
