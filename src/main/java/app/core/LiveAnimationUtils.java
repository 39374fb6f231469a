/*
 * Static helpers with no state of their own, each starting one animation on the view it is given.
 * The focus pair uses the view's property animator and changes its real scale, while the slides
 * and the blink use view animations that only change how the view is drawn. A view holds one view
 * animation at a time, so slideIn, slideOut and startBlink replace each other on the same view.
 */
package app.core;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations of the live-TV screens: the focus zoom of buttons and list rows, a slide
 * for the bottom hint panel and a blink to draw the eye to a button.
 */
public class LiveAnimationUtils {

    /**
     * Focused size as a factor of normal size: 1.1 makes a 200 px wide button 220 px wide, growing
     * about its pivot.
     */
    private static final float FOCUS_SCALE = 1.1f;
    private static final long SCALE_DURATION = 150L;
    private static final long SLIDE_DURATION = 300L;
    private static final long BLINK_DURATION = 800L;

    /** Zooms a view that gained focus. */
    public static void scaleUp(View view) {
        // Starting a new scale on the property animator cancels the running one, so a quick focus
        // change reverses from the current scale instead of jumping.
        view.animate().scaleX(FOCUS_SCALE).scaleY(FOCUS_SCALE).setDuration(SCALE_DURATION).start();
    }

    /** Returns a view that lost focus to its normal size. */
    public static void scaleDown(View view) {
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(SCALE_DURATION).start();
    }

    /** Slides the view up into place from below its own height. */
    public static void slideIn(View view) {
        // Y runs from one view height below to 0, so an 80 px tall panel starts 80 px lower.
        // Visibility is left as it is, so a GONE view must be made visible before this call.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(SLIDE_DURATION);
        view.startAnimation(animation);
    }

    /** Slides the view down out of sight and hides it at the end. */
    public static void slideOut(final View view) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(SLIDE_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter the view is drawn back in its old place once the animation
                // ends; hiding it here keeps it out of sight.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /** Fades the view in and out until another animation replaces this one. */
    public static void startBlink(View view) {
        // Alpha drops from 1.0 to 0.3 in 800 ms, then REVERSE brings it back in another 800 ms, a
        // 1.6 s cycle that INFINITE repeats.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.3f);
        animation.setDuration(BLINK_DURATION);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
