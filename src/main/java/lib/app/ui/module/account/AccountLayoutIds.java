/*
 * Each field copies one R.layout id, so the module refers to its layouts through this class.
 * Renaming a layout file means changing the matching line here.
 */
package lib.app.ui.module.account;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class AccountLayoutIds {

    /**
     * No instances; only the static ids are used.
     */
    private AccountLayoutIds() {
    }

    public static final int account_activity_register = R.layout.account_activity_register;
    public static final int account_activity_reset = R.layout.account_activity_reset;
    public static final int account_activity_session_limit = R.layout.account_activity_session_limit;
    public static final int account_activity_setup = R.layout.account_activity_setup;
    public static final int account_activity_subaccount = R.layout.account_activity_subaccount;
    public static final int account_activity_third_login = R.layout.account_activity_third_login;
}
