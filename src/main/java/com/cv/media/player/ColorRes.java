/*
 * Names eight colour ids from R.color for the player module; names such as color_666666 are
 * resource names only, and the colour each holds comes from the resource, not this class.
 */
package com.cv.media.player;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int blue = R.color.blue;
    public static final int color_666666 = R.color.color_666666;
    public static final int color_999999 = R.color.color_999999;
    public static final int color_DF1F26 = R.color.color_DF1F26;
    public static final int color_FFFFFF = R.color.color_FFFFFF;
    public static final int orange_hll = R.color.orange_hll;
    public static final int report_submit_backgroud_color = R.color.report_submit_backgroud_color;
    public static final int white = R.color.white;
}
