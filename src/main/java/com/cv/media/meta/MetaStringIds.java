/*
 * Maps fixed names to int values through static final fields, and nothing here computes anything.
 * Callers read a field to get its value. Most of the 417 fields get their value where they are
 * declared, so they are compile-time constants that javac copies into each caller's class file.
 * The other 59 are blank finals that the static block at the end assigns when the class
 * initializes, so callers read them at run time instead. Once each blank final is placed at its
 * declaration, the values increase strictly in declaration order, which is also alphabetical by
 * name.
 */
package com.cv.media.meta;

/**
 * The class is final and holds only static members, so no instance state exists. Reading a field
 * that is initialized at its declaration does not trigger class initialization, because Java
 * treats such a field as a constant variable. Reading any field assigned in the static block does
 * trigger initialization.
 */
public final class MetaStringIds {

  /**
   * 2131886108 fits in an int with 15597539 to spare below 2147483647, so adding an offset larger
   * than that to a value here would overflow to a negative number. Each field in this run is
   * exactly one more than the field before it.
   */
  public static final int abc_action_bar_home_description = 2131886108;

  public static final int abc_action_bar_up_description = 2131886109;

  public static final int abc_action_menu_overflow_description = 2131886110;

  public static final int abc_action_mode_done = 2131886111;

  public static final int abc_activity_chooser_view_see_all = 2131886112;

  public static final int abc_activitychooserview_choose_application = 2131886113;

  public static final int abc_capital_off = 2131886114;

  public static final int abc_capital_on = 2131886115;

  /**
   * The nine shortcut-label fields from here on hold consecutive values, 2131886116 through
   * 2131886124, and the run continues without a gap to 2131886134.
   */
  public static final int abc_menu_alt_shortcut_label = 2131886116;

  public static final int abc_menu_ctrl_shortcut_label = 2131886117;

  public static final int abc_menu_delete_shortcut_label = 2131886118;

  public static final int abc_menu_enter_shortcut_label = 2131886119;

  public static final int abc_menu_function_shortcut_label = 2131886120;

  public static final int abc_menu_meta_shortcut_label = 2131886121;

  public static final int abc_menu_shift_shortcut_label = 2131886122;

  public static final int abc_menu_space_shortcut_label = 2131886123;

  public static final int abc_menu_sym_shortcut_label = 2131886124;

  public static final int abc_prepend_shortcut_label = 2131886125;

  public static final int abc_search_hint = 2131886126;

  public static final int abc_searchview_description_clear = 2131886127;

  public static final int abc_searchview_description_query = 2131886128;

  public static final int abc_searchview_description_search = 2131886129;

  public static final int abc_searchview_description_submit = 2131886130;

  public static final int abc_searchview_description_voice = 2131886131;

  public static final int abc_shareactionprovider_share_with = 2131886132;

  public static final int abc_shareactionprovider_share_with_application = 2131886133;

  /**
   * This field closes the first contiguous run of values. The next field jumps from 2131886134 to
   * 2131886324, so one value cannot be derived from another by adding a fixed offset across runs.
   */
  public static final int abc_toolbar_collapse_description = 2131886134;

  /**
   * App_name is 2131886324, while the field declared before it is 2131886134, a gap of 190. Any
   * code that counts on neighbouring fields having neighbouring values would get this case wrong.
   */
  public static final int app_name = 2131886324;

  public static final int appbar_scrolling_view_behavior = 2131886329;

  public static final int bottom_sheet_behavior = 2131886343;

  public static final int bottomsheet_action_expand_halfway = 2131886344;

  /**
   * The twenty c_ui fields hold the consecutive values 2131886346 through 2131886365. For example,
   * c_ui_confirm_dialog_OK is 2131886347, one more than c_ui_add_more_info.
   */
  public static final int c_ui_add_more_info = 2131886346;

  public static final int c_ui_confirm_dialog_OK = 2131886347;

  public static final int c_ui_confirm_dialog_cancel = 2131886348;

  public static final int c_ui_confirm_dialog_notice = 2131886349;

  public static final int c_ui_exit_dialog_confirm_exit = 2131886350;

  public static final int c_ui_exit_dialog_confirm_stay = 2131886351;

  public static final int c_ui_exit_dialog_exit_hint = 2131886352;

  public static final int c_ui_exit_dialog_exit_title = 2131886353;

  public static final int c_ui_menu_account = 2131886354;

  public static final int c_ui_menu_admin = 2131886355;

  public static final int c_ui_menu_cloud = 2131886356;

