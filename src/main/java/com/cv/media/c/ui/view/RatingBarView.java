/*
 * A focusable horizontal row of five ImageViews used as a star rating. setStar clamps the count
 * and redraws every star as filled or empty, while onKeyDown turns DPAD left and right into a
 * one-step change; all other keys go to LinearLayout.
 */
package com.cv.media.c.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cv.media.app.R;

/**
 * A row of five stars rated with the remote: left and right remove or add one star. Each change
 * is reported to the listener with the new star count.
 */
public class RatingBarView extends LinearLayout {

    public interface OnRatingListener {
        /**
         * obj is the RatingBarView itself and current is the star count after the change.
         */
        void onRating(Object obj, int current);
    }

    private static final int STAR_COUNT = 5;

    /**
     * Always between 0 and 5, because it is only written through the clamp in setStar.
     */
    private int selectedStarCount;
    private OnRatingListener onRatingListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        for (int i = 0; i < STAR_COUNT; i++) {
            addView(new ImageView(context));
        }
        // The five children must already exist here, because setStar casts each child to
        // ImageView.
        setStar(0);
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    public int getSelectedStarCount() {
        return selectedStarCount;
    }

    /**
     * Fills the first count stars; the count is kept within 0 and 5.
     */
    public void setStar(int count) {
        // Example: setStar(7) stores 5 and setStar(-2) stores 0.
        selectedStarCount = Math.max(0, Math.min(STAR_COUNT, count));
        // Assumes the first five children are the ImageViews added in the constructor; adding
        // other child views ahead of them would fail the cast.
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < selectedStarCount
                    ? R.drawable.c_ui_icon_star_fill : R.drawable.c_ui_icon_star_empty);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int count = selectedStarCount;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            count--;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            count++;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // At either end the move is dropped and no listener call is made: with 5 stars, right
        // gives 6, which fails this check, yet the key is still consumed.
        if (count >= 0 && count <= STAR_COUNT) {
            setStar(count);
            if (onRatingListener != null) {
                onRatingListener.onRating(this, selectedStarCount);
            }
        }
        // Left and right always report handled, so those keys do not move focus out of the bar.
        return true;
    }
}
