/*
 * Static view helpers for profile screens: loading images with Glide and showing a formatted total
 * count. Strings are read through the app-wide context holder, not the view's own context.
 */
package com.cv.media.profile.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.profile2.StringIds;

import app.res.layout.Fonts;

public class ProfileViewUtils {

    public static void loadImage(ImageView imageView, String img){
        // The value "OFFLINE" bypasses Glide and shows the failure placeholder directly.
        if ("OFFLINE".equals(img)){
            Drawable pic = Fonts.failPlaceholder.getDrawable();
            imageView.setImageDrawable(pic);
            return;
        }

        // A relative path gets a fixed resize endpoint in front of it. Absolute http or https
        // URLs, and null, reach Glide unchanged.
        if (img != null && !img.startsWith("http://") && !img.startsWith("https://")) {
            img = "http://images.media.example/api/resize/v1?imagePath=/" + img;
        }

        Glide.with(imageView.getContext())
                .load(img)
                .placeholder(Fonts.verticalPlaceholder.getDrawable())
                .into(imageView);
    }

    public static void setTotalCount(TextView textView, int totalCount) {
        // A negative count hides the view but keeps its space. The text is still formatted, so -1
        // is written into the string.
        textView.setVisibility(totalCount < 0 ? View.INVISIBLE : View.VISIBLE);
        String total = String.format(getString(StringIds.profile_title_total), totalCount);
        textView.setText(total);
    }

    private static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }
}
