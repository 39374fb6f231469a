package app.ota.network;

import app.ota.OtaManager;
import app.vod.server.BaseAccountInterceptor;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import k.z;

import n.s;
import n.x.b.h_2;

public class ApiFactory {
    private s retrofit;
    private final s.b_2 builder;

    private static class Holder {
        private static final ApiFactory INSTANCE = new ApiFactory();
    }

    private <T> T checkNotNull(T t, String message) {
        return Objects.requireNonNull(t, message);
    }

    public static final ApiFactory getInstance() {
        return Holder.INSTANCE;
    }

    public <T> T create(Class<T> cls) {
        checkNotNull(retrofit, "BaseUrl not init,you should init first!");
        return retrofit.b(cls);
    }

    private ApiFactory() {

        z.b_2 builder = new z().t();
        builder.n(OtaManager.getConfig().getReadTimeout(), TimeUnit.SECONDS)
                .f(OtaManager.getConfig().getConnnectTimeout(), TimeUnit.SECONDS);

        //用于忽略证书
        try {
            X509TrustManager xtm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] certificate, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certificate, String authType) {
                    // 服务器端需要验证的地方
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };

            SSLContext ctx = SSLContext.getInstance("SSL");
            ctx.init(null, new TrustManager[]{xtm}, null);
            builder.o(ctx.getSocketFactory(), xtm).l(new HostnameVerifier() {
                @Override
                public boolean verify(String host, SSLSession session) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //添加 AccountInterceptor
        builder.a(new BaseAccountInterceptor());

        List<String> hosts = OtaManager.getConfig().getHosts();
        if (hosts == null || hosts.isEmpty()) {
            throw new RuntimeException("fatal: ota host is unknown");
        }
        // 如果配置多个站点，添加自动切换站点拦截器
        if(hosts.size()>1){
        builder.a(new HostFailoverInterceptor(OtaManager.getConfig().getHostProvider()));
        }
        z client = builder.d();
        this.builder = new s.b_2().g(client)
                .b(n.y.a.a_2.f())
                .a(h_2.d());
        this.retrofit = this.builder.c(OtaManager.getConfig().getHostProvider().currentHost()).e();
    }
}
