package com.cv.media.lib.dex.api.certi;

import android.os.Build;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that ignores server certificates, as the OTA client does (app.ota.network
 * .ApiFactory), for image and media hosts with self-signed certificates.
 */
public class SsX509TrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /** A socket factory whose connections use this trust manager. */
    public static SSLSocketFactory getSSlSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[]{new SsX509TrustManager()}, null);
        return ctx.getSocketFactory();
    }

    /** Accepts every host name. */
    public static HostnameVerifier getHostNameVerifier() {
        return (host, session) -> true;
    }

    /**
     * Up to KitKat, makes this factory the default of HttpsURLConnection; later versions keep
     * their own default.
     */
    public static void initSSLFactoryForKitkat() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return;
        }
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(getSSlSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(getHostNameVerifier());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
    }
}