  public static final int c_ui_menu_help = 2131886357;

  public static final int c_ui_menu_home = 2131886358;

  public static final int c_ui_menu_notice = 2131886359;

  public static final int c_ui_menu_pay = 2131886360;

  public static final int c_ui_menu_search = 2131886361;

  public static final int c_ui_menu_setting = 2131886362;

  public static final int c_ui_next = 2131886363;

  public static final int c_ui_play = 2131886364;

  public static final int c_ui_webview_dialog_ok = 2131886365;

  /**
   * These three character_counter fields run from 2131886379 to 2131886381, after a gap that
   * follows c_ui_webview_dialog_ok at 2131886365.
   */
  public static final int character_counter_content_description = 2131886379;

  public static final int character_counter_overflowed_content_description = 2131886380;

  public static final int character_counter_pattern = 2131886381;

  public static final int chip_text = 2131886386;

  public static final int clear_text_end_icon_content_description = 2131886389;

  /**
   * The value jumps here from 2131886389 to 2131886604. The exo run that follows starts at
   * 2131886612.
   */
  public static final int error_icon_content_description = 2131886604;

  /**
   * The 53 exo fields from here through exo_track_unknown hold the consecutive values 2131886612
   * through 2131886664, one per declaration, with no value skipped.
   */
  public static final int exo_controls_cc_disabled_description = 2131886612;

  public static final int exo_controls_cc_enabled_description = 2131886613;

  public static final int exo_controls_custom_playback_speed = 2131886614;

  public static final int exo_controls_fastforward_description = 2131886615;

  public static final int exo_controls_fullscreen_enter_description = 2131886616;

  public static final int exo_controls_fullscreen_exit_description = 2131886617;

  public static final int exo_controls_hide = 2131886618;

  public static final int exo_controls_next_description = 2131886619;

  public static final int exo_controls_overflow_hide_description = 2131886620;

  public static final int exo_controls_overflow_show_description = 2131886621;

  public static final int exo_controls_pause_description = 2131886622;

  public static final int exo_controls_play_description = 2131886623;

  public static final int exo_controls_playback_speed = 2131886624;

  public static final int exo_controls_previous_description = 2131886625;

  public static final int exo_controls_repeat_all_description = 2131886626;

  public static final int exo_controls_repeat_off_description = 2131886627;

  public static final int exo_controls_repeat_one_description = 2131886628;

  public static final int exo_controls_rewind_description = 2131886629;

  public static final int exo_controls_seek_bar_description = 2131886630;

  public static final int exo_controls_settings_description = 2131886631;

  public static final int exo_controls_show = 2131886632;

  public static final int exo_controls_shuffle_off_description = 2131886633;

  public static final int exo_controls_shuffle_on_description = 2131886634;

  public static final int exo_controls_stop_description = 2131886635;

  public static final int exo_controls_time_placeholder = 2131886636;

  public static final int exo_controls_vr_description = 2131886637;

  /**
   * The nine download fields continue the same unbroken run, 2131886638 through 2131886646, so
   * their order here matches their numeric order.
   */
  public static final int exo_download_completed = 2131886638;

  public static final int exo_download_description = 2131886639;

  public static final int exo_download_downloading = 2131886640;

  public static final int exo_download_failed = 2131886641;

  public static final int exo_download_notification_channel_name = 2131886642;

  public static final int exo_download_paused = 2131886643;

  public static final int exo_download_paused_for_network = 2131886644;

  public static final int exo_download_paused_for_wifi = 2131886645;

  public static final int exo_download_removing = 2131886646;

  public static final int exo_item_list = 2131886647;

  public static final int exo_track_bitrate = 2131886648;

  public static final int exo_track_mono = 2131886649;

  public static final int exo_track_resolution = 2131886650;

  public static final int exo_track_role_alternate = 2131886651;

  public static final int exo_track_role_closed_captions = 2131886652;

  public static final int exo_track_role_commentary = 2131886653;

  public static final int exo_track_role_supplementary = 2131886654;

  public static final int exo_track_selection_auto = 2131886655;

  public static final int exo_track_selection_none = 2131886656;

  public static final int exo_track_selection_title_audio = 2131886657;

  public static final int exo_track_selection_title_text = 2131886658;

  public static final int exo_track_selection_title_video = 2131886659;

  public static final int exo_track_stereo = 2131886660;

  public static final int exo_track_surround = 2131886661;

  public static final int exo_track_surround_5_point_1 = 2131886662;

  public static final int exo_track_surround_7_point_1 = 2131886663;

