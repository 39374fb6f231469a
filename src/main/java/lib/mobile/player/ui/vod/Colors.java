/*
 * Two colour resource ids copied from the generated R; each is an id, so the colour is read
 * through a Context or Resources call.
 */
package lib.mobile.player.ui.vod;

import com.cv.media.app.R;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Colors {

    private Colors() {
    }

    public static final int black70 = R.color.black70;
    public static final int black90 = R.color.black90;
}
