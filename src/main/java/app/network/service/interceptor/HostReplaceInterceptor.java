package app.network.service.interceptor;

import android.text.TextUtils;

import app.dns.DnsResolver;

import k.c0;
import k.e0;
import k.v;
import k.w;

import m.a.a.c.j_2;

/**
 * Replaces the scheme and host part of the URL with whatever the resolver maps it to.
 */
public class HostReplaceInterceptor implements w {

    @Override
    public e0 a(w.a_2 chain) {
        c0 request = chain.request();
        v url = request.j();
        String oldUrl = url.toString();
        try {
            String host;
            if (oldUrl.startsWith("http://") || oldUrl.startsWith("https://")) {
                String[] parts = oldUrl.split("://", 2);
                host = j_2.u(new String[]{parts[0], "://", parts[1].split("/", 2)[0]});
            } else {
                host = oldUrl.split("/", 2)[0];
            }

            String newHost = DnsResolver.getInstance().lookupRpl(host);
            if (!TextUtils.isEmpty(newHost)) {
                // String.replace swaps every occurrence of the key, not only the leading one.
                String newUrl = oldUrl.replace(host, newHost);
                request = request.h().i(newUrl).b();
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }

        return chain.c(request);
    }
}
