package com.cv.media.lib.settings;

/**
 * Ids of the style resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int DialogStyle = R.style.DialogStyle;
}
