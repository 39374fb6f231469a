/*
 * Names four colour ids from R.color; message_center_bg and white share names with ids in the meta
 * module but resolve through this package's R.
 */
package com.cv.media.netdisk;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int cloud_highlight_color = R.color.cloud_highlight_color;
    public static final int dark = R.color.dark;
    public static final int message_center_bg = R.color.message_center_bg;
    public static final int white = R.color.white;
}
