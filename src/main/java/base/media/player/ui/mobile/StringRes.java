/*
 * Re-exports the two string ids lsb_auto_scan and lsb_manual_select from R.string as static
 * constants.
 */
package base.media.player.ui.mobile;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int lsb_auto_scan = R.string.lsb_auto_scan;
    public static final int lsb_manual_select = R.string.lsb_manual_select;
}
