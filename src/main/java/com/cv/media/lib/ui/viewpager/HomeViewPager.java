/*
 * Records the direction of each page change made through the two setCurrentItem overloads by
 * comparing the target page with the one shown before the switch. getDirection returns the last
 * recorded direction, and a screen can use it to choose which side of the new page takes focus.
 */
package com.cv.media.lib.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the home screen that remembers which way it was last switched, so the page shown can
 * take focus on the side the user came from.
 */
public class HomeViewPager extends ViewPager {

    /** Not switched yet. */
    public static final int DIRECTION_NONE = 0;
    /** Switched to a later page. */
    public static final int DIRECTION_NEXT = 1;
    /** Switched to an earlier page. */
    public static final int DIRECTION_PREVIOUS = 2;

    private int direction = DIRECTION_NONE;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Must run before super, which changes getCurrentItem. For example, current 2 and target 3
        // give DIRECTION_NEXT.
        updateDirection(item);
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        updateDirection(item);
        super.setCurrentItem(item, smoothScroll);
    }

    private void updateDirection(int item) {
        int current = getCurrentItem();
        // Setting the page already shown keeps the previous direction, so once a switch happens
        // the value never returns to DIRECTION_NONE.
        if (item > current) {
            direction = DIRECTION_NEXT;
        } else if (item < current) {
            direction = DIRECTION_PREVIOUS;
        }
    }

    public int getDirection() {
        return direction;
    }
}
