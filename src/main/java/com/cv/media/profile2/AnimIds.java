/*
 * Names the two fade animation ids c_ui_menu_fade_in and c_ui_menu_fade_out from R.anim.
 */
package com.cv.media.profile2;

/**
 * Ids of the animation resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class AnimIds {

    private AnimIds() {
    }

    public static final int c_ui_menu_fade_in = R.anim.c_ui_menu_fade_in;
    public static final int c_ui_menu_fade_out = R.anim.c_ui_menu_fade_out;
}
