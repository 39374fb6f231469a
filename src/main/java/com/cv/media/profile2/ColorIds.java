/*
 * Names three colour ids from R.color; the colour values live in the resources.
 */
package com.cv.media.profile2;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int black70 = R.color.black70;
    public static final int transparent = R.color.transparent;
    public static final int white = R.color.white;
}
