package com.cv.media.ui.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

public class ResizeUrlLoader extends BaseGlideUrlLoader<String> {

    private final String fitMode = "mfit";
    private final String fillMode = "fill";
    private final String padMode = "pad";
    private final String fixedMode = "fixed";

    /**
     * urlLoader fetches the GlideUrl built from the string that getUrl returns.
     */
    protected ResizeUrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    protected String getUrl(String model, int width, int height, Options options) {
        String url = "http://img.cdn.example/api/resize/v1?imagePath=";
        // Adds a leading slash when it is missing, so "posters/a.jpg" and "/posters/a.jpg" both
        // give imagePath=/posters/a.jpg.
        if (!StringUtils.startsWith(model, "/")){
            model = "/" + model;
        }
        url += model;
        // no size parameters when the original size is requested
        if (width != Integer.MIN_VALUE) {
            // For example, "posters/a.jpg" with a 300x200 target produces a URL ending in
            // imagePath=/posters/a.jpg&mode=mfit&width=300&height=200&limit=true&type=dummy.png.
            url += "&mode=" + fitMode + "&width=" + width + "&height=" + height + "&limit=true&type=dummy.png";
        }
        return url;
    }

    @Override
    public boolean handles(String model) {
        // Empty strings are left to the other String loaders.
        if (model.isEmpty()) {
            return false;
        }
        // Absolute http and https URLs fall through to Glide's normal URL loading, unchanged.
        if (StringUtils.startsWith(model, "http://")) {
            return false;
        }
        if (StringUtils.startsWith(model, "https://")) {
            return false;
        }
        return true;
    }
}
