/*
 * Re-exports five string ids from R.string as static constants, among them ok, cancel and the
 * network dialog texts.
 */
package app.video.mobile.player.vod;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringRes {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StringRes() {
    }

    public static final int cancel = R.string.cancel;
    public static final int choose_season_and_espide = R.string.choose_season_and_espide;
    public static final int network_is_disconnected = R.string.network_is_disconnected;
    public static final int network_status_dialog_ok = R.string.network_status_dialog_ok;
    public static final int ok = R.string.ok;
}
