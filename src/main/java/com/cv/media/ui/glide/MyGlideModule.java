package com.cv.media.ui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.n.a0.n_2;
import com.bumptech.glide.module.AppGlideModule;
import com.cv.media.lib.dex.api.certi.SsX509TrustManager;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import k.z;

public final class MyGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        n_2.a_5 = 4;
        z.b_2 builder = new z.b_2()
                .f(30, TimeUnit.SECONDS)
                .p(30, TimeUnit.SECONDS)
                .n(30, TimeUnit.SECONDS);
        try {
            builder.o(SsX509TrustManager.getSSlSocketFactory(), new SsX509TrustManager());
            builder.l(SsX509TrustManager.getHostNameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
        registry.o(String.class, InputStream.class, new ResizeUrlLoaderFactory());
        registry.s(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.d()));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
