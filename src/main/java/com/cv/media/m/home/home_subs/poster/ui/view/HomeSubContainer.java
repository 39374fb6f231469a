/*
 * After inflation, finds its poster and title children by type and keeps them in protected fields
 * for subclasses. If several children share a type, the last one wins; a missing child leaves its
 * field null, so subclasses must check before use. Other kinds of children are ignored.
 */
package com.cv.media.m.home.home_subs.poster.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Holds one poster of a home sub page together with its title. The two children are looked up
 * once the layout is inflated.
 */
public class HomeSubContainer extends FrameLayout {

    protected HomeSubPosterView posterView;
    protected HomeSubTitleView titleView;

    public HomeSubContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HomeSubPosterView) {
                posterView = (HomeSubPosterView) child;
            } else if (child instanceof HomeSubTitleView) {
                titleView = (HomeSubTitleView) child;
            }
        }
    }
}
