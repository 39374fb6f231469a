/*
 * Loads images into ImageViews through Glide, from a resource id or a URL, with disk caching for
 * all data and an error drawable on failure. Any exception thrown while building the request is
 * swallowed, so these methods throw nothing to their callers.
 */
package com.mm.droid.livetv.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mm.droid.livetv.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader {

    public static void loadImageById(final Context context, int id, final int errorDrawable, final ImageView view) {
        try {
            // A non-positive errorDrawable means no custom error image, so the transparent color
            // resource is used and a failed load leaves the view blank.
            Glide.with(context)
                    .load(id)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(errorDrawable > 0 ? errorDrawable : R.color.transparent)
                    .into(view);
        } catch (Exception ignored) {
            // image load failures are ignored
        }
    }

    public static void loadImageByUrl(final Context context, String url, final int errorDrawable, final ImageView view) {
        try {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(errorDrawable > 0 ? errorDrawable : R.color.transparent)
                    .into(view);
        } catch (Exception ignored) {
            // image load failures are ignored
        }
    }

    public static void loadImage(final Context context, String url, final ImageView view) {
        loadImageByUrl(context, url, R.color.transparent, view);
    }
}
