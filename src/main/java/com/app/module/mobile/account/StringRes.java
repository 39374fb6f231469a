/*
 * Holds five account string ids under their R names; the private constructor stops instances.
 */
package com.app.module.mobile.account;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int account_button_text_ok = R.string.account_button_text_ok;
    public static final int account_recharge_lowplan = R.string.account_recharge_lowplan;
    /**
     * Names such as account_recharge_notice_invaild must match the resource names exactly,
     * spelling included, or this line fails to compile.
     */
    public static final int account_recharge_notice_invaild = R.string.account_recharge_notice_invaild;
    public static final int account_recharge_notice_mulmac = R.string.account_recharge_notice_mulmac;
    public static final int account_register_button_text = R.string.account_register_button_text;
}