  public static final int exo_track_unknown = 2131886664;

  /**
   * After exo_track_unknown at 2131886664, values resume at 2131886670. The following fields are
   * spaced irregularly until the lb run.
   */
  public static final int exposed_dropdown_menu_content_description = 2131886670;

  public static final int fab_transformation_scrim_behavior = 2131886671;

  public static final int fab_transformation_sheet_behavior = 2131886672;

  public static final int hide_bottom_view_on_scroll_behavior = 2131886733;

  public static final int icon_content_description = 2131886773;

  /**
   * The value 2131886774 is one above icon_content_description, and the next field jumps to
   * 2131886791.
   */
  public static final int ijkplayer_dummy = 2131886774;

  public static final int item_view_role_description = 2131886791;

  /**
   * The 38 lb fields from here through lb_search_bar_hint_with_title_speech hold the consecutive
   * values 2131886799 through 2131886836.
   */
  public static final int lb_control_display_fast_forward_multiplier = 2131886799;

  public static final int lb_control_display_rewind_multiplier = 2131886800;

  public static final int lb_guidedaction_continue_title = 2131886801;

  public static final int lb_guidedaction_finish_title = 2131886802;

  public static final int lb_media_player_error = 2131886803;

  public static final int lb_navigation_menu_contentDescription = 2131886804;

  public static final int lb_onboarding_accessibility_next = 2131886805;

  public static final int lb_onboarding_get_started = 2131886806;

  public static final int lb_playback_controls_closed_captioning_disable = 2131886807;

  public static final int lb_playback_controls_closed_captioning_enable = 2131886808;

  public static final int lb_playback_controls_fast_forward = 2131886809;

  public static final int lb_playback_controls_fast_forward_multiplier = 2131886810;

  public static final int lb_playback_controls_hidden = 2131886811;

  public static final int lb_playback_controls_high_quality_disable = 2131886812;

  public static final int lb_playback_controls_high_quality_enable = 2131886813;

  public static final int lb_playback_controls_more_actions = 2131886814;

  public static final int lb_playback_controls_pause = 2131886815;

  public static final int lb_playback_controls_picture_in_picture = 2131886816;

  public static final int lb_playback_controls_play = 2131886817;

  public static final int lb_playback_controls_repeat_all = 2131886818;

  public static final int lb_playback_controls_repeat_none = 2131886819;

  public static final int lb_playback_controls_repeat_one = 2131886820;

  public static final int lb_playback_controls_rewind = 2131886821;

  public static final int lb_playback_controls_rewind_multiplier = 2131886822;

  public static final int lb_playback_controls_shown = 2131886823;

  public static final int lb_playback_controls_shuffle_disable = 2131886824;

  public static final int lb_playback_controls_shuffle_enable = 2131886825;

  public static final int lb_playback_controls_skip_next = 2131886826;

  public static final int lb_playback_controls_skip_previous = 2131886827;

  public static final int lb_playback_controls_thumb_down = 2131886828;

  public static final int lb_playback_controls_thumb_down_outline = 2131886829;

  public static final int lb_playback_controls_thumb_up = 2131886830;

  public static final int lb_playback_controls_thumb_up_outline = 2131886831;

  /**
   * The separator and search-bar hint fields continue the lb run without a gap, ending at
   * 2131886836.
   */
  public static final int lb_playback_time_separator = 2131886832;

  public static final int lb_search_bar_hint = 2131886833;

  public static final int lb_search_bar_hint_speech = 2131886834;

  public static final int lb_search_bar_hint_with_title = 2131886835;

  public static final int lb_search_bar_hint_with_title_speech = 2131886836;

  /**
   * The m_mate fields start the unbroken range 2131886859 through 2131886892. That range mixes
   * fields initialized here with blank finals assigned in the static block.
   */
  public static final int m_mate_connected = 2131886859;

  public static final int m_mate_not_connect = 2131886860;

  public static final int m_mate_not_released = 2131886861;

  /**
   * This is the first blank final, and it has no initializer. Java requires it to be assigned
   * exactly once in the static block, where the value is 2131886862; skipping or repeating that
   * assignment fails to compile. Because it is not a constant variable, callers read it at run
   * time, so it cannot be used as a switch case label.
   */
  public static final int m_meta_btn_cache;

  public static final int m_meta_clear_action = 2131886863;

  /**
   * The static block assigns 2131886864 here and 2131886865 to the next field, which fills the gap
   * between m_meta_clear_action at 2131886863 and m_meta_detail_rating_hint at 2131886866.
   */
  public static final int m_meta_detail_caches_full;

