/*
 * Holds five integer resource ids as compile-time constants, so other code can name them instead
 * of writing the raw numbers.
 */
package com.cv.media.player;

public final class ControlResourceIds {
  public static final int exo_controls_playback_speeds = 2130903044;

  public static final int pure_video_view_menu_setting_definition = 2130903050;

  public static final int vod_subtitles_lang = 2130903056;

  public static final int vod_subtitles_lang_title = 2130903057;

  public static final int vod_subtitles_lang_val = 2130903058;
}
