/*
 * Copies seven string ids of the VOD player from R into constants; the private constructor stops
 * the class from being instantiated.
 */
package app.media.player.feature.vod;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringRes {

    private StringRes() {
    }

    /**
     * Each constant mirrors the R id of the same name, so renaming a string resource means
     * renaming it here too.
     */
    public static final int invalid_season_id = R.string.invalid_season_id;
    public static final int no_available_playsource = R.string.no_available_playsource;
    public static final int player_next_confirm = R.string.player_next_confirm;
    public static final int player_next_continue = R.string.player_next_continue;
    public static final int player_next_quit = R.string.player_next_quit;
    public static final int playing_completed = R.string.playing_completed;
    public static final int pure_play_state_error_url = R.string.pure_play_state_error_url;
}
