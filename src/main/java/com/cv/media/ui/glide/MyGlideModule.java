/*
 * Configures Glide for the app. It sets the executor thread count, builds an OkHttp client with 30
 * second timeouts and its own TLS setup for network fetches, and puts ResizeUrlLoaderFactory in
 * front of the String loaders so relative image paths become resize requests. Manifest parsing is
 * turned off, so this module is the only configuration Glide reads.
 */
package com.cv.media.ui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;
import com.cv.media.lib.dex.api.certi.SsX509TrustManager;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class MyGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        try {
            // GlideExecutor keeps its thread count in a private static field.
            java.lang.reflect.Field threadCount = GlideExecutor.class.getDeclaredField("bestThreadCount");
            // setAccessible is needed because the field is private, and setInt with a null target
            // writes the static value 4.
            threadCount.setAccessible(true);
            threadCount.setInt(null, 4);
        } catch (Exception e) {
            // If this fails, Glide keeps its own thread count.
            e.printStackTrace();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        try {
            // If building the socket factory or the verifier throws, the client keeps OkHttp's
            // default TLS handling.
            builder.sslSocketFactory(SsX509TrustManager.getSSlSocketFactory(), new SsX509TrustManager());
            builder.hostnameVerifier(SsX509TrustManager.getHostNameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // prepend places this factory ahead of the registered String loaders, so
        // ResizeUrlLoader.handles is asked first. Only strings it rejects, such as http and https
        // URLs, fall through to the other loaders.
        registry.prepend(String.class, InputStream.class, new ResizeUrlLoaderFactory());
        // Replaces the default GlideUrl loader with one backed by this client. ResizeUrlLoader
        // gets its delegate from the same registry entry, so resize requests use these timeouts
        // and TLS settings too.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    /**
     * false stops Glide from scanning the manifest for other module entries.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
