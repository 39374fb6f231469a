/*
 * Holds one int constant for each string resource the package reads, each copied from the R field
 * of the same name; it keeps no state.
 */
package com.mm.droid.livetv;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringIds {

    /**
     * The private constructor leaves the class without instances, so its members are reached
     * statically, as StringIds.name.
     */
    private StringIds() {
    }

    /**
     * R is used unqualified and is not imported, so by Java's name lookup it is
     * com.mm.droid.livetv.R, this package's own generated class, unlike the files that import
     * com.cv.media.app.R.
     */
    public static final int HHmm = R.string.HHmm;
    public static final int activate_failed = R.string.activate_failed;
    public static final int activate_help_text = R.string.activate_help_text;
    /**
     * Each constant repeats its resource's name as it stands, so renaming a resource means
     * changing the R reference on its line, or the file will not compile.
     */
    public static final int adult_key_again_hint = R.string.adult_key_again_hint;
    public static final int adult_key_first_hint = R.string.adult_key_first_hint;
    public static final int adult_key_input_title = R.string.adult_key_input_title;
    public static final int adult_key_invalid = R.string.adult_key_invalid;
    public static final int adult_key_not_map = R.string.adult_key_not_map;
    public static final int adult_key_reset_hint = R.string.adult_key_reset_hint;
    public static final int adult_key_saved = R.string.adult_key_saved;
    public static final int adult_key_set_title = R.string.adult_key_set_title;
    public static final int adult_key_title = R.string.adult_key_title;
    /**
     * Entries are in character-code order of their names, so the capitalized HHmm comes first; a
     * new id keeps the list ordered by that rule.
     */
    public static final int ddMMyyyy = R.string.ddMMyyyy;
    public static final int downloading = R.string.downloading;
    public static final int email_empty = R.string.email_empty;
    public static final int email_no_correct = R.string.email_no_correct;
    public static final int epg_none = R.string.epg_none;
    public static final int error_code = R.string.error_code;
    public static final int expired = R.string.expired;
    public static final int feedback_submitted_failed = R.string.feedback_submitted_failed;
    public static final int feedback_submitted_success = R.string.feedback_submitted_success;
    public static final int feedback_submitting = R.string.feedback_submitting;
    public static final int feedback_title = R.string.feedback_title;
    public static final int free_trial = R.string.free_trial;
    public static final int invalid_active_code = R.string.invalid_active_code;
    public static final int is_playing = R.string.is_playing;
    public static final int normal = R.string.normal;
    public static final int not_data = R.string.not_data;
    public static final int pwd_empty = R.string.pwd_empty;
    public static final int pwd_length_error = R.string.pwd_length_error;
    public static final int remove_old_remind = R.string.remove_old_remind;
    public static final int reset_failed = R.string.reset_failed;
    public static final int reset_password_remind = R.string.reset_password_remind;
    public static final int send = R.string.send;
    public static final int send_code = R.string.send_code;
    public static final int tv_start_remind = R.string.tv_start_remind;
    public static final int tv_stop_remind = R.string.tv_stop_remind;
    public static final int uninstall = R.string.uninstall;
    public static final int up_to_date = R.string.up_to_date;
    public static final int update_now = R.string.update_now;
    public static final int update_select = R.string.update_select;
    public static final int verification_code_empty = R.string.verification_code_empty;
    public static final int verify_fail = R.string.verify_fail;
    public static final int welcome_remind = R.string.welcome_remind;
    public static final int yes_now = R.string.yes_now;
}
