/*
 * Builds one shared Retrofit instance for the update API. Its OkHttp client has configured
 * timeouts, server certificates checked against the platform trust store, an account interceptor
 * and, when more than one host is configured, a host failover interceptor. All settings come from
 * OtaManager.getConfig() inside the private constructor, so that configuration must exist before
 * getInstance is first called; create then hands out service proxies from the finished instance.
 */
package app.ota.network;

import app.ota.OtaManager;
import app.vod.server.BaseAccountInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiFactory {
    private Retrofit retrofit;
    private final Retrofit.Builder builder;

    /**
     * The holder class loads on the first getInstance call, so the factory is built lazily and
     * exactly once, and JVM class initialization makes that thread safe.
     */
    private static class Holder {
        private static final ApiFactory INSTANCE = new ApiFactory();
    }

    private <T> T checkNotNull(T t, String message) {
        return Objects.requireNonNull(t, message);
    }

    public static final ApiFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Passing a null KeyStore makes the factory load the platform's default trusted certificates;
     * the first X509 manager it yields becomes the delegate for server checks.
     */
    private static X509TrustManager systemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("No X509TrustManager available");
    }

    public <T> T create(Class<T> cls) {
        checkNotNull(retrofit, "BaseUrl not init,you should init first!");
        return retrofit.create(cls);
    }

    private ApiFactory() {

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(OtaManager.getConfig().getReadTimeout(), TimeUnit.SECONDS)
                .connectTimeout(OtaManager.getConfig().getConnnectTimeout(), TimeUnit.SECONDS);

        //用于证书校验
        try {
            final X509TrustManager systemTm = systemTrustManager();
            // Server chains are forwarded to the system manager, so a chain the platform rejects
            // still throws CertificateException and aborts the handshake.
            X509TrustManager xtm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] certificate, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certificate, String authType) throws CertificateException {
                    // 服务器端需要验证的地方
                    systemTm.checkServerTrusted(certificate, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };

            SSLContext ctx = SSLContext.getInstance("SSL");
            ctx.init(null, new TrustManager[]{xtm}, null);
            builder.sslSocketFactory(ctx.getSocketFactory(), xtm).hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String host, SSLSession session) {
                    // The default verifier is looked up on every check rather than captured once.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                }
            });
        } catch (Exception e) {
            // If any TLS step throws, the error is only printed and the builder keeps OkHttp's
            // default TLS settings, so construction continues.
            e.printStackTrace();
        }
        //添加 AccountInterceptor
        builder.addInterceptor(new BaseAccountInterceptor());

        // A missing or empty host list makes the holder's initialization fail on the first
        // getInstance call.
        List<String> hosts = OtaManager.getConfig().getHosts();
        if (hosts == null || hosts.isEmpty()) {
            throw new RuntimeException("fatal: ota host is unknown");
        }
        // 如果配置多个站点，添加自动切换站点拦截器
        if(hosts.size()>1){
        // Added after the account interceptor, so that one runs once per call while every host
        // retry passes through the rest of the chain; with one host, I/O errors reach the caller
        // directly.
        builder.addInterceptor(new HostFailoverInterceptor(OtaManager.getConfig().getHostProvider()));
        }
        OkHttpClient client = builder.build();
        this.builder = new Retrofit.Builder().client(client)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // The base URL is fixed to the provider's current host here; later host switches reach
        // requests only through the failover interceptor's URL rewriting.
        this.retrofit = this.builder.baseUrl(OtaManager.getConfig().getHostProvider().currentHost()).build();
    }
}
