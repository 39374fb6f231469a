/*
 * Names two style ids from R.style as constants for code that passes a style id.
 */
package com.cv.media.player;

/**
 * Ids of the style resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class PlayerStyleIds {

    private PlayerStyleIds() {
    }

    public static final int PureMenuAnimation = R.style.PureMenuAnimation;
    public static final int transparent_dialog = R.style.transparent_dialog;
}
