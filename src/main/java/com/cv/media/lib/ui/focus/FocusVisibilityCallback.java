/*
 * Shows or hides the frame according to whether the focused view's ancestor walk reached the top.
 */
package com.cv.media.lib.ui.focus;

import android.view.View;

class FocusVisibilityCallback extends FocusHighlightView.FocusVisitor {
    final FocusHighlightView owner;

    FocusVisibilityCallback(FocusHighlightView owner) {
        this.owner = owner;
    }

    void onVisibilityChange(boolean shouldBeVisible, View parentView) {
        if (shouldBeVisible) {
            if (this.owner.getVisibility() != View.VISIBLE) this.owner.setVisibility(View.VISIBLE);
        } else if (this.owner.getVisibility() == View.VISIBLE) {
            this.owner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An ancestor stops the walk when it runs a started, unfinished Animation or is not VISIBLE.
     */
    boolean isAnimatingOrHidden(View view) {
        if (view.getAnimation() != null && view.getAnimation().hasStarted() && !view.getAnimation().hasEnded()) {
            return true;
        } else {
            return view.getVisibility() != View.VISIBLE;
        }
    }
}
