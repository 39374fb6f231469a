/*
 * Loads an animation resource through the app-wide context and starts it on a view; shake plays
 * AnimRes.shake. reset rewinds the loaded animation before it starts.
 */
package com.mm.droid.livetv.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mm.droid.livetv.AnimRes;
import com.mm.droid.livetv.AppContext;

public class ViewAnimator {
    public static void playAnimation(View target, int animRes) {
        Animation shake = AnimationUtils.loadAnimation(AppContext.getContext(), animRes);
        shake.reset();
        target.startAnimation(shake);
    }

    public static void shake(View target) {
        playAnimation(target, AnimRes.shake);
    }
}
