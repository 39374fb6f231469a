/*
 * Maps names to int identifiers, grouped by name prefix, with no methods and no mutable state.
 * Most fields get their value where they are declared, so they are compile-time constants that the
 * Java compiler copies into each class that reads them; a changed value reaches those classes only
 * after they are recompiled. The other fields are blank finals assigned in the static block at the
 * end. Reading one of those goes through this class at runtime and first triggers its
 * initialization. Nothing here checks that values are unique or ordered.
 */
package com.cv.media.lib.settings;

/**
 * Every member is static, so callers read the fields through the class name; final stops
 * subclassing, and no instance state exists to share.
 */
public final class SettingsStringResources {


    /**
     * The abc_ group holds 27 fields with values one apart, 2131886108 through 2131886134, in
     * declaration order.
     */
    public static final int abc_action_bar_home_description = 2131886108;
    public static final int abc_action_bar_up_description = 2131886109;
    public static final int abc_action_menu_overflow_description = 2131886110;
    public static final int abc_action_mode_done = 2131886111;
    public static final int abc_activity_chooser_view_see_all = 2131886112;
    public static final int abc_activitychooserview_choose_application = 2131886113;
    public static final int abc_capital_off = 2131886114;
    public static final int abc_capital_on = 2131886115;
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
    public static final int abc_toolbar_collapse_description = 2131886134;
    /**
     * Here the values jump from 2131886134 to 2131886279, so identifiers are not contiguous across
     * prefixes; code must not derive one field from another by adding an offset.
     */
    public static final int account_user_title = 2131886279;
    public static final int acct_logout_hint = 2131886290;
    public static final int app_name = 2131886324;
    public static final int appbar_scrolling_view_behavior = 2131886329;
    public static final int audiolang_pref_title = 2131886335;
    public static final int bottom_sheet_behavior = 2131886343;
    public static final int bottomsheet_action_expand_halfway = 2131886344;
    /**
     * The c_ui_ group holds 20 fields, 2131886346 through 2131886365, one apart in declaration
     * order.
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
    public static final int character_counter_content_description = 2131886379;
    public static final int character_counter_overflowed_content_description = 2131886380;
    public static final int character_counter_pattern = 2131886381;
    public static final int chip_text = 2131886386;
    public static final int clear_text_end_icon_content_description = 2131886389;
    /**
     * This is the first blank final: its value, 2131886411, is set in the static block. Because it
     * is not a compile-time constant, it cannot serve as a switch case label, and each read is
     * resolved at runtime instead of being copied into the caller.
     */
    public static final int cloud_add_save;
    public static final int cloud_remove_failed;
    public static final int cloud_site_not_supported = 2131886533;
    /**
     * confirm_cancel gets 2131886553 in the static block, which falls between
     * cloud_site_not_supported (2131886533) and confirm_dialog_agree (2131886554). The values set
     * later therefore keep the same ascending order as the declarations around them.
     */
    public static final int confirm_cancel;
    public static final int confirm_dialog_agree = 2131886554;
    public static final int confirm_dialog_refuse = 2131886555;
    /**
     * confirm_dialog_title gets 2131886556 later, just after confirm_dialog_refuse at 2131886555.
     * To change it, edit the static block, because this declaration carries no value.
     */
    public static final int confirm_dialog_title;
    public static final int confirm_subtitle_setting_notice = 2131886560;
    public static final int confirm_trailer_agree = 2131886561;
    public static final int confirm_trailer_cancle = 2131886562;
    public static final int confirm_trialer_auto_play_notice = 2131886563;
    public static final int confirm_trialer_cache_setting_notice = 2131886564;
    public static final int copy = 2131886567;
    public static final int dialog_common_important = 2131886583;
    public static final int error_icon_content_description = 2131886604;
    /**
     * The four exit_dialog_ fields receive 2131886608 through 2131886611 in the static block,
     * directly below exo_controls_cc_disabled_description at 2131886612. They are distinct from
     * the c_ui_exit_dialog_ fields, which hold 2131886350 through 2131886353.
     */
    public static final int exit_dialog_confirm_exit;
    public static final int exit_dialog_confirm_stay;
    public static final int exit_dialog_exit_hint;
    public static final int exit_dialog_exit_title;
    /**
     * The exo_ group runs one apart from 2131886612 here to 2131886664 at exo_track_unknown, 53
     * fields in declaration order.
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
    public static final int expand_button_title = 2131886665;
    public static final int exposed_dropdown_menu_content_description = 2131886670;
    public static final int fab_transformation_scrim_behavior = 2131886671;
    public static final int fab_transformation_sheet_behavior = 2131886672;
    /**
     * Another gap follows: 2131886672 jumps to 2131886721, and the guide_msg_ values resume at
     * 2131886729.
     */
    public static final int function_is_unavailable = 2131886721;
    public static final int guide_msg_check_wired = 2131886729;
    public static final int guide_msg_finished = 2131886730;
    public static final int guide_msg_next = 2131886731;
    public static final int guide_msg_next_noconnected = 2131886732;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886733;
    public static final int icon_content_description = 2131886773;
    public static final int ijkplayer_dummy = 2131886774;
    /**
     * initial is a blank final set to 2131886783 in the static block, which lies between
     * ijkplayer_dummy (2131886774) and item_view_role_description (2131886791).
     */
    public static final int initial;
    public static final int item_view_role_description = 2131886791;
    /**
     * The lb_ group holds 38 fields, 2131886799 through 2131886836, one apart in declaration
     * order.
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
    public static final int lb_playback_time_separator = 2131886832;
    public static final int lb_search_bar_hint = 2131886833;
    public static final int lb_search_bar_hint_speech = 2131886834;
    public static final int lb_search_bar_hint_with_title = 2131886835;
    public static final int lb_search_bar_hint_with_title_speech = 2131886836;
    public static final int live_str = 2131886837;
    /**
     * This field is a compile-time constant at 2131886903, while the next three m_settings_ fields
     * are blank finals that receive 2131886904, 2131886905 and 2131886906 in the static block. The
     * same prefix therefore mixes inlined and runtime-read values.
     */
    public static final int m_settings_feed_back_image_url = 2131886903;
    public static final int m_settings_feedback_activity_action;
    public static final int m_settings_help_url;
    public static final int m_settings_settings;
    /**
     * The material_ group holds 20 fields, 2131886908 through 2131886927, one apart.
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
    public static final int minute = 2131886955;
    public static final int more_stars = 2131886957;
    /**
     * The mtrl_ group holds 35 fields, 2131886958 through 2131886992, one apart in declaration
     * order.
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
    public static final int not_set = 2131887014;
    public static final int orb_search_action = 2131887018;
    public static final int password_toggle_content_description = 2131887024;
    public static final int path_password_eye = 2131887025;
    public static final int path_password_eye_mask_strike_through = 2131887026;
    public static final int path_password_eye_mask_visible = 2131887027;
    public static final int path_password_strike_through = 2131887028;
    public static final int player_subtitles = 2131887055;
    public static final int popup_confirmation_dialog_Negative = 2131887066;
    public static final int popup_confirmation_dialog_Positive = 2131887067;
    public static final int preference_copied = 2131887068;
    public static final int report_log_submit = 2131887196;
    public static final int search_menu_title = 2131887211;

    /**
     * The setting_ fields span 2131887223 to 2131887255, with blank finals mixed in. For example,
     * setting_apk_version receives 2131887224 in the static block and sits between
     * setting_administrator (2131887223) and setting_check_hint (2131887225). A search for a value
     * among the declarations alone misses the fields assigned later.
     */
    public static final int setting_administrator = 2131887223;
    public static final int setting_apk_version;
    /**
     * The three setting_check_hint fields hold 2131887225, 2131887226 and 2131887227, one apart.
     */
    public static final int setting_check_hint = 2131887225;
    public static final int setting_check_hint_noservice = 2131887226;
    public static final int setting_check_hint_running = 2131887227;
    public static final int setting_check_update = 2131887228;
    public static final int setting_checking_update = 2131887229;
    public static final int setting_contact_email = 2131887230;
    public static final int setting_contact_email_start = 2131887231;
    public static final int setting_device_info = 2131887232;
    /**
     * setting_ethernet_mac and setting_wifi_mac are both blank finals, set to 2131887233 and
     * 2131887255 in the static block.
     */
    public static final int setting_ethernet_mac;
    public static final int setting_follow_us_hint = 2131887234;
    public static final int setting_follow_us_subscribed_email = 2131887235;
    public static final int setting_follow_us_wrong_email;
    public static final int setting_guide = 2131887237;
    public static final int setting_help = 2131887238;
    /**
     * setting_imei, setting_ip_address and setting_language_set_failed are consecutive blank
     * finals, receiving 2131887239, 2131887240 and 2131887241.
     */
    public static final int setting_imei;
    public static final int setting_ip_address;
    public static final int setting_language_set_failed;
    public static final int setting_last_test_not_finish = 2131887242;
    public static final int setting_model_number;
    public static final int setting_network_velocimetry = 2131887244;
    public static final int setting_playback = 2131887245;
    public static final int setting_reset_password;
    public static final int setting_sid = 2131887247;
    public static final int setting_system_version;
    public static final int setting_test_speed_failed = 2131887249;
    public static final int setting_time_lock_screen;
    public static final int setting_trailer_auto_play = 2131887251;
    public static final int setting_trailer_cache = 2131887252;
    public static final int setting_trailer_sound = 2131887253;
    public static final int setting_video_player = 2131887254;
    public static final int setting_wifi_mac;
    /**
     * The settings_ group continues from 2131887257 here to 2131887281 at settings_webview_ok,
     * again interleaving inline constants with blank finals.
     */
    public static final int settings_about_faq = 2131887257;
    public static final int settings_about_privacy_policy = 2131887258;
    public static final int settings_about_system_update = 2131887259;
    public static final int settings_about_teams_of_use = 2131887260;
    /**
     * settings_cloud_add_password gets 2131887261 in the static block, between
     * settings_about_teams_of_use (2131887260) and settings_follow_us (2131887262).
     */
    public static final int settings_cloud_add_password;
    public static final int settings_follow_us = 2131887262;
    public static final int settings_follow_us_content = 2131887263;
    public static final int settings_player_subtitles = 2131887264;
    public static final int settings_privacy_policy_url;
    public static final int settings_register_hint_pwd_empty;
    public static final int settings_reset_new_password = 2131887267;
    public static final int settings_reset_new_password_4number_hint = 2131887268;
    /**
     * The isnull and notequal fields get 2131887269 and 2131887270 later, which fills the gap
     * between settings_reset_new_password_4number_hint (2131887268) and
     * settings_reset_new_password_repeat (2131887271).
     */
    public static final int settings_reset_new_password_isnull;
    public static final int settings_reset_new_password_notequal;
    public static final int settings_reset_new_password_repeat = 2131887271;
    public static final int settings_reset_new_password_should_4number = 2131887272;
    public static final int settings_reset_old_password = 2131887273;
    public static final int settings_reset_old_password_isnull = 2131887274;
    /**
     * The failed and success fields receive 2131887275 and 2131887276, followed by
     * settings_screen_saver at 2131887277 and settings_terms_of_use_url at 2131887278, all in the
     * static block.
     */
    public static final int settings_reset_password_failed;
    public static final int settings_reset_password_success;
    public static final int settings_screen_saver;
    public static final int settings_terms_of_use_url;
    public static final int settings_user_feedback = 2131887279;
    public static final int settings_webview_cancel = 2131887280;
    public static final int settings_webview_ok = 2131887281;

