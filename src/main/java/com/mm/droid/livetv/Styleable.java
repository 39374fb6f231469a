/*
 * Re-exports the FixedLengthEditText attribute array together with the index of each of its
 * attributes. A custom view passes the array to obtainStyledAttributes and then reads each
 * attribute from the returned TypedArray using the matching index constant.
 */
package com.mm.droid.livetv;

/**
 * Ids of the styleable attribute arrays and their indexes this module reads, taken from the
 * generated R so each matches the packaged resource table.
 */
public final class Styleable {

    private Styleable() {
    }

    /**
     * Array of attribute ids; every index constant below is a position in this array and is only
     * valid with a TypedArray obtained for it.
     */
    public static final int[] FixedLengthEditText = R.styleable.FixedLengthEditText;
    /**
     * Each index is passed to a TypedArray getter together with a default, which the getter
     * returns when the layout leaves the attribute unset.
     */
    public static final int FixedLengthEditText_border_width = R.styleable.FixedLengthEditText_border_width;
    public static final int FixedLengthEditText_default_color = R.styleable.FixedLengthEditText_default_color;
    public static final int FixedLengthEditText_divider_length = R.styleable.FixedLengthEditText_divider_length;
    public static final int FixedLengthEditText_focused_color = R.styleable.FixedLengthEditText_focused_color;
    public static final int FixedLengthEditText_gap_width = R.styleable.FixedLengthEditText_gap_width;
    public static final int FixedLengthEditText_group_length = R.styleable.FixedLengthEditText_group_length;
    public static final int FixedLengthEditText_grouped = R.styleable.FixedLengthEditText_grouped;
    public static final int FixedLengthEditText_has_divider = R.styleable.FixedLengthEditText_has_divider;
    public static final int FixedLengthEditText_hide = R.styleable.FixedLengthEditText_hide;
    public static final int FixedLengthEditText_length = R.styleable.FixedLengthEditText_length;
    public static final int FixedLengthEditText_only_number = R.styleable.FixedLengthEditText_only_number;
    public static final int FixedLengthEditText_text_color = R.styleable.FixedLengthEditText_text_color;
    public static final int FixedLengthEditText_text_size = R.styleable.FixedLengthEditText_text_size;
}
