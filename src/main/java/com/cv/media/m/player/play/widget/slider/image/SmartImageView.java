/*
 * An image view that loads its bitmap off the calling thread. loadImage shows an optional
 * placeholder, cancels any earlier task, then runs a new ImageLoadTask whose handler sets the
 * bitmap or a fallback resource and then notifies the callback. setImage and setImageUrl are
 * shorthands with no placeholder, fallback or callback.
 */
package com.cv.media.m.player.play.widget.slider.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cv.media.lib.common_utils.thread.ThreadUtils;

public class SmartImageView extends AppCompatImageView {

    private ImageLoadTask loader;

    public SmartImageView(Context context, AttributeSet att) {
        super(context, att);
    }

    public void loadImage(final BitmapSource source, final Integer fallbackResId,
                    Integer defaultResId, ImageLoadTask.LoadCallback callback)
    {
        if (defaultResId != null) {
            setImageResource(defaultResId);
        }

        // Cancelling keeps the previous task's result from overwriting this newer request if that
        // task finishes later.
        if (loader != null) {
            loader.cancel();
            loader = null;
        }

        loader = new ImageLoadTask(getContext(), source);
        // The handler is created on the calling thread, so that thread needs a Looper, and
        // deliverBitmap runs there.
        loader.setHandler(new ImageLoadTask.BitmapHandler() {

            @Override
            public void deliverBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else {
                    // A failed load with no fallback leaves whatever image is currently shown; the
                    // callback still runs.
                    if (fallbackResId != null) {
                        setImageResource(fallbackResId);
                    }
                }
                if (callback != null) {
                    callback.update();
                }
            }
        });
        ThreadUtils.execute(loader);
    }

    public void setImage(BitmapSource source) {
        loadImage(source, null, null, null);
    }

    public void setImageUrl(String url) {
        setImage(new UrlBitmapSource(url));
    }

}
