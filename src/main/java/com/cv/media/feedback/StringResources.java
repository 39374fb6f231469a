/*
 * Declares a fixed table of named int constants and nothing else: no methods, no instance state
 * and no ordering between reads, so callers simply read a field by name. Every field is public
 * static final with a literal initializer, which makes each one a compile-time constant. The
 * compiler copies its value into any class that reads it, so changing a number here does not reach
 * already compiled callers until they are rebuilt. Because every value is distinct, any of these
 * fields can share one switch statement as case labels without a duplicate-label error. The values
 * rise in step with the ASCII order of the names and form runs of consecutive numbers per name
 * prefix, separated by gaps that no field here fills.
 */
package com.cv.media.feedback;

/**
 * Marked final, so it cannot be subclassed; it declares no constructor, so the compiler supplies a
 * default one, but every member is static and is reached through the class name, not an instance.
 */
public final class StringResources {

    /**
     * First of 27 consecutive values for the abc_ prefix, running from 2131886108 here to
     * 2131886134 on abc_toolbar_collapse_description; 2131886134 - 2131886108 = 26, plus one,
     * gives the 27 fields.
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
     * The eight abc_menu_*_shortcut_label names run from 2131886116 to 2131886123 with no break,
     * then abc_prepend_shortcut_label takes the next number, 2131886125 - 2131886124 after the sym
     * label.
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
    public static final int abc_toolbar_collapse_description = 2131886134;
    /**
     * The run breaks here: 2131886324 - 2131886134 = 190, so no field in this class holds any of
     * the 189 numbers between abc_toolbar_collapse_description and app_name.
     */
    public static final int app_name = 2131886324;
    /**
     * Sorted after app_name because the underscore (ASCII 95) comes before the letter b (ASCII
     * 98); its value, 2131886329, is five above app_name.
     */
    public static final int appbar_scrolling_view_behavior = 2131886329;
    /**
     * bottom_sheet_behavior precedes bottomsheet_action_expand_halfway for the same
     * underscore-before-letter reason, and the two values are adjacent, 2131886343 and 2131886344.
     */
    public static final int bottom_sheet_behavior = 2131886343;
    public static final int bottomsheet_action_expand_halfway = 2131886344;
    /**
     * Start of the c_ui_ run: 20 fields on consecutive values from 2131886346 to 2131886365, which
     * is 2131886365 - 2131886346 + 1 = 20.
     */
    public static final int c_ui_add_more_info = 2131886346;
    /**
     * The name ends in uppercase OK; Java names are case-sensitive, so this must be written
     * exactly as declared. Uppercase O (ASCII 79) sorts before lowercase c, which is why it
     * precedes the cancel entry and takes the lower value.
     */
    public static final int c_ui_confirm_dialog_OK = 2131886347;
    public static final int c_ui_confirm_dialog_cancel = 2131886348;
    public static final int c_ui_confirm_dialog_notice = 2131886349;
    public static final int c_ui_exit_dialog_confirm_exit = 2131886350;
    public static final int c_ui_exit_dialog_confirm_stay = 2131886351;
    public static final int c_ui_exit_dialog_exit_hint = 2131886352;
    public static final int c_ui_exit_dialog_exit_title = 2131886353;
    /**
     * The nine c_ui_menu_ names sit on 2131886354 through 2131886362 in alphabetical order;
     * c_ui_next follows at 2131886363.
     */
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
     * The three character_counter_ names take 2131886379 to 2131886381 back to back; chip_text
     * then jumps to 2131886386.
     */
    public static final int character_counter_content_description = 2131886379;
    public static final int character_counter_overflowed_content_description = 2131886380;
    public static final int character_counter_pattern = 2131886381;
    public static final int chip_text = 2131886386;
    public static final int clear_text_end_icon_content_description = 2131886389;
    /**
     * A large break precedes this value: 2131886604 - 2131886389 = 215 from
     * clear_text_end_icon_content_description.
     */
    public static final int error_icon_content_description = 2131886604;
    /**
     * Start of the exo_ run: 53 fields on consecutive values from 2131886612 to 2131886664, since
     * 2131886664 - 2131886612 + 1 = 53.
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
     * The exo_download_ names occupy nine adjacent values, 2131886638 to 2131886646, in name
     * order.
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
    /**
     * The exo_track_ names are interleaved with exo_track_role_ and exo_track_selection_ purely by
     * ASCII order of the full name, which is why exo_track_stereo lands after the selection titles
     * at 2131886660.
     */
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
    public static final int exposed_dropdown_menu_content_description = 2131886670;
    public static final int fab_transformation_scrim_behavior = 2131886671;
    public static final int fab_transformation_sheet_behavior = 2131886672;
    /**
     * The feedback run spans 2131886675 to 2131886706, 32 numbers, but declares only 27 fields;
     * the five numbers 2131886678, 2131886688, 2131886700, 2131886701 and 2131886704 belong to no
     * field here.
     */
    public static final int feedback = 2131886675;
    public static final int feedback_cancel = 2131886676;
    public static final int feedback_click_here = 2131886677;
    /**
     * Skips one value: feedback_click_here is 2131886677 and this is 2131886679.
     */
    public static final int feedback_edit_hint = 2131886679;
    public static final int feedback_email = 2131886680;
    public static final int feedback_exit = 2131886681;
    public static final int feedback_forum = 2131886682;
    public static final int feedback_image_url = 2131886683;
    public static final int feedback_instruction = 2131886684;
    public static final int feedback_ok = 2131886685;
    public static final int feedback_others = 2131886686;
    public static final int feedback_quit = 2131886687;
    /**
     * Skips one value after feedback_quit (2131886687).
     */
    public static final int feedback_submit = 2131886689;
    public static final int feedback_submit_again = 2131886690;
    public static final int feedback_submit_failed = 2131886691;
    /**
     * The five issue names are adjacent, so within this class issueN equals feedback_submit_issue1
     * + (N - 1); for example issue3 = 2131886692 + 2 = 2131886694. Nothing in the class enforces
     * that spacing, so code relying on it breaks if the values change.
     */
    public static final int feedback_submit_issue1 = 2131886692;
    public static final int feedback_submit_issue2 = 2131886693;
    public static final int feedback_submit_issue3 = 2131886694;
    public static final int feedback_submit_issue4 = 2131886695;
    public static final int feedback_submit_issue5 = 2131886696;
    public static final int feedback_submit_no_reason = 2131886697;
    public static final int feedback_submit_started = 2131886698;
    public static final int feedback_submitted = 2131886699;
    /**
     * Skips two values: feedback_submitted is 2131886699 and this is 2131886702.
     */
    public static final int feedback_submitting = 2131886702;
    public static final int feedback_title = 2131886703;
    /**
     * Skips one value after feedback_title (2131886703); feedback_whatsapp then follows directly
     * at 2131886706.
     */
    public static final int feedback_website = 2131886705;
    public static final int feedback_whatsapp = 2131886706;
    /**
     * Another break: 2131886724 - 2131886706 = 18 after the last feedback field.
     */
    public static final int get_qrcode_failed = 2131886724;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886733;
    public static final int icon_content_description = 2131886773;
    public static final int ijkplayer_dummy = 2131886774;
    public static final int item_view_role_description = 2131886791;
    /**
     * Start of the lb_ run: 38 fields on consecutive values from 2131886799 to 2131886836.
     */
    public static final int lb_control_display_fast_forward_multiplier = 2131886799;
    public static final int lb_control_display_rewind_multiplier = 2131886800;
    public static final int lb_guidedaction_continue_title = 2131886801;
    public static final int lb_guidedaction_finish_title = 2131886802;
    public static final int lb_media_player_error = 2131886803;
    /**
     * The name mixes cases (contentDescription) and must be spelled exactly so; it still sorts
     * between lb_media_player_error and lb_onboarding_accessibility_next by ASCII.
     */
    public static final int lb_navigation_menu_contentDescription = 2131886804;
    public static final int lb_onboarding_accessibility_next = 2131886805;
    public static final int lb_onboarding_get_started = 2131886806;
    /**
     * The 25 lb_playback_controls_ names fill 2131886807 through 2131886831 without a break before
     * lb_playback_time_separator.
     */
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
    /**
     * Start of the material_ run: 20 consecutive values, 2131886908 to 2131886927.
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
     * Start of the mtrl_ run: 35 consecutive values, 2131886958 to 2131886992, after a break of 31
     * from the last material_ field.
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
    /**
     * Break of 26 from the mtrl_ run: 2131887018 - 2131886992 = 26.
     */
    public static final int orb_search_action = 2131887018;
    public static final int password_toggle_content_description = 2131887024;
    /**
     * The four path_ names continue directly from password_toggle_content_description, taking
     * 2131887025 through 2131887028.
     */
    public static final int path_password_eye = 2131887025;
    public static final int path_password_eye_mask_strike_through = 2131887026;
    public static final int path_password_eye_mask_visible = 2131887027;
    public static final int path_password_strike_through = 2131887028;
    /**
     * Another large break: 2131887211 - 2131887028 = 183.
     */
    public static final int search_menu_title = 2131887211;
    public static final int status_bar_notification_info_overflow = 2131887303;
    /**
     * The five toast_ names are adjacent, 2131887340 to 2131887344.
     */
    public static final int toast_connect_error = 2131887340;
    public static final int toast_connect_timeout = 2131887341;
    public static final int toast_connect_unknown_host = 2131887342;
    public static final int toast_server_error = 2131887343;
    public static final int toast_system_error = 2131887344;
    /**
     * The name contains a double underscore and must be used exactly as written. At 2131887350 it
     * is the largest value here and still fits in an int, with 2147483647 - 2131887350 = 15596297
     * to spare, so every constant is a positive int.
     */
    public static final int tray__authority = 2131887350;
}
