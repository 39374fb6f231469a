/*
 * Holds the account main and light colour ids under the same names as their R fields; it cannot be
 * instantiated.
 */
package com.app.module.mobile.account;

import com.cv.media.app.R;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int account_main_color = R.color.account_main_color;
    public static final int account_main_light_color = R.color.account_main_light_color;
}
