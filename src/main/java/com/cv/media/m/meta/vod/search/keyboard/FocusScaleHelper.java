/*
 * Static helpers for TV focus effects. dpToPx converts dp to whole pixels. applyFocusScale
 * installs a focus listener that animates a view up to focusScale when it gains focus and back to
 * 1 when it loses it, over animDuration milliseconds.
 */
package com.cv.media.m.meta.vod.search.keyboard;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public class FocusScaleHelper {

    /**
     * These shared mutable statics are read each time an animation starts, so changing them
     * affects every installed listener.
     */
    public static float focusScale = 1.03f;
    public static int animDuration = 600;

    /**
     * dp转px
     * */
    public static int dpToPx(Context context, float dpValue) {
        // The int cast truncates; for example, 1.5 dp at density 1.5 is 2.25 px, which becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * view 缩放
     * */
    public static void applyFocusScale(View target, TimeInterpolator interpolator, boolean addshadowView) {

        // This replaces any focus listener already set on target. addshadowView is not used.
        target.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus){
                    if(interpolator != null){
                        target.animate().setInterpolator(interpolator)
                                .scaleX(focusScale).scaleY(focusScale)
                                .setDuration(animDuration)
                                .start();
                    }else{
                        target.animate().scaleX(focusScale).scaleY(focusScale).setDuration(animDuration)
                                .start();
                    }

                }else{
                    target.animate().scaleX(1).scaleY(1).setDuration(animDuration)
                            .start();
                }
            }
        });
    }
}
