/*
 * Re-exports six string ids from R.string as static constants, with the names unchanged.
 */
package app.tv.core.main;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Strings {

    /**
     * No instances: the private constructor leaves only the static fields.
     */
    private Strings() {
    }

    /**
     * A string missing from R.string makes this line fail to compile.
     */
    public static final int adult_confirmkey_length_error = R.string.adult_confirmkey_length_error;
    public static final int adult_key_length_error = R.string.adult_key_length_error;
    public static final int adult_key_reset_hint = R.string.adult_key_reset_hint;
    public static final int adult_key_saved = R.string.adult_key_saved;
    public static final int inconsistent_pwd = R.string.inconsistent_pwd;
    public static final int invalid_password = R.string.invalid_password;
}
