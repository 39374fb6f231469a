/*
 * All sizes are read from the current display metrics at call time, so they follow rotation or a
 * change of density.
 */
package com.cv.media.m.meta.util.display;

import android.content.Context;

/**
 * Sizes of the full-screen list dialog of the meta pages, taken from the screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The dialog covers the whole screen width. */
    public static int getDialogWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The dialog covers the whole screen height. */
    public static int getDialogHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The title spans the dialog, so a long title does not change the layout width. */
    public static int getTitleWidth(Context context) {
        return getDialogWidth(context);
    }
}
