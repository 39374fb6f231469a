/*
 * Re-exports four toast string ids from the generated R, for a connection error, a timeout, an
 * unknown host and a system error, so callers can pass these constants to resource lookups without
 * importing R.
 */
package app.shared.media.module.res;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class CommonStrings {

    private CommonStrings() {
    }

    public static final int toast_connect_error = R.string.toast_connect_error;
    public static final int toast_connect_timeout = R.string.toast_connect_timeout;
    public static final int toast_connect_unknown_host = R.string.toast_connect_unknown_host;
    public static final int toast_system_error = R.string.toast_system_error;
}
