/*
 * Reads the screen width from the display metrics.
 */
package com.cv.media.lib.common_utils.misc;

import android.content.Context;

/**
 * Screen size.
 */
public class DisplayUtils {

    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        // This is the width in the current orientation, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
