/*
 * Holds the main style colour and white ids of the account module; the private constructor stops
 * instances.
 */
package com.cv.media.account;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int account_main_style_color = R.color.account_main_style_color;
    public static final int white = R.color.white;
}
