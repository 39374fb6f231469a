/*
 * Re-exports three layout ids from R.layout, all prefixed m_player_layout_, as static constants.
 */
package base.media.player.ui.mobile;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class LayoutRes {

    /**
     * The private constructor leaves the class usable only through its static fields.
     */
    private LayoutRes() {
    }

    public static final int m_player_layout_local_sub_fragment = R.layout.m_player_layout_local_sub_fragment;
    public static final int m_player_layout_local_sub_tab_indicator = R.layout.m_player_layout_local_sub_tab_indicator;
    public static final int m_player_layout_view_file_item = R.layout.m_player_layout_view_file_item;
}
