/*
 * Converts a pixel size to sp.
 */
package com.cv.media.lib.common_utils.display;

import android.content.Context;

/**
 * Conversions between pixels and scaled text sizes.
 */
public class DisplayUtils {

    public static float pxToSp(Context context, float px) {
        // scaledDensity includes the user's font scale: 30 px at 1.5 gives 20 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
