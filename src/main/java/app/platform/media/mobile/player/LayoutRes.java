package app.platform.media.mobile.player;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int activity_inter_play = R.layout.activity_inter_play;
    public static final int m_player_activity_vod_detail = R.layout.m_player_activity_vod_detail;
}
