package app.ota.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import k.c0;
import k.e0;
import k.v;
import k.w;

public class HostFailoverInterceptor implements w {
    private HostProvider hostProvider;

    public HostFailoverInterceptor(HostProvider hostProvider) {
        this.hostProvider = hostProvider;
    }

    @Override
    public e0 a(w.a_2 chain) throws IOException {
        c0 request = chain.request();
        List<String> triedHost = new ArrayList<>();
        while (true) {
            try {
                return chain.c(request);
            } catch (IOException e) {
                String host = hostProvider.next();
                if (triedHost.contains(host)) {
                    throw e;
                } else {
                    triedHost.add(host);
                }
                v newUrl = v.s(host);
                if (newUrl != null && !TextUtils.isEmpty(newUrl.I()) && !TextUtils.isEmpty(newUrl.n())) {
                    v requestUrl = request.j().q().w(newUrl.I()).h(newUrl.n())
                            .o(newUrl.A()).c();
                    request = request.h().j(requestUrl).b();
                }
            }
        }
    }
}
