/*
 * Starts view animations loaded from animation resources and reports whether a view's current
 * animation is still running, all through static methods.
 */
package app.animation;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.HashMap;

public class AnimationHelper {

    public static int animationCounter;
    private static HashMap<Integer,Animation> animationCache = new HashMap<Integer, Animation>();
    private static HashMap<Integer,AnimatorSet> animatorSetCache = new HashMap<Integer, AnimatorSet>();

    /**
     * Loads a new Animation from the resource on every call, so repeated calls never share one
     * object. reset() rewinds it to its start before startAnimation attaches it to the view.
     */
    public static void startAnimation(Context context, View view, int animationRes) {
        Animation animation = AnimationUtils.loadAnimation( context,animationRes );

        animation.reset();
        view.startAnimation(animation);
    }

    /**
     * Returns true only when an animation is attached, has started and has not ended. An animation
     * that is set but not yet started, or one that has finished, gives false.
     */
    public static boolean isAnimating(View view) {
        if( view.getAnimation() != null &&
                view.getAnimation().hasStarted() &&
                !view.getAnimation().hasEnded() ) {
            return true;
        } else {
            return false;
        }
    }


}
