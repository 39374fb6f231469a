/*
 * Holds one int constant for each view id the package looks up, each copied from the R.id field of
 * the same name; like StringIds beside it, it resolves the unqualified R to this package's
 * generated class.
 */
package com.mm.droid.livetv;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class ViewIds {

    /**
     * Only a private constructor exists, so the class serves as a namespace of static ids.
     */
    private ViewIds() {
    }

    /**
     * These are R.id values, kept apart from R.string, so a name such as cancel can be both a view
     * id and a string id without clashing.
     */
    public static final int activate_mac = R.id.activate_mac;
    public static final int cancel = R.id.cancel;
    public static final int et_email = R.id.et_email;
    public static final int et_pwd = R.id.et_pwd;
    public static final int et_verify_code = R.id.et_verify_code;
    public static final int go = R.id.go;
    public static final int help_text = R.id.help_text;
    public static final int hint = R.id.hint;
    public static final int iv_wallpapers = R.id.iv_wallpapers;
    public static final int layout_password = R.id.layout_password;
    public static final int lyt_parent = R.id.lyt_parent;
    public static final int ok = R.id.ok;
    /**
     * Constant names follow the R.id field names letter for letter, so p_eixt_cancel and
     * p_eixt_sure must stay spelled exactly as their fields are.
     */
    public static final int p_eixt_cancel = R.id.p_eixt_cancel;
    public static final int p_eixt_sure = R.id.p_eixt_sure;
    public static final int password_edit = R.id.password_edit;
    public static final int time_countdown = R.id.time_countdown;
    public static final int title = R.id.title;
    public static final int tv_adult_password = R.id.tv_adult_password;
    public static final int tv_adult_password_hint = R.id.tv_adult_password_hint;
    public static final int tv_error = R.id.tv_error;
    public static final int tv_remind_2 = R.id.tv_remind_2;
    public static final int tv_remind_start = R.id.tv_remind_start;
    public static final int tv_remind_stop = R.id.tv_remind_stop;
    public static final int tv_return = R.id.tv_return;
    public static final int tv_start_play = R.id.tv_start_play;
    public static final int tv_submit = R.id.tv_submit;
    public static final int tv_verify = R.id.tv_verify;
    public static final int tv_welcome = R.id.tv_welcome;
    public static final int view_lines = R.id.view_lines;
}
