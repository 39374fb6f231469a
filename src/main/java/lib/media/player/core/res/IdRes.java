/*
 * Three view ids copied from the generated R, passed to findViewById on the view or activity whose
 * layout holds them.
 */
package lib.media.player.core.res;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class IdRes {

    private IdRes() {
    }

    public static final int img = R.id.img;
    public static final int video_playback_close_iv = R.id.video_playback_close_iv;
    public static final int vod_load_img = R.id.vod_load_img;
}
