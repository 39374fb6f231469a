/*
 * Poster view whose image is loaded with ListOption.W5_H3 and the image option OPTION_PACK when
 * showItems fills it.
 */
package com.cv.media.m.home.home_subs.poster.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import ui.image.ListUtils;

public class HomeSubPoster_W5_H3_View extends HomeSubPosterView {

    public HomeSubPoster_W5_H3_View(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public String getPicOptions() {
        return ListUtils.ListOption.W5_H3;
    }

    @Override
    public String getImageOptions() {
        return "OPTION_PACK";
    }
}
