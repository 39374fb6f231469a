/*
 * Scales a size by the longer screen side divided by 1280, rounding to the nearest pixel.
 */
package com.mm.droid.livetv.util;

import android.util.DisplayMetrics;

import com.mm.droid.livetv.AppContext;

/**
 * Scales sizes laid out for a 1280 pixel wide screen to the current screen width.
 */
public class ScreenUtils {

    private static final float DESIGN_WIDTH = 1280f;

    private ScreenUtils() {
    }

    public static int scale(int size) {
        DisplayMetrics dm = AppContext.getAppContext().getResources().getDisplayMetrics();
        // The longer side is used, so the result is the same in portrait. Example: 100 on a 1920
        // pixel wide screen gives 150.
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        return Math.round(size * width / DESIGN_WIDTH);
    }
}
