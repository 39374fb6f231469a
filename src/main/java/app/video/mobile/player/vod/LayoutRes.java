package app.video.mobile.player.vod;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int m_player_activity_vod_detail = R.layout.m_player_activity_vod_detail;
    public static final int vod_dialog_content_view = R.layout.vod_dialog_content_view;
}
