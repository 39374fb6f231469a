/*
 * The array lists the attributes RelativeLayoutEx declares, and each index picks one slot in a
 * TypedArray obtained with that array, so array and indexes must come from the same R.
 */
package com.cv.media.netdisk;

/**
 * Ids of the styleable attribute arrays and their indexes this module reads, taken from the
 * generated R so each matches the packaged resource table.
 */
public final class NetdiskStyleables {

    private NetdiskStyleables() {
    }

    public static final int[] RelativeLayoutEx = R.styleable.RelativeLayoutEx;
    public static final int RelativeLayoutEx_alignXCenter = R.styleable.RelativeLayoutEx_alignXCenter;
    public static final int RelativeLayoutEx_alignYCenter = R.styleable.RelativeLayoutEx_alignYCenter;
}
