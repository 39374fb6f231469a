/*
 * Animates a FocusScaler's stroke from the width it had at setDrawable time up to that width plus
 * 2 dp, over 250 ms with accelerate-decelerate easing. While the animation runs, the outline is
 * kept inside the drawable's bounds. setDrawable must come before start, and start does nothing
 * while no drawable is set.
 */
package ui.loading;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cv.media.lib.common_utils.misc.DensityUtils;

public class FocusAnimator extends Animation implements Animation.AnimationListener {

    FocusScaler drawable;
    int targetSize;
    int startSize;
    int paddingPx;

    public FocusAnimator(Context context) {
        setDuration(250);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
        paddingPx = DensityUtils.dpToPx(context, 2);
    }

    public void setDrawable(FocusScaler drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            // Both sizes are captured once here, so later changes to the stroke are not picked up
            // until setDrawable runs again.
            targetSize = drawable.getStrokeWidth() + paddingPx;
            startSize = drawable.getStrokeWidth();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (drawable != null) {
            drawable.setFillBounds(false);
            // Example: a stroke of 1 with 2 dp = 4 px animates from 1 to 5, and is 3 at
            // interpolatedTime 0.5.
            drawable.setStrokeWidth(startSize + (targetSize - startSize) * interpolatedTime);
        }

    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //always is not repeat
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Switches to the inset outline as soon as the animation starts, so the first frame
        // already draws the stroke fully inside the bounds.
        drawable.setFillBounds(false);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void start() {
        if (drawable != null)
            super.start();

    }


}
