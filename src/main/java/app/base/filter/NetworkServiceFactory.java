/*
 * Builds Retrofit service instances, each backed by a new OkHttpClient that shares one static
 * connection pool. createService sets up converters and call adapters, gets its client from
 * createClient, then wraps the generated service in a ServiceProxy that receives the same
 * interceptor list. createClient requires the caller's interceptor list, orders it, checks that a
 * BaseFilter ends up last, and surrounds the list with logging, host-replacement and tracing
 * interceptors. TLS uses an SSLContext initialised with the trust manager from
 * defaultTrustManager, and name lookup goes through EnhancedDns.
 */
package app.base.filter;

import app.dns.resolver.EnhancedDns;
import app.network.service.interceptor.ConditionalInterceptor;
import app.network.service.interceptor.HostReplaceInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkServiceFactory {

    /**
     * Every client built here shares this pool, which keeps up to 8 idle connections alive for 5
     * minutes each.
     */
    private static final okhttp3.ConnectionPool connectionPool = new okhttp3.ConnectionPool(8, 5, TimeUnit.MINUTES);
    // Platform default trust manager, validates certificate chains against the system trust store
    private static X509TrustManager trustAllManager = defaultTrustManager();

    /**
     * Passing a null KeyStore makes the factory load the platform default trust store, and the
     * first X509TrustManager it offers is returned. Failures become IllegalStateException, and
     * because this runs from a static initialiser, such a failure stops the class from loading.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Listeners are held by the NetworkManager singleton, which createClient also installs as
     * every client's event listener.
     */
    public static void addListener(final NetworkListener listener) {
        NetworkManager.getInstance().addListener(listener);
    }

    public static void removeListener(final NetworkListener listener) {
        NetworkManager.getInstance().removeListener(listener);
    }

    /**
     * Recognised option keys are KEY_OKHTTP_INTERCEPTORS (required, otherwise createClient
     * throws), KEY_OKHTTP_CONVERT_FACTORY, KEY_API_CONNECT_TIMEOUT and KEY_API_READ_TIMEOUT.
     */
    public static <T> T createService(Class<T> clazz, Map<String, Object> options) {
        retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder();
        // Retrofit's builder refuses to build without a base URL, and relative paths declared on
        // the service resolve against this one.
        builder.baseUrl("http://stub");
        OkHttpClient okHttpClient = createClient(options);
        builder.client(okHttpClient);
        // A key that is present but mapped to null adds no converter at this step, and Gson is
        // skipped as well, which leaves only ResponseConverterFactory.
        if (options.containsKey("KEY_OKHTTP_CONVERT_FACTORY")) {
            retrofit2.Converter.Factory converter = (retrofit2.Converter.Factory) options.get("KEY_OKHTTP_CONVERT_FACTORY");
            if (converter != null) {
                builder.addConverterFactory(converter);
            }
        } else {
            builder.addConverterFactory(GsonConverterFactory.create());
        }

        builder.addConverterFactory(new ResponseConverterFactory());

        // Retrofit asks call adapter factories in registration order and uses the first one that
        // returns an adapter.
        builder.addCallAdapterFactory(new ServiceCallAdapterFactory());
        builder.addCallAdapterFactory(new TracingCallAdapterFactory());

        retrofit2.Retrofit retrofit = builder.build();
        T service = retrofit.create(clazz);
        ServiceProxy serviceProxy = new ServiceProxy<>(clazz, service);
        serviceProxy.setListeners((List) options.get("KEY_OKHTTP_INTERCEPTORS"));
        return (T) serviceProxy.getProxy();
    }

    private static OkHttpClient createClient(Map<String, Object> map) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectionPool(connectionPool);
        // Timeouts are in seconds and default to 60. A present key must map to an Integer, and a
        // null value fails while unboxing.
        int connectTimeout = map.containsKey("KEY_API_CONNECT_TIMEOUT") ? (Integer) map.get("KEY_API_CONNECT_TIMEOUT") : 60;
        int readTimeout = map.containsKey("KEY_API_READ_TIMEOUT") ? (Integer) map.get("KEY_API_READ_TIMEOUT") : 60;
        if (!map.containsKey("KEY_OKHTTP_INTERCEPTORS")) {
            throw new RuntimeException("NetWorkService 至少配置一个HostSwitchInterceptor");
        }
        // The list is copied so that sorting and the later additions never change the caller's
        // collection.
        List interceptorList = new ArrayList<>((Collection) map.get("KEY_OKHTTP_INTERCEPTORS"));
        // BaseFilter instances go last, ConditionalInterceptor instances right before them
        Collections.sort(interceptorList, (first, second) -> {
            // Example: a caller list [b, c, p] with b a BaseFilter, c a ConditionalInterceptor and
            // p neither sorts to [p, c, b]. Plain interceptors keep their relative order because
            // ties return 0 and the sort is stable.
            if (first instanceof BaseFilter) {
                return 1;
            }
            if (second instanceof BaseFilter) {
                return -1;
            }
            if (first instanceof ConditionalInterceptor) {
                return 1;
            }
            if (second instanceof ConditionalInterceptor) {
                return -1;
            }
            return 0;
        });
        // An empty interceptor list makes this get(-1) throw IndexOutOfBoundsException before the
        // check runs.
        if (!(interceptorList.get(interceptorList.size() - 1) instanceof BaseFilter)) {
            throw new RuntimeException("NetWorkService 最后一个Interceptor必须是HostSwitch");
        }
        // Added after the check, so the final order is LoggingInterceptor, the sorted list,
        // HostReplaceInterceptor, then TraceInterceptor.
        interceptorList.add(new HostReplaceInterceptor());
        interceptorList.add(0, new LoggingInterceptor());
        interceptorList.add(new TraceInterceptor());
        // These are application interceptors, so OkHttp runs them in list order, once per call.
        builder.interceptors().addAll(interceptorList);
        builder.eventListener(NetworkManager.getInstance());
        // createSslContext returns null only when the "SSL" protocol is unavailable, and in that
        // case OkHttp keeps its default socket factory.
        SSLContext sslContext = createSslContext();
        if (sslContext != null) {
            // OkHttp uses this trust manager to clean certificate chains, so it must be the same
            // one the context was initialised with.
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustAllManager);
        }

        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.dns(new EnhancedDns());
        return builder.build();
    }

    private static SSLContext createSslContext() {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        try {
            sslContext.init(null, new TrustManager[]{trustAllManager}, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }
}
