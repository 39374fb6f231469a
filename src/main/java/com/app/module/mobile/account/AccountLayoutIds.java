/*
 * Gathers the five account fragment layout ids under short constant names; the private constructor
 * keeps the class a holder of constants only.
 */
package com.app.module.mobile.account;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class AccountLayoutIds {

    private AccountLayoutIds() {
    }

    /**
     * Each constant equals its R field of the same name, so renaming or removing a layout breaks
     * compilation here first.
     */
    public static final int account_fragment_me = R.layout.account_fragment_me;
    public static final int account_fragment_recharge_confirm = R.layout.account_fragment_recharge_confirm;
    public static final int account_fragment_recharge_error = R.layout.account_fragment_recharge_error;
    public static final int account_fragment_recharge_input = R.layout.account_fragment_recharge_input;
    public static final int account_fragment_recharge_success = R.layout.account_fragment_recharge_success;
}
