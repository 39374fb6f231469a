/*
 * Names seven dimension ids from R.dimen; the digits are part of each resource name only, and the
 * fields hold ids, not sizes, so Resources must turn them into sizes.
 */
package com.cv.media.meta;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class MetaDimens {

    private MetaDimens() {
    }

    public static final int c_ui_sm_12 = R.dimen.c_ui_sm_12;
    public static final int c_ui_sm_15 = R.dimen.c_ui_sm_15;
    public static final int c_ui_sm_16 = R.dimen.c_ui_sm_16;
    public static final int c_ui_sm_3 = R.dimen.c_ui_sm_3;
    public static final int c_ui_sm_4 = R.dimen.c_ui_sm_4;
    public static final int c_ui_sm_6 = R.dimen.c_ui_sm_6;
    public static final int c_ui_sm_8 = R.dimen.c_ui_sm_8;
}
