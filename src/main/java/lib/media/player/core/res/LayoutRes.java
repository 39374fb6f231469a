/*
 * Two layout resource ids copied from the generated R; each is what a LayoutInflater inflate call
 * or setContentView takes to build the view tree.
 */
package lib.media.player.core.res;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int m_player_layout_view_widget_slider = R.layout.m_player_layout_view_widget_slider;
    public static final int m_player_layout_vod_load_anim = R.layout.m_player_layout_vod_load_anim;
}
