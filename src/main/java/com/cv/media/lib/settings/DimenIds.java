/*
 * Copies four dimension ids from this module's R into constants. Each constant holds the same
 * value as its R field at run time.
 */
package com.cv.media.lib.settings;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DimenIds {

    private DimenIds() {
    }

    public static final int c_ui_sm_10 = R.dimen.c_ui_sm_10;
    public static final int c_ui_sm_242 = R.dimen.c_ui_sm_242;
    public static final int c_ui_sm_5 = R.dimen.c_ui_sm_5;
    public static final int c_ui_sm_500 = R.dimen.c_ui_sm_500;
}
