/*
 * Stand-in for me.jessyan.autosize.AutoSizeCompat (AndroidAutoSize, which no registry the build
 * reaches serves). Only the called members. Rewrites the density of the given Resources so that
 * the screen width (or height) spans the given number of dp, as the library does.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenSize = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        if (screenSize <= 0) {
            return;
        }
        // Keep the user's font scale: scaledDensity follows density in the same ratio.
        float fontRatio = metrics.density > 0 ? metrics.scaledDensity / metrics.density : 1f;
        float targetDensity = screenSize / sizeInDp;
        metrics.density = targetDensity;
        metrics.densityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
        // Only density, densityDpi and scaledDensity change, whereas AndroidAutoSize also rewrites
        // xdpi and the configuration's screen size in dp.
        metrics.scaledDensity = targetDensity * fontRatio;
    }
}
