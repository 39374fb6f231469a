/*
 * Wraps the platform's default X509 trust manager: checkServerTrusted delegates to it and turns
 * any failure into a CertificateException. getSSlSocketFactory builds a TLS context around a new
 * instance. initSSLFactoryForKitkat installs that factory and the platform host name verifier as
 * HttpsURLConnection defaults on API 19 and below only.
 */
package com.cv.media.lib.dex.api.certi;

import android.os.Build;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks server certificates against the platform trust store, for image
 * and media hosts.
 */
public class SsX509TrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            // A new TrustManagerFactory is built on every check. A rejection from the platform
            // manager is a CertificateException, which is itself a GeneralSecurityException, so it
            // is also rewrapped with this message and keeps the original as its cause.
            platformTrustManager().checkServerTrusted(chain, authType);
        } catch (GeneralSecurityException e) {
            throw new CertificateException("Server certificate not trusted", e);
        }
    }

    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system default trust store.
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        // Reached only when the platform offers no X509 manager; checkServerTrusted reports it as
        // a CertificateException.
        throw new KeyStoreException("No X509TrustManager");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /** A socket factory whose connections use this trust manager. */
    public static SSLSocketFactory getSSlSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext ctx = SSLContext.getInstance("TLS");
        // Null key managers and a null SecureRandom take the platform defaults, so no client
        // certificate is offered.
        ctx.init(null, new TrustManager[]{new SsX509TrustManager()}, null);
        return ctx.getSocketFactory();
    }

    /** Returns the platform's host name verifier. */
    public static HostnameVerifier getHostNameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Up to KitKat, makes this factory the default of HttpsURLConnection; later versions keep
     * their own default.
     */
    public static void initSSLFactoryForKitkat() {
        // KITKAT is API 19, so only API 19 and below go on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return;
        }
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(getSSlSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(getHostNameVerifier());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // On failure the existing defaults stay as they were.
            e.printStackTrace();
        }
    }
}
