package app.video.mobile.player.vod;

import com.cv.media.app.R;

/**
 * Ids of the style resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int theme_dialog = R.style.theme_dialog;
}
