/*
 * Holds four colour ids as static constants for the home screens. The private constructor prevents
 * instances, so callers read the fields directly.
 */
package com.cv.media.home;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int home_black = R.color.home_black;
    public static final int home_textcolor_topbar_item = R.color.home_textcolor_topbar_item;
    public static final int red = R.color.red;
    public static final int white = R.color.white;
}
