/*
 * Loads an animation resource and starts it on a view in a single static call.
 */
package com.cv.media.c.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Plays a view animation resource on a view.
 */
public class ViewAnimator {
    /**
     * reset() rewinds the animation so it always plays from the start.
     */
    public static void playAnimation(Context context, View target, int animRes) {
        // A new Animation is loaded on every call, and startAnimation replaces any animation
        // already set on the target.
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        animation.reset();
        target.startAnimation(animation);
    }
}
