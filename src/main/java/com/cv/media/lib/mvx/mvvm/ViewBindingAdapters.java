/*
 * Static helpers that set a view's size, selection, visibility, image or text colour, and load a
 * URL image with Glide.
 */
package com.cv.media.lib.mvx.mvvm;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ViewBindingAdapters {

    public static void setHeight(View view, int height) {
        // The view must already have layout params, usually from its parent, or this throws.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void loadImage(ImageView imageView, String imageUrl, Drawable placeholderRes) {
        // Glide shows the placeholder and loads the URL asynchronously into the view.
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(placeholderRes)
                .into(imageView);
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static void setImageRes(ImageView imageView, int res_id) {
        imageView.setImageResource(res_id);
    }

    public static void setTextColor(TextView textView, int color) {
        // color is a colour resource id, resolved through the view's context.
        textView.setTextColor(textView.getContext().getColor(color));
    }

    public static void setImageResourceIf(ImageView imageView, boolean when, int imageRes) {
        // When false, a transparent colour resource replaces the image, clearing it.
        int _imageRes = android.R.color.transparent;
        if (when) {
            _imageRes = imageRes;
        }
        imageView.setImageResource(_imageRes);
    }

    public static void setVisible(View view, boolean visible) {
        // false uses GONE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