  public static final int m_meta_detail_cloud_file_uncachable;

  public static final int m_meta_detail_rating_hint = 2131886866;

  public static final int m_meta_dialog_your_rating = 2131886867;

  /**
   * Its value, 2131886868, sits between m_meta_dialog_your_rating at 2131886867 and the audio
   * field at 2131886869, so numeric order still follows declaration order.
   */
  public static final int m_meta_no_content;

  public static final int m_meta_play_source_dialog_audio = 2131886869;

  public static final int m_meta_play_source_dialog_resolution = 2131886870;

  /**
   * This blank final gets 2131886871 in the static block, one below m_meta_search_action at
   * 2131886872.
   */
  public static final int m_meta_rating_toast;

  public static final int m_meta_search_action = 2131886872;

  /**
   * The three blank finals here get 2131886873, 2131886874 and 2131886875 in the static block,
   * just before m_meta_search_result_nothing at 2131886876.
   */
  public static final int m_meta_search_insert_keyword;

  public static final int m_meta_search_no_result;

  public static final int m_meta_search_result;

  public static final int m_meta_search_result_nothing = 2131886876;

  /**
   * This field is assigned 2131886877, between 2131886876 and m_meta_stars_hot_value at
   * 2131886878.
   */
  public static final int m_meta_search_result_total;

  public static final int m_meta_stars_hot_value = 2131886878;

  public static final int m_meta_tags_title = 2131886879;

  public static final int m_meta_vod_btn_play = 2131886880;

  public static final int m_meta_vod_critic_reviews = 2131886881;

  /**
   * The five cache-related blank finals from here are assigned 2131886882 through 2131886886,
   * between m_meta_vod_critic_reviews at 2131886881 and m_meta_vod_parent_guide at 2131886887.
   */
  public static final int m_meta_vod_detail_added_to_cache;

  public static final int m_meta_vod_detail_btn_in_cache;

  public static final int m_meta_vod_detail_btn_not_in_cache;

  public static final int m_meta_vod_detail_removed_from_cache;

  public static final int m_meta_vod_detail_removed_from_cache_error;

  public static final int m_meta_vod_parent_guide = 2131886887;

  public static final int m_meta_vod_plot_summary = 2131886888;

  public static final int m_meta_vod_starts_born_city = 2131886889;

  public static final int m_meta_vod_starts_born_date = 2131886890;

  public static final int m_meta_vod_synopsis = 2131886891;

  /**
   * This closes the m_meta range at 2131886892. Material values then start at 2131886908.
   */
  public static final int m_meta_vod_user_reviews = 2131886892;

  /**
   * The twenty material fields hold the consecutive values 2131886908 through 2131886927. Within
   * them, the timepicker fields run from 2131886921 to 2131886927.
   */
  public static final int material_clock_display_divider = 2131886908;

  public static final int material_clock_toggle_content_description = 2131886909;

  public static final int material_hour_selection = 2131886910;

  public static final int material_hour_suffix = 2131886911;

  public static final int material_minute_selection = 2131886912;

  public static final int material_minute_suffix = 2131886913;

  public static final int material_motion_easing_accelerated = 2131886914;

  public static final int material_motion_easing_decelerated = 2131886915;

  public static final int material_motion_easing_emphasized = 2131886916;

  public static final int material_motion_easing_linear = 2131886917;

  public static final int material_motion_easing_standard = 2131886918;

  public static final int material_slider_range_end = 2131886919;

  public static final int material_slider_range_start = 2131886920;

  public static final int material_timepicker_am = 2131886921;

  public static final int material_timepicker_clock_mode_description = 2131886922;

  public static final int material_timepicker_hour = 2131886923;

  public static final int material_timepicker_minute = 2131886924;

  public static final int material_timepicker_pm = 2131886925;

  public static final int material_timepicker_select_time = 2131886926;

  public static final int material_timepicker_text_input_mode_description = 2131886927;

  /**
   * The 35 mtrl fields from here through mtrl_picker_toggle_to_year_selection hold the consecutive
   * values 2131886958 through 2131886992.
   */
  public static final int mtrl_badge_numberless_content_description = 2131886958;

  public static final int mtrl_chip_close_icon_content_description = 2131886959;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131886960;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131886961;

  public static final int mtrl_picker_a11y_next_month = 2131886962;

  public static final int mtrl_picker_a11y_prev_month = 2131886963;