    public static final int show_protect = 2131887283;
    /**
     * The speed_test_ group holds seven fields, 2131887291 through 2131887297, one apart.
     */
    public static final int speed_test_cancel = 2131887291;
    public static final int speed_test_connecting = 2131887292;
    public static final int speed_test_download = 2131887293;
    public static final int speed_test_ping = 2131887294;
    public static final int speed_test_restart = 2131887295;
    public static final int speed_test_start = 2131887296;
    public static final int speed_test_upload = 2131887297;
    public static final int status_bar_notification_info_overflow = 2131887303;
    public static final int subtitlelang_pref_title = 2131887319;
    public static final int summary_collapsed_preference_list = 2131887320;

    /**
     * Only system_update_appname, system_update_tip_click and system_update_version are inline
     * constants here. The other six system_update_ fields get 2131887324 through 2131887328 and
     * 2131887330 in the static block.
     */
    public static final int system_update_appname = 2131887323;
    public static final int system_update_check_error;
    public static final int system_update_current_version;
    public static final int system_update_download_error;
    public static final int system_update_last_version;
    public static final int system_update_tip_checking;
    public static final int system_update_tip_click = 2131887329;
    public static final int system_update_up_to_date;
    public static final int system_update_version = 2131887331;


    /**
     * The toast_ group holds six fields, 2131887339 through 2131887344, one apart.
     */
    public static final int toast_confirm_exit = 2131887339;
    public static final int toast_connect_error = 2131887340;
    public static final int toast_connect_timeout = 2131887341;
    public static final int toast_connect_unknown_host = 2131887342;
    public static final int toast_server_error = 2131887343;
    public static final int toast_system_error = 2131887344;
    public static final int tray__authority = 2131887350;
    /**
     * upgrade_new_version_released gets 2131887364 in the static block, between tray__authority
     * (2131887350) and v7_preference_off (2131887380).
     */
    public static final int upgrade_new_version_released;

