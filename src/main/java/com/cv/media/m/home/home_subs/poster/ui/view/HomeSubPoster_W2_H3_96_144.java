/*
 * Poster view whose image is loaded with ListOption.W2_H3_96_144 and the image option
 * OPTION_VIDEO_SMALL when showItems fills it.
 */
package com.cv.media.m.home.home_subs.poster.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import ui.image.ListUtils;

public class HomeSubPoster_W2_H3_96_144 extends HomeSubPosterView {

    public HomeSubPoster_W2_H3_96_144(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public String getPicOptions() {
        return ListUtils.ListOption.W2_H3_96_144;
    }

    @Override
    public String getImageOptions() {
        return "OPTION_VIDEO_SMALL";
    }
}
