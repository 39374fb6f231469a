/*
 * Eleven view ids copied from the generated R; each is passed to findViewById on a view whose
 * inflated layout contains it, and a lookup in a layout without the id returns null.
 */
package lib.mobile.player.ui.vod;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class Ids {

    private Ids() {
    }

    /**
     * Each constant reads the R field of the same name, so renaming an id in a layout without
     * renaming it here stops the build.
     */
    public static final int audio_recyclerview = R.id.audio_recyclerview;
    public static final int dialog_layout = R.id.dialog_layout;
    public static final int dialog_title = R.id.dialog_title;
    public static final int episode_navigation_recyclerview = R.id.episode_navigation_recyclerview;
    public static final int listView = R.id.listView;
    public static final int ll_seasons = R.id.ll_seasons;
    public static final int progressBar = R.id.progressBar;
    public static final int resolution_recyclerview = R.id.resolution_recyclerview;
    public static final int resource_recyclerview = R.id.resource_recyclerview;
    public static final int season_recyclerview = R.id.season_recyclerview;
    public static final int switch_button = R.id.switch_button;
}
