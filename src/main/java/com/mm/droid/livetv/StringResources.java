/*
 * Re-exports the ids of the login, registration, adult-content and recharge string resources. The
 * values are resource ids that still have to be resolved through a Context or Resources before
 * display.
 */
package com.mm.droid.livetv;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringResources {

    /**
     * No instances: the class exists only to carry the constants.
     */
    private StringResources() {
    }

    public static final int adult_login_remind = R.string.adult_login_remind;
    public static final int create_a_new_account = R.string.create_a_new_account;
    public static final int email_id_2 = R.string.email_id_2;
    public static final int error_code = R.string.error_code;
    public static final int forget_password = R.string.forget_password;
    public static final int password_no_empty = R.string.password_no_empty;
    public static final int recharge_code_remind = R.string.recharge_code_remind;
    public static final int recharge_fail = R.string.recharge_fail;
    public static final int recharge_guide = R.string.recharge_guide;
    public static final int to_login = R.string.to_login;
    public static final int userid_empty = R.string.userid_empty;
}
