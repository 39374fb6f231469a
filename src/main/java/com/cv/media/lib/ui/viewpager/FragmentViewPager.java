/*
 * Pages are changed only in code. Returning false from executeKeyEvent keeps ViewPager's arrow and
 * tab keys from switching pages, so those keys fall through to the normal focus search and the
 * screen's handlers.
 */
package com.cv.media.lib.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that holds a screen's fragments (one page per fragment); pages are switched in code, so
 * the arrow keys move the focus only, as in any other view group, and reach the screen's keys.
 */
public class FragmentViewPager extends ViewPager {

    public FragmentViewPager(Context context) {
        super(context);
    }

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // False tells the caller the key was not used here. Touch paging is not affected.
        return false;
    }
}
