/*
 * Builds a ResizeUrlLoader for String models, giving it whichever GlideUrl-to-InputStream loader
 * the registry currently resolves, which MyGlideModule sets to the OkHttp-backed one.
 */
package com.cv.media.ui.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class ResizeUrlLoaderFactory implements ModelLoaderFactory<String, InputStream> {

    @Override
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new ResizeUrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    /**
     * Nothing to release, because the factory holds no resources of its own.
     */
    @Override
    public void teardown() {

    }
}