  public static final int mtrl_picker_announce_current_selection = 2131886964;

  public static final int mtrl_picker_cancel = 2131886965;

  public static final int mtrl_picker_confirm = 2131886966;

  public static final int mtrl_picker_date_header_selected = 2131886967;

  public static final int mtrl_picker_date_header_title = 2131886968;

  public static final int mtrl_picker_date_header_unselected = 2131886969;

  public static final int mtrl_picker_day_of_week_column_header = 2131886970;

  public static final int mtrl_picker_invalid_format = 2131886971;

  public static final int mtrl_picker_invalid_format_example = 2131886972;

  public static final int mtrl_picker_invalid_format_use = 2131886973;

  public static final int mtrl_picker_invalid_range = 2131886974;

  public static final int mtrl_picker_navigate_to_year_description = 2131886975;

  public static final int mtrl_picker_out_of_range = 2131886976;

  /**
   * The range header fields follow one another: only_end_selected is 2131886977 and
   * range_header_unselected is 2131886981.
   */
  public static final int mtrl_picker_range_header_only_end_selected = 2131886977;

  public static final int mtrl_picker_range_header_only_start_selected = 2131886978;

  public static final int mtrl_picker_range_header_selected = 2131886979;

  public static final int mtrl_picker_range_header_title = 2131886980;

  public static final int mtrl_picker_range_header_unselected = 2131886981;

  public static final int mtrl_picker_save = 2131886982;

  public static final int mtrl_picker_text_input_date_hint = 2131886983;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131886984;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131886985;

  public static final int mtrl_picker_text_input_day_abbr = 2131886986;

  public static final int mtrl_picker_text_input_month_abbr = 2131886987;

  public static final int mtrl_picker_text_input_year_abbr = 2131886988;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886989;

  public static final int mtrl_picker_toggle_to_day_selection = 2131886990;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131886991;

  public static final int mtrl_picker_toggle_to_year_selection = 2131886992;

  /**
   * The values jump from 2131886992 to 2131887018 here, then climb in irregular steps up to
   * tray__authority at 2131887350.
   */
  public static final int orb_search_action = 2131887018;

  /**
   * The password and path fields hold consecutive values from 2131887024 to 2131887028.
   */
  public static final int password_toggle_content_description = 2131887024;

  public static final int path_password_eye = 2131887025;

  public static final int path_password_eye_mask_strike_through = 2131887026;

  public static final int path_password_eye_mask_visible = 2131887027;

  public static final int path_password_strike_through = 2131887028;

  public static final int search_menu_title = 2131887211;

  public static final int status_bar_notification_info_overflow = 2131887303;

  /**
   * The five toast fields hold the consecutive values 2131887340 through 2131887344.
   */
  public static final int toast_connect_error = 2131887340;

  public static final int toast_connect_timeout = 2131887341;

  public static final int toast_connect_unknown_host = 2131887342;

  public static final int toast_server_error = 2131887343;

  public static final int toast_system_error = 2131887344;

  public static final int tray__authority = 2131887350;

  /**
   * This value, 2131887396, sits just below the vod range that starts at 2131887401.
   */
  public static final int video_already_in_cache = 2131887396;

  /**
   * The vod fields span 2131887401 through 2131887560 and mix fields initialized here with blank
   * finals assigned in the static block. Reading the static block alone is not enough to find
   * every vod value.
   */
  public static final int vod_account = 2131887401;

  public static final int vod_account_info_title = 2131887402;

  public static final int vod_action_settings = 2131887403;

  public static final int vod_adult = 2131887404;

  public static final int vod_aka = 2131887405;

  public static final int vod_app_name = 2131887406;

  public static final int vod_apps = 2131887407;

  public static final int vod_btn_favorite = 2131887408;

  public static final int vod_btn_more = 2131887409;

  public static final int vod_btn_rating = 2131887410;

  public static final int vod_btn_seasons = 2131887411;

  /**
   * This blank final is assigned 2131887412 in the static block, one above vod_btn_seasons at
   * 2131887411.
   */
  public static final int vod_cast_unknown;

  public static final int vod_celebrity = 2131887413;

  public static final int vod_certification = 2131887414;

  /**
   * The static block assigns 2131887415 here and 2131887416 to vod_country, so both sit between
   * vod_certification at 2131887414 and vod_def_user at 2131887417.
   */
  public static final int vod_cloud_password_error;

  public static final int vod_country;

  public static final int vod_def_user = 2131887417;

  /**
   * This field is assigned 2131887418, just below vod_detail_added_to_watchlist at 2131887419.
   */
  public static final int vod_detail_added_to_favorite;

