/*
 * Holds int constants whose names refer to animation durations and delays, text line limits, alpha
 * and opacity values and a few layout settings, each drawn from the block 2131492864 to
 * 2131492938. The class has no methods and no state beyond these fields. Each field is a static
 * final int set to a literal, so Java treats it as a compile-time constant and inlines it into
 * every class that reads it; code that depends on a changed value must be recompiled. Values rise
 * down the list in the same order as the names.
 */
package com.cv.media.player;

/**
 * Declared final, so no subclass can extend it; with no constructor written, the compiler still
 * supplies a public no-argument one, though an instance carries no data.
 */
public final class DimenIds {
  /**
   * Lowest value in the class, 2131492864; the next field is exactly one higher at 2131492865.
   */
  public static final int abc_config_activityDefaultDur = 2131492864;
  
  public static final int abc_config_activityShortDur = 2131492865;
  
  public static final int app_bar_elevation_anim_duration = 2131492866;
  
  public static final int bottom_sheet_slide_duration = 2131492867;
  
  public static final int cancel_button_image_alpha = 2131492868;
  
  /**
   * The values jump from 2131492868 to 2131492870, so 2131492869 is not assigned here; one id
   * cannot be computed from another by adding an offset.
   */
  public static final int config_tooltipAnimTime = 2131492870;
  
  public static final int default_line_style = 2131492871;
  
  public static final int default_slide_delay = 2131492872;
  
  public static final int default_timer_position = 2131492873;
  
  public static final int default_timer_style = 2131492874;
  
  public static final int default_transform_delay = 2131492875;
  
  public static final int default_transition = 2131492876;
  
  public static final int design_snackbar_text_max_lines = 2131492877;
  
  public static final int design_tab_indicator_anim_duration_ms = 2131492878;
  
  public static final int exo_media_button_opacity_percentage_disabled = 2131492879;
  
  public static final int exo_media_button_opacity_percentage_enabled = 2131492880;
  
  /**
   * 2131492881 is skipped between the enabled-opacity entry at 2131492880 and this one at
   * 2131492882.
   */
  public static final int hide_password_duration = 2131492882;
  
  public static final int lb_browse_headers_transition_delay = 2131492883;
  
  public static final int lb_browse_headers_transition_duration = 2131492884;
  
  public static final int lb_browse_rows_anim_duration = 2131492885;
  
  public static final int lb_card_activated_animation_duration = 2131492886;
  
  public static final int lb_card_selected_animation_delay = 2131492887;
  
  public static final int lb_card_selected_animation_duration = 2131492888;
  
  public static final int lb_details_description_body_max_lines = 2131492889;
  
  public static final int lb_details_description_body_min_lines = 2131492890;
  
  public static final int lb_details_description_subtitle_max_lines = 2131492891;
  
  public static final int lb_details_description_title_max_lines = 2131492892;
  
  public static final int lb_error_message_max_lines = 2131492893;
  
  public static final int lb_guidedactions_item_animation_duration = 2131492894;
  
  public static final int lb_guidedactions_item_description_min_lines = 2131492895;
  
  public static final int lb_guidedactions_item_title_max_lines = 2131492896;
  
  public static final int lb_guidedactions_item_title_min_lines = 2131492897;
  
  public static final int lb_guidedstep_activity_background_fade_duration_ms = 2131492898;
  
  public static final int lb_onboarding_header_description_delay = 2131492899;
  
  public static final int lb_onboarding_header_title_delay = 2131492900;
  
  public static final int lb_playback_bg_fade_in_ms = 2131492901;
  
  public static final int lb_playback_bg_fade_out_ms = 2131492902;
  
  public static final int lb_playback_controls_fade_in_ms = 2131492903;
  
  public static final int lb_playback_controls_fade_out_ms = 2131492904;
  
  public static final int lb_playback_controls_show_time_ms = 2131492905;
  
  public static final int lb_playback_controls_tickle_timeout_ms = 2131492906;
  
  public static final int lb_playback_description_fade_in_ms = 2131492907;
  
  public static final int lb_playback_description_fade_out_ms = 2131492908;
  
  public static final int lb_playback_rows_fade_delay_ms = 2131492909;
  
  public static final int lb_playback_rows_fade_in_ms = 2131492910;
  
  public static final int lb_playback_rows_fade_out_ms = 2131492911;
  
  public static final int lb_search_bar_speech_mode_background_alpha = 2131492912;
  
  public static final int lb_search_bar_text_mode_background_alpha = 2131492913;
  
  public static final int lb_search_orb_pulse_duration_ms = 2131492914;
  
  public static final int lb_search_orb_scale_duration_ms = 2131492915;
  
  public static final int material_motion_duration_long_1 = 2131492916;
  
  public static final int material_motion_duration_long_2 = 2131492917;
  
  public static final int material_motion_duration_medium_1 = 2131492918;
  
  public static final int material_motion_duration_medium_2 = 2131492919;
  
  public static final int material_motion_duration_short_1 = 2131492920;
  
  public static final int material_motion_duration_short_2 = 2131492921;
  
  public static final int material_motion_path = 2131492922;
  
  public static final int mtrl_badge_max_character_count = 2131492923;
  
  public static final int mtrl_btn_anim_delay_ms = 2131492924;
  
  public static final int mtrl_btn_anim_duration_ms = 2131492925;
  
  public static final int mtrl_calendar_header_orientation = 2131492926;
  
  public static final int mtrl_calendar_selection_text_lines = 2131492927;
  
  public static final int mtrl_calendar_year_selector_span = 2131492928;
  
  public static final int mtrl_card_anim_delay_ms = 2131492929;
  
  public static final int mtrl_card_anim_duration_ms = 2131492930;
  
  public static final int mtrl_chip_anim_duration = 2131492931;
  
  public static final int mtrl_tab_indicator_anim_duration_ms = 2131492932;
  
  /**
   * After 2131492932 the next two integers, 2131492933 and 2131492934, are left out, so this field
   * holds 2131492935.
   */
  public static final int show_password_duration = 2131492935;
  
  public static final int slideEdgeEnd = 2131492936;
  
  public static final int slideEdgeStart = 2131492937;
  
  /**
   * Highest value in the class, 2131492938, well below Integer.MAX_VALUE 2147483647, so every
   * value is a positive int and none equals 0 or -1. Because values strictly increase, no two
   * names share one, and all can stand as distinct case labels in a single switch.
   */
  public static final int status_bar_notification_info_maxnum = 2131492938;
}
