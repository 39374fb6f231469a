/*
 * Names five dimension ids from R.dimen; each is an id for Resources to resolve, so the digits in
 * a name are not the value held.
 */
package com.cv.media.netdisk;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class NetdiskDimens {

    private NetdiskDimens() {
    }

    public static final int c_ui_sm_18 = R.dimen.c_ui_sm_18;
    public static final int c_ui_sm_21 = R.dimen.c_ui_sm_21;
    public static final int c_ui_sm_29 = R.dimen.c_ui_sm_29;
    public static final int c_ui_sm_500 = R.dimen.c_ui_sm_500;
    public static final int c_ui_sm_8 = R.dimen.c_ui_sm_8;
}
