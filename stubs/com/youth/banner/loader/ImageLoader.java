/*
 * Stand-in for com.youth.banner.loader.ImageLoader of the youth banner 1.x library
 * (com.youth.banner), which no registry serves: the ImageView flavour of the page loader.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
