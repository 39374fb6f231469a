/*
 * Names four dimension ids from R.dimen; each is a resource id that Resources turns into a size,
 * not the size itself.
 */
package com.cv.media.profile2;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DimenIds {

    private DimenIds() {
    }

    public static final int c_ui_font_size_26px = R.dimen.c_ui_font_size_26px;
    public static final int c_ui_sm_30 = R.dimen.c_ui_sm_30;
    public static final int c_ui_sm_5 = R.dimen.c_ui_sm_5;
    public static final int c_ui_sm_8 = R.dimen.c_ui_sm_8;
}
