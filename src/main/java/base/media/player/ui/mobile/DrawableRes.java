package base.media.player.ui.mobile;

import com.cv.media.app.R;

/**
 * Ids of the drawable resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int ic_auto_scan = R.drawable.ic_auto_scan;
    public static final int ic_file = R.drawable.ic_file;
    public static final int ic_file_srt = R.drawable.ic_file_srt;
    public static final int ic_folder = R.drawable.ic_folder;
    public static final int ic_internal = R.drawable.ic_internal;
    public static final int ic_manual = R.drawable.ic_manual;
    public static final int ic_return = R.drawable.ic_return;
    public static final int ic_usb = R.drawable.ic_usb;
}
