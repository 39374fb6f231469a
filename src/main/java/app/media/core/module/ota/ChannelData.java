/*
 * Holds one dialog style id copied from R; the private constructor keeps the class from being
 * instantiated.
 */
package app.media.core.module.ota;

import com.cv.media.app.R;

/**
 * Ids of the style resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ChannelData {

    private ChannelData() {
    }

    public static final int CUIAlertDialogStyle = R.style.CUIAlertDialogStyle;
}