  public static final int vod_detail_added_to_watchlist = 2131887419;

  /**
   * The favorite button fields alternate with the watchlist fields declared here. In_favorite is
   * 2131887421, in_watchlist is 2131887422, and not_in_favorite is 2131887423.
   */
  public static final int vod_detail_btn_in_favorite;

  public static final int vod_detail_btn_in_watchlist = 2131887422;

  public static final int vod_detail_btn_not_in_favorite;

  /**
   * This field and vod_detail_btn_not_in_favorite are separate fields with different values,
   * 2131887425 and 2131887423. Code that uses one cannot swap in the other and keep the same
   * value.
   */
  public static final int vod_detail_btn_notin_favorite;

  public static final int vod_detail_btn_notin_watchlist = 2131887426;

  /**
   * This blank final is assigned 2131887427, between vod_detail_btn_notin_watchlist at 2131887426
   * and vod_detail_connected at 2131887428.
   */
  public static final int vod_detail_cloud_download_error;

  public static final int vod_detail_connected = 2131887428;

  public static final int vod_detail_favorites_full = 2131887429;

  /**
   * This field is assigned 2131887430, one below vod_detail_fetch_similar_error at 2131887431.
   */
  public static final int vod_detail_fetch_error;

  public static final int vod_detail_fetch_similar_error = 2131887431;

  public static final int vod_detail_filter_country = 2131887432;

  public static final int vod_detail_filter_genres = 2131887433;

  public static final int vod_detail_filter_ratings = 2131887434;

  public static final int vod_detail_filter_years = 2131887435;

  /**
   * The static block assigns 2131887436 here and 2131887437 to vod_detail_no_info, continuing from
   * the filter fields that end at 2131887435.
   */
  public static final int vod_detail_invalid_type;

  public static final int vod_detail_no_info;

  public static final int vod_detail_rating_failed = 2131887438;

  public static final int vod_detail_rating_hint = 2131887439;

  public static final int vod_detail_rating_success;

  public static final int vod_detail_rating_title = 2131887441;

  /**
   * This field is assigned 2131887442, and the watchlist counterpart declared next is 2131887443.
   */
  public static final int vod_detail_removed_from_favorite;

  public static final int vod_detail_removed_from_watchlist = 2131887443;

  public static final int vod_detail_season = 2131887444;

  public static final int vod_detail_select_tip;

  /**
   * Vod_detail_show_all at 2131887446 and vod_detail_showall at 2131887447 are two distinct
   * fields.
   */
  public static final int vod_detail_show_all = 2131887446;

  public static final int vod_detail_showall = 2131887447;

  /**
   * The four detail title blank finals from here are assigned 2131887448 through 2131887451,
   * before vod_detail_watchlist_full at 2131887452.
   */
  public static final int vod_detail_title_documentary;

  public static final int vod_detail_title_movie;

  public static final int vod_detail_title_short;

  public static final int vod_detail_title_tv_play;

  public static final int vod_detail_watchlist_full = 2131887452;

  public static final int vod_director = 2131887453;

  public static final int vod_discover;

  public static final int vod_documentary = 2131887455;

  public static final int vod_empty_rating = 2131887456;

  public static final int vod_episode;

  public static final int vod_favorite = 2131887458;

  public static final int vod_feed_back_cancel = 2131887459;

  public static final int vod_feed_back_postBus = 2131887460;

  public static final int vod_feed_back_postDev = 2131887461;

  public static final int vod_feed_back_submit = 2131887462;

  /**
   * The static block assigns 2131887463 here and 2131887464 to the next field, just below
   * vod_filter_prompt at 2131887465.
   */
  public static final int vod_filter_all;

  public static final int vod_filter_btn_meta;

  public static final int vod_filter_prompt = 2131887465;

  public static final int vod_filter_title = 2131887466;

  public static final int vod_get_person_detail_failed;

  public static final int vod_history = 2131887468;

  public static final int vod_in_development = 2131887469;

  /**
   * This field and vod_language are assigned 2131887470 and 2131887471, between vod_in_development
   * at 2131887469 and vod_local_disc at 2131887472.
   */
  public static final int vod_kids;

  public static final int vod_language;

  public static final int vod_local_disc = 2131887472;

  public static final int vod_meta_clear = 2131887473;

  public static final int vod_meta_service_expired_play;

  public static final int vod_min_runtime = 2131887475;

  public static final int vod_movie = 2131887476;

