/*
 * Title text view for poster sub-pages. Its setVisibility does nothing while its parent is a
 * HomeSubSplashContainer. That container changes its visibility only through the package-private
 * setVisibilityForHomeSub, which calls the base setVisibility directly.
 */
package com.cv.media.m.home.home_subs.poster.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.cv.media.lib.ui.text.FontTextViewBase;

public class HomeSubTitleView extends FontTextViewBase {
    public HomeSubTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        if(getParent() instanceof HomeSubSplashContainer){
            return;
        }

        super.setVisibility(visibility);
    }

    void setVisibilityForHomeSub(int visibility){
        super.setVisibility(visibility);
    }

    @Override
    protected Typeface createTypeface() {
        return null;
    }
}
