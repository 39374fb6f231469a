/*
 * Base image view for home sub-page posters. It center-crops its image over a transparent selector
 * background. Each subclass supplies the two option strings that the fragment's showItems passes
 * to ListUtils.loadImage. The base returns null for both options.
 */
package com.cv.media.m.home.home_subs.poster.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cv.media.home.DrawableResources;

public abstract class HomeSubPosterView extends AppCompatImageView{

    public HomeSubPosterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The selector drawable gives the poster its focused and unfocused backgrounds.
        setBackgroundDrawable(getResources().getDrawable(DrawableResources.c_ui_selector_item_bg_trans));
    }

    /**
     *
     * @return picture option passed to the image loader, one of the ListUtils.ListOption values
     */
    public String getPicOptions(){
        return null;
    }

    /**
     * Image option string passed to ListUtils.loadImage alongside getPicOptions; null in the base
     * class.
     */
    public String getImageOptions(){
        return null;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
