/*
 * Holds two dimension ids, c_ui_sm_22 and c_ui_sm_3, under their R names; it cannot be
 * instantiated.
 */
package com.cv.media.account;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DimenIds {

    private DimenIds() {
    }

    public static final int c_ui_sm_22 = R.dimen.c_ui_sm_22;
    public static final int c_ui_sm_3 = R.dimen.c_ui_sm_3;
}