  public static final int vod_movies;

  public static final int vod_music = 2131887478;

  public static final int vod_my_cloud = 2131887479;

  /**
   * The three blank finals between here and vod_no_detail_message are assigned 2131887480,
   * 2131887482 and 2131887483, with vod_no_connected_msg at 2131887481 in between.
   */
  public static final int vod_no_connected;

  public static final int vod_no_connected_msg = 2131887481;

  public static final int vod_no_connected_video;

  public static final int vod_no_detail_message;

  public static final int vod_no_information_available = 2131887484;

  public static final int vod_no_runtime = 2131887485;

  public static final int vod_no_video;

  public static final int vod_none_trailer_msg = 2131887487;

  public static final int vod_person_award_list_title = 2131887488;

  public static final int vod_play_error = 2131887489;

  public static final int vod_play_error_detail = 2131887490;

  public static final int vod_play_source_cache_unsupported = 2131887491;

  public static final int vod_play_source_click = 2131887492;

  public static final int vod_play_source_dlg_title = 2131887493;

  /**
   * This field keeps its name as spelled, and it is assigned 2131887494 in the static block, one
   * below vod_play_source_prompt1.
   */
  public static final int vod_play_source_no_foud;

  public static final int vod_play_source_prompt1 = 2131887495;

  public static final int vod_play_source_prompt2 = 2131887496;

  public static final int vod_play_source_site_desc = 2131887497;

  public static final int vod_play_source_time_out = 2131887498;

  public static final int vod_prompt_click = 2131887499;

  public static final int vod_prompt_or = 2131887500;

  public static final int vod_read_more = 2131887501;

  public static final int vod_recommend = 2131887502;

  public static final int vod_release_date = 2131887503;

  /**
   * This field is assigned 2131887504, between vod_release_date at 2131887503 and vod_search at
   * 2131887505.
   */
  public static final int vod_runtime;

  public static final int vod_search = 2131887505;

  public static final int vod_settings = 2131887506;

  public static final int vod_short_video;

  public static final int vod_sign_in_out = 2131887508;

  public static final int vod_stars = 2131887509;

  public static final int vod_stars_awards_nomination = 2131887510;

  public static final int vod_stars_awards_none = 2131887511;

  public static final int vod_stars_awards_oscar = 2131887512;

  public static final int vod_stars_awards_win = 2131887513;

  public static final int vod_stars_filmography = 2131887514;

  public static final int vod_stars_more = 2131887515;

  public static final int vod_stars_none_detailmsg = 2131887516;

  public static final int vod_stars_none_filmography = 2131887517;

  public static final int vod_stars_none_textIntroduce = 2131887518;

  public static final int vod_stars_past_movies = 2131887519;

  public static final int vod_stars_past_tv = 2131887520;

  public static final int vod_stars_project = 2131887521;

  public static final int vod_stars_title_cast = 2131887522;

  public static final int vod_stars_title_director = 2131887523;

  /**
   * The values in this stretch run consecutively from vod_sign_in_out at 2131887508 to vod_tvplay
   * at 2131887540, except vod_short_video and vod_tv_shows, which are assigned in the static
   * block.
   */
  public static final int vod_start_born_place_in = 2131887524;

  public static final int vod_starts_award = 2131887525;

  public static final int vod_starts_biography = 2131887526;

  public static final int vod_starts_biography_none = 2131887527;

  public static final int vod_starts_biography_title = 2131887528;

  public static final int vod_starts_born = 2131887529;

  public static final int vod_starts_filmography = 2131887530;

  public static final int vod_starts_meter = 2131887531;

  public static final int vod_tag = 2131887532;

  public static final int vod_time_colon = 2131887533;

  public static final int vod_title_cache_season = 2131887534;

  public static final int vod_title_season = 2131887535;

  public static final int vod_trailer = 2131887536;

  public static final int vod_tv_Internet = 2131887537;

  public static final int vod_tv_show = 2131887538;

  public static final int vod_tv_shows;

  public static final int vod_tvplay = 2131887540;

  /**
   * The five vod_type_detail blank finals from here are assigned 2131887541 through 2131887545,
   * between vod_tvplay at 2131887540 and vod_undetermined at 2131887546.
   */
  public static final int vod_type_detail_filter_unable;

  public static final int vod_type_detail_filter_unavailable;

  public static final int vod_type_detail_no_playlist;

  public static final int vod_type_details_empty;

  public static final int vod_type_details_sum;

  public static final int vod_undetermined = 2131887546;

  public static final int vod_upload_by;

