/*
 * Aliases four R.string ids under their resource names, so callers read them here; a resource
 * renamed in the values files must be renamed here too.
 */
package lib.app.ui.module.account;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringRes {

    /**
     * No instances; only the static ids are used.
     */
    private StringRes() {
    }

    public static final int account_choose_enough_session_to_logout = R.string.account_choose_enough_session_to_logout;
    public static final int account_register_to_login = R.string.account_register_to_login;
    public static final int account_register_to_login_span = R.string.account_register_to_login_span;
    public static final int subaccount_dialog_title_limit_muti = R.string.subaccount_dialog_title_limit_muti;
}
