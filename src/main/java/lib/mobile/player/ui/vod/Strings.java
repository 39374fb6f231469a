/*
 * Three string resource ids copied from the generated R; each is an id, so the text is read with
 * getString, which returns it in the device's current locale.
 */
package lib.mobile.player.ui.vod;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Strings {

    private Strings() {
    }

    public static final int invalid_season_id = R.string.invalid_season_id;
    public static final int no_available_playsource = R.string.no_available_playsource;
    public static final int toast_connect_error = R.string.toast_connect_error;
}
