/*
 * Re-exports one dimension id, c_ui_sm_8, from R.dimen as a static constant.
 */
package app.video.mobile.player.vod;

import com.cv.media.app.R;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DimenIds {

    private DimenIds() {
    }

    public static final int c_ui_sm_8 = R.dimen.c_ui_sm_8;
}
