/*
 * Names two style ids from R.style as constants; the private constructor stops instances.
 */
package com.cv.media.meta;

/**
 * Ids of the style resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class MetaStyles {

    private MetaStyles() {
    }

    public static final int DialogAnimAlpha = R.style.DialogAnimAlpha;
    public static final int fullscreen_dialog = R.style.fullscreen_dialog;
}
