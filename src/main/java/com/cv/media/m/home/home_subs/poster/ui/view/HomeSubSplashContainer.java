/*
 * Container whose title shows only while its poster holds focus. After inflation the title is
 * hidden and a global focus listener is registered. Focus moving onto posterView shows and selects
 * the title. Focus leaving it hides and deselects the title and removes the listener, so later
 * focus on the poster no longer shows the title through this path.
 */
package com.cv.media.m.home.home_subs.poster.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

public class HomeSubSplashContainer extends HomeSubContainer implements ViewTreeObserver.OnGlobalFocusChangeListener {


    public HomeSubSplashContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A title inside this container ignores setVisibility. Only
        // setVisibilityForHomeSub can change it.
        titleView.setVisibilityForHomeSub(INVISIBLE);
        // Watches focus across the whole view tree, so moves between any two views reach
        // onGlobalFocusChanged.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {

        if(newFocus == posterView){
            titleView.setVisibilityForHomeSub(VISIBLE);
            titleView.setSelected(true);
        }else if(oldFocus == posterView){
            titleView.setVisibilityForHomeSub(INVISIBLE);
            titleView.setSelected(false);
            // After the first loss of focus the container stops listening.
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
    }
}