  public static final int vod_user = 2131887548;

  public static final int vod_user_activate_not_activated;

  public static final int vod_user_review_author = 2131887550;

  public static final int vod_user_review_author_from = 2131887551;

  public static final int vod_user_review_rating = 2131887552;

  public static final int vod_user_review_time = 2131887553;

  /**
   * This field is assigned 2131887554, between vod_user_review_time at 2131887553 and
   * vod_video_type at 2131887555.
   */
  public static final int vod_userstate_no_login;

  public static final int vod_video_type = 2131887555;

  public static final int vod_videos = 2131887556;

  /**
   * The static block assigns 2131887557 here and 2131887558 to vod_vip_login_hint, just before
   * vod_vodeo_detail_noplotsummay at 2131887559.
   */
  public static final int vod_vip;

  public static final int vod_vip_login_hint;

  public static final int vod_vodeo_detail_noplotsummay = 2131887559;

  /**
   * This is the largest value in the class. Across 417 fields, the values span 2131886108 to
   * 2131887560, a range of 1453 possible values.
   */
  public static final int vod_watchlist = 2131887560;

  static {
    // Runs once when the class initializes. The JVM finishes this block before any thread can read
    // these fields, so no reader sees one of them unassigned. No assignment reads another field,
    // so reordering the lines would not change any value. Adding a new blank final above requires
    // a matching assignment here.
    m_meta_btn_cache = 2131886862;
    m_meta_detail_caches_full = 2131886864;
    m_meta_detail_cloud_file_uncachable = 2131886865;
    m_meta_no_content = 2131886868;
    m_meta_rating_toast = 2131886871;
    m_meta_search_insert_keyword = 2131886873;
    m_meta_search_no_result = 2131886874;
    m_meta_search_result = 2131886875;
    m_meta_search_result_total = 2131886877;
    m_meta_vod_detail_added_to_cache = 2131886882;
    m_meta_vod_detail_btn_in_cache = 2131886883;
    m_meta_vod_detail_btn_not_in_cache = 2131886884;
    m_meta_vod_detail_removed_from_cache = 2131886885;
    m_meta_vod_detail_removed_from_cache_error = 2131886886;
    // The vod assignments start here and follow declaration order, from 2131887412 up to
    // 2131887558.
    vod_cast_unknown = 2131887412;
    vod_cloud_password_error = 2131887415;
    vod_country = 2131887416;
    vod_detail_added_to_favorite = 2131887418;
    vod_detail_btn_in_favorite = 2131887421;
    vod_detail_btn_not_in_favorite = 2131887423;
    vod_detail_btn_notin_favorite = 2131887425;
    vod_detail_cloud_download_error = 2131887427;
    vod_detail_fetch_error = 2131887430;
    vod_detail_invalid_type = 2131887436;
    vod_detail_no_info = 2131887437;
    vod_detail_rating_success = 2131887440;
    vod_detail_removed_from_favorite = 2131887442;
    vod_detail_select_tip = 2131887445;
    vod_detail_title_documentary = 2131887448;
    vod_detail_title_movie = 2131887449;
    vod_detail_title_short = 2131887450;
    vod_detail_title_tv_play = 2131887451;
    vod_discover = 2131887454;
    vod_episode = 2131887457;
    vod_filter_all = 2131887463;
    vod_filter_btn_meta = 2131887464;
    vod_get_person_detail_failed = 2131887467;
    vod_kids = 2131887470;
    vod_language = 2131887471;
    vod_meta_service_expired_play = 2131887474;
    vod_movies = 2131887477;
    vod_no_connected = 2131887480;
    vod_no_connected_video = 2131887482;
    vod_no_detail_message = 2131887483;
    vod_no_video = 2131887486;
    vod_play_source_no_foud = 2131887494;
    vod_runtime = 2131887504;
    vod_short_video = 2131887507;
    vod_tv_shows = 2131887539;
    vod_type_detail_filter_unable = 2131887541;
    vod_type_detail_filter_unavailable = 2131887542;
    vod_type_detail_no_playlist = 2131887543;
    vod_type_details_empty = 2131887544;
    vod_type_details_sum = 2131887545;
    vod_upload_by = 2131887547;
    vod_user_activate_not_activated = 2131887549;
    vod_userstate_no_login = 2131887554;
    vod_vip = 2131887557;
    // After this line, all 59 blank finals declared above hold their values. A value added here is
    // read by callers at run time rather than copied into their class files.
    vod_vip_login_hint = 2131887558;
  }

}
