package com.cv.media.account;

/**
 * Ids of the styleable attribute arrays and their indexes this module reads, taken from the
 * generated R so each matches the packaged resource table.
 */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int[] FocusImageView = R.styleable.FocusImageView;
    public static final int FocusImageView_allow_focus = R.styleable.FocusImageView_allow_focus;
    public static final int FocusImageView_highlight_focus = R.styleable.FocusImageView_highlight_focus;
}
