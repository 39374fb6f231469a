/*
 * Advances a ViewPager one page at a time from a Handler on the main looper. startSlideShow sets
 * running and queues nextSlide; each run moves one page and queues itself again, so one chain of
 * callbacks keeps going until stopSlideShow clears the flag and the queued run. release also
 * detaches the adapter.
 */
package com.cv.media.m.player.play.widget.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the backdrop and pause slide shows: once started it moves to the next page every
 * few seconds, back to the first after the last, until stopped or released.
 */
public class ViewPagerSlideShow extends ViewPager {
    private static final long SLIDE_INTERVAL_MS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    /**
     * Wraps at the end: with 3 pages, from page 2 it goes to (2 + 1) % 3 = 0. With no adapter or
     * one page it stays put but keeps rescheduling.
     */
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, SLIDE_INTERVAL_MS);
        }
    };

    public ViewPagerSlideShow(Context context) {
        super(context);
    }

    public ViewPagerSlideShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSlideShow() {
        // Dropping any queued run first stops repeated starts from stacking two chains that would
        // each move a page.
        handler.removeCallbacks(nextSlide);
        running = true;
        handler.postDelayed(nextSlide, SLIDE_INTERVAL_MS);
    }

    public void stopSlideShow() {
        running = false;
        handler.removeCallbacks(nextSlide);
    }

    /**
     * Stops the slide show and drops the pages.
     */
    public void release() {
        stopSlideShow();
        setAdapter(null);
    }
}
