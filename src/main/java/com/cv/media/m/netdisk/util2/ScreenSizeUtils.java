/*
 * Reads the width and height in pixels from the display metrics of the context's resources.
 */
package com.cv.media.m.netdisk.util2;

import android.content.Context;

/**
 * Size of the screen in pixels.
 */
public final class ScreenSizeUtils {

    private ScreenSizeUtils() {
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
