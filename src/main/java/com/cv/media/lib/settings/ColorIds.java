/*
 * Copies three colour ids from this module's R into constants. Each constant holds the same value
 * as its R field at run time.
 */
package com.cv.media.lib.settings;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int orange_hll = R.color.orange_hll;
    public static final int text_normal = R.color.text_normal;
    public static final int transparent = R.color.transparent;
}
