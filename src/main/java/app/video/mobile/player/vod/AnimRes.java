/*
 * Re-exports the four player activity enter and exit animation ids from R.anim as static constants
 * of the same name.
 */
package app.video.mobile.player.vod;

import com.cv.media.app.R;

/**
 * Ids of the animation resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class AnimRes {

    /**
     * The private constructor means the class only carries constants.
     */
    private AnimRes() {
    }

    public static final int m_player_activity_anim_enter = R.anim.m_player_activity_anim_enter;
    public static final int m_player_activity_anim_enter2 = R.anim.m_player_activity_anim_enter2;
    public static final int m_player_activity_anim_exit = R.anim.m_player_activity_anim_exit;
    public static final int m_player_activity_anim_exit2 = R.anim.m_player_activity_anim_exit2;
}
