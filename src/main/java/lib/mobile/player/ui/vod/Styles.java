/*
 * Two style resource ids copied from the generated R; a style id is passed where Android takes a
 * theme or style resource, such as a dialog constructor or a window animation setting.
 */
package lib.mobile.player.ui.vod;

import com.cv.media.app.R;

/**
 * Ids of the style resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Styles {

    private Styles() {
    }

    public static final int BottomInAndOutStyle = R.style.BottomInAndOutStyle;
    public static final int RightInAndOutStyle = R.style.RightInAndOutStyle;
}
