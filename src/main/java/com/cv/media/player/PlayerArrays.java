/*
 * Names the two subtitle language array ids from R.array; each is a separate resource read by its
 * own id.
 */
package com.cv.media.player;

/**
 * Ids of the array resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class PlayerArrays {

    private PlayerArrays() {
    }

    public static final int vod_subtitles_lang_title = R.array.vod_subtitles_lang_title;
    public static final int vod_subtitles_lang_val = R.array.vod_subtitles_lang_val;
}
