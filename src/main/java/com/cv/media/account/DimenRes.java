package com.cv.media.account;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DimenRes {

    private DimenRes() {
    }

    public static final int c_ui_sm_2 = R.dimen.c_ui_sm_2;
}
