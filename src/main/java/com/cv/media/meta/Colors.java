/*
 * Names five colour ids from R.color; the private constructor keeps the class a holder of
 * constants that is never instantiated.
 */
package com.cv.media.meta;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Colors {

    private Colors() {
    }

    public static final int detail_point = R.color.detail_point;
    public static final int green = R.color.green;
    public static final int message_center_bg = R.color.message_center_bg;
    public static final int transparent = R.color.transparent;
    public static final int white = R.color.white;
}
