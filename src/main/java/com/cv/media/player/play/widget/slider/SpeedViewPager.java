/*
 * A ViewPager that can scale its page-scroll duration and can ignore touch input. At construction
 * it installs a SpeedScroller by reflection, reading the static ViewPager field n as the
 * interpolator and assigning the scroller to the instance field y. setScrollSpeed then changes the
 * factor that this scroller applies to each scroll duration.
 */
package com.cv.media.player.play.widget.slider;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

class SpeedViewPager extends ViewPager {

    private boolean swipeLocked = false;
    private SpeedScroller speedScroller = null;

    SpeedViewPager(Context context, boolean isLock) {
        super(context);
        initScroller();
        swipeLocked = isLock;
    }

    private void initScroller() {
        try {
            Field mSpeedScroller = ViewPager.class.getDeclaredField("y");
            mSpeedScroller.setAccessible(true);
            Field mScroller = ViewPager.class.getDeclaredField("n");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = (Interpolator) mScroller.get(null);
            speedScroller = new SpeedScroller(getContext(), sInterpolator);
            mSpeedScroller.set(this, speedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set a Scroller in Viewpager
     * 
     */
    class SpeedScroller extends Scroller {
        private double speedFactor = 1;

        public SpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setSpeedFactor(double speed) {
            this.speedFactor = speed;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration is multiplied by the factor, so values above 1 slow scrolling: 250 ms
            // with a factor of 2 becomes 500 ms.
            super.startScroll(startX, startY, dx, dy, (int) ((double) duration * speedFactor));
        }
    }

    public void setScrollSpeed(double speed) {
        speedScroller.setSpeedFactor(speed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When locked, the pager neither intercepts nor consumes touches, so swipes cannot change
        // pages.
        return swipeLocked ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeLocked ? false : super.onTouchEvent(event);
    }

}
