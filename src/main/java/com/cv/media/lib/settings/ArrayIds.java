/*
 * Groups fixed int ids, one public constant per named array resource. The numbers are not
 * consecutive, so a new entry needs its actual id rather than the next integer in the list.
 */
package com.cv.media.lib.settings;

public final class ArrayIds {
    public static final int audio_langs = 2130903040;
    public static final int country_all_list = 2130903043;
    public static final int exo_controls_playback_speeds = 2130903044;
    public static final int general_lang = 2130903045;
    public static final int general_lang_val = 2130903046;
    public static final int ip_setting_list = 2130903047;
    public static final int subtitles_lang = 2130903051;
    public static final int subtitles_lang_title = 2130903052;
    public static final int subtitles_lang_val = 2130903053;
    public static final int subtitles_langs = 2130903054;
    public static final int video_player = 2130903055;
}
