package lib.mobile.player.ui.vod;

import com.cv.media.app.R;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Dimens {

    private Dimens() {
    }

    public static final int c_ui_sm_4 = R.dimen.c_ui_sm_4;
}
