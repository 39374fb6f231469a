/*
 * Poster view for live content: when showItems fills it, ListUtils.loadImage receives
 * ListOption.LIVE and the image option OPTION_LIVE.
 */
package com.cv.media.m.home.home_subs.poster.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import ui.image.ListUtils;

public class HomeSubPoster_Live_View extends HomeSubPosterView{

    public HomeSubPoster_Live_View(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public String getPicOptions() {
        return ListUtils.ListOption.LIVE;
    }

    @Override
    public String getImageOptions() {
        return "OPTION_LIVE";
    }
}
