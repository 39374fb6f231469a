/*
 * Re-exports colour resource ids as int constants, so code reads them through one class instead of
 * R; the private constructor keeps the class from being instantiated. Each constant holds a
 * resource id, not the colour value, so callers still resolve it through the app's Resources
 * before drawing with it.
 */
package com.mm.droid.livetv;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int black = R.color.black;
    public static final int color_eeeeee = R.color.color_eeeeee;
    public static final int color_leftmenu = R.color.color_leftmenu;
    public static final int epg_text_color = R.color.epg_text_color;
    public static final int faebd7 = R.color.faebd7;
    public static final int item_focus_color = R.color.item_focus_color;
    public static final int item_normal_color = R.color.item_normal_color;
    public static final int item_selected_color = R.color.item_selected_color;
    public static final int load_flow_color = R.color.load_flow_color;
    public static final int red = R.color.red;
    public static final int sloading_color = R.color.sloading_color;
    public static final int text_color_selector = R.color.text_color_selector;
    public static final int transparent = R.color.transparent;
}
