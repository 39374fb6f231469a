/*
 * Each int[] lists one custom view's attributes, and the index beside it points into a TypedArray
 * read with that same array, so SubFocuseCircleView_image only works with SubFocuseCircleView.
 */
package com.cv.media.player;

/**
 * Ids of the styleable attribute arrays and their indexes this module reads, taken from the
 * generated R so each matches the packaged resource table.
 */
public final class StyleableRes {

    private StyleableRes() {
    }

    public static final int[] SubFocuseCircleView = R.styleable.SubFocuseCircleView;
    public static final int SubFocuseCircleView_image = R.styleable.SubFocuseCircleView_image;
    public static final int[] SubFocuseTextView = R.styleable.SubFocuseTextView;
    public static final int SubFocuseTextView_text = R.styleable.SubFocuseTextView_text;
}
