/*
 * Holds R.string ids as int constants under the same names, so player dialogs reach their button,
 * network and service-expiry texts through one class. It cannot be instantiated.
 */
package app.platform.media.mobile.player;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int cancel = R.string.cancel;
    public static final int code_user_service_expired = R.string.code_user_service_expired;
    public static final int network_is_disconnected = R.string.network_is_disconnected;
    public static final int ok = R.string.ok;
    public static final int user_service_will_expire = R.string.user_service_will_expire;
}
