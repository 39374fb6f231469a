/*
 * Re-exports nine view ids from R.id, the layout_vod_ group plus listView and uploader_tv, under
 * their own names.
 */
package app.video.mobile.player.vod;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class IdRes {

    /**
     * Private, so there are no instances, only constants.
     */
    private IdRes() {
    }

    /**
     * These names must stay identical to the R.id fields; a mismatch fails the build rather than
     * at run time.
     */
    public static final int layout_vod_dislike = R.id.layout_vod_dislike;
    public static final int layout_vod_favourite = R.id.layout_vod_favourite;
    public static final int layout_vod_like = R.id.layout_vod_like;
    public static final int layout_vod_share = R.id.layout_vod_share;
    public static final int layout_vod_watch_offline = R.id.layout_vod_watch_offline;
    public static final int layout_vod_watch_source = R.id.layout_vod_watch_source;
    public static final int layout_vod_watchlist = R.id.layout_vod_watchlist;
    public static final int listView = R.id.listView;
    public static final int uploader_tv = R.id.uploader_tv;
}