    public static final int v7_preference_off = 2131887380;
    public static final int v7_preference_on = 2131887381;
    /**
     * Within the velocity_ fields, 2131887385, 2131887386 and 2131887389 are inline constants,
     * while velocity_downloading and velocity_start fill 2131887387 and 2131887388 from the static
     * block.
     */
    public static final int velocity_average_speed = 2131887385;
    public static final int velocity_current_speed = 2131887386;
    public static final int velocity_downloading;
    public static final int velocity_start;
    public static final int velocity_total_size = 2131887389;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Each blank final above must be assigned exactly once in this block; a missing or
        // repeated assignment fails compilation. The block runs once, when the class is first
        // initialized, so until then these fields read as 0 only from code that runs during that
        // initialization.
        cloud_add_save = 2131886411;
        cloud_remove_failed = 2131886525;
        confirm_cancel = 2131886553;
        confirm_dialog_title = 2131886556;
        exit_dialog_confirm_exit = 2131886608;
        exit_dialog_confirm_stay = 2131886609;
        exit_dialog_exit_hint = 2131886610;
        exit_dialog_exit_title = 2131886611;
        initial = 2131886783;
        m_settings_feedback_activity_action = 2131886904;
        m_settings_help_url = 2131886905;
        m_settings_settings = 2131886906;
        setting_apk_version = 2131887224;
        setting_ethernet_mac = 2131887233;
        setting_follow_us_wrong_email = 2131887236;
        setting_imei = 2131887239;
        setting_ip_address = 2131887240;
        setting_language_set_failed = 2131887241;
        setting_model_number = 2131887243;
        setting_reset_password = 2131887246;
        setting_system_version = 2131887248;
        setting_time_lock_screen = 2131887250;
        setting_wifi_mac = 2131887255;
        settings_cloud_add_password = 2131887261;
        settings_privacy_policy_url = 2131887265;
        settings_register_hint_pwd_empty = 2131887266;
        settings_reset_new_password_isnull = 2131887269;
        settings_reset_new_password_notequal = 2131887270;
        settings_reset_password_failed = 2131887275;
        settings_reset_password_success = 2131887276;
        settings_screen_saver = 2131887277;
        settings_terms_of_use_url = 2131887278;
        system_update_check_error = 2131887324;
        system_update_current_version = 2131887325;
        system_update_download_error = 2131887326;
        system_update_last_version = 2131887327;
        system_update_tip_checking = 2131887328;
        system_update_up_to_date = 2131887330;
        // Assignments here follow declaration order, but the language does not require it. A new
        // blank final may be assigned anywhere in this block, as long as it is assigned once.
        upgrade_new_version_released = 2131887364;
        velocity_downloading = 2131887387;
        velocity_start = 2131887388;
    }
}
