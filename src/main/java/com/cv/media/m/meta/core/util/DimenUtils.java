/*
 * Stateless static helpers that read sizes from a Context's resources and focus targets from a
 * View; the private constructor prevents instances.
 */
package com.cv.media.m.meta.core.util;

import android.content.Context;
import android.view.View;

/**
 * Dimension helpers of the meta pages.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /** Size in whole pixels of a dimension resource. */
    public static int getPixelSize(Context context, int dimenRes) {
        // getDimensionPixelSize rounds to the nearest pixel and gives at least 1 px for a nonzero
        // size. dimenToPx truncates instead, so 10.6 px gives 11 here and 10 there.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Pixels of dp at the screen density, unrounded; 1 dp gives the density itself. */
    public static float scaleFactor(Context context, int dp) {
        // Example: 3 dp at density 1.5 gives 4.5 px, returned unrounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Pixel offset of a dimension resource, rounded down. */
    public static int dimenToPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelOffset(dimenRes);
    }

    /**
     * The id the view names as its next focus in the direction (View.FOCUS_UP, FOCUS_DOWN,
     * FOCUS_LEFT or FOCUS_RIGHT), View.NO_ID when it names none or the direction is another one.
     */
    public static int getNextFocusId(View view, int direction) {
        switch (direction) {
            case View.FOCUS_UP:
                return view.getNextFocusUpId();
            case View.FOCUS_DOWN:
                return view.getNextFocusDownId();
            case View.FOCUS_LEFT:
                return view.getNextFocusLeftId();
            case View.FOCUS_RIGHT:
                return view.getNextFocusRightId();
            default:
                return View.NO_ID;
        }
    }
}
