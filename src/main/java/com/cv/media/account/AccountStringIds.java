/*
 * Maps names to fixed integer ids. There is one public static final int per name and no methods,
 * so callers read a value as AccountStringIds.name and the class holds no changing state. There
 * are two kinds of field. Most get their value in the declaration itself. A smaller set is
 * declared blank and assigned once in the static initializer at the end of the class. The split
 * matters to callers: inline values are compile-time constants that other classes copy in when
 * they compile, while blank ones are read from this class at run time, after its static
 * initializer has run.
 */
package com.cv.media.account;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no data because every field here is static.
 */
public final class AccountStringIds {
   /**
    * Names run in sorted order, and values rise with them across both kinds of field. For example,
    * abc_action_bar_home_description is 2131886108, the next name is 2131886109, and the run
    * continues by one to abc_toolbar_collapse_description at 2131886134. Nothing in the class
    * checks this pattern, so a new entry keeps it only if it is placed and numbered by hand.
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
    * The first blank final. account_account has no initializer here and gets 2131886135 in the
    * static block, one above abc_toolbar_collapse_description. Java requires a blank static final
    * to be assigned exactly once before the static initializer finishes. Dropping its assignment,
    * or assigning it twice, is a compile error, so any new blank field added here needs a matching
    * line below.
    */
   public static final int account_account;
   /**
    * Because account_activated is blank, it is not a constant expression. It cannot be a case
    * label in a switch or an annotation value, while an inline neighbour such as
    * account_bind_notice can. Reading it loads the field, and the first such read triggers this
    * class's static initialization.
    */
   public static final int account_activated;
   public static final int account_add_profile;
   public static final int account_add_profile_name_null;
   public static final int account_avatar_type_name_breezy;
   public static final int account_avatar_type_name_cheeky;
   public static final int account_avatar_type_name_monsters;
   public static final int account_avatar_type_name_penguins;
   public static final int account_bind_account;
   public static final int account_bind_account_first;
   public static final int account_bind_login_prompts;
   /**
    * Initialized inline with a constant expression, so the compiler copies 2131886146 into any
    * class that reads it. If this number changes, classes compiled against the old value keep the
    * old one until they are recompiled. Reads of the blank fields always go through this class
    * instead.
    */
   public static final int account_bind_notice = 2131886146;
   public static final int account_bind_register_action = 2131886147;
   /**
    * Blank, yet its value 2131886148 fills the slot between account_bind_register_action
    * (2131886147) and account_bind_register_sec_info (2131886149). Both field kinds share one
    * numbering, so turning a field from one kind into the other need not change its value.
    */
   public static final int account_bind_register_main_info;
   public static final int account_bind_register_sec_info = 2131886149;
   public static final int account_bind_success_main_tips = 2131886150;
   public static final int account_bind_success_notice;
   public static final int account_bind_with_email = 2131886152;
   public static final int account_bind_with_phone = 2131886153;
   public static final int account_btn_to_third = 2131886154;
   public static final int account_button_text_ok;
   public static final int account_cache_modify_pause = 2131886156;
   public static final int account_cache_modify_remove = 2131886157;
   public static final int account_cache_modify_remove_all = 2131886158;
   public static final int account_cache_modify_resume = 2131886159;
   /**
    * account_cancel gets 2131886160 and account_choose_enough_session_to_logout gets 2131886161 in
    * the static block. This places them exactly between account_cache_modify_resume (2131886159)
    * and account_confirm_delete_profile (2131886162).
    */
   public static final int account_cancel;
   public static final int account_choose_enough_session_to_logout;
   public static final int account_confirm_delete_profile = 2131886162;
   public static final int account_confirm_to_delete_all = 2131886163;
   public static final int account_continue = 2131886164;
   public static final int account_delete = 2131886165;
   public static final int account_delete_all = 2131886166;
   public static final int account_dialog_common_notice;
   public static final int account_edit = 2131886168;
   public static final int account_email_account;
   public static final int account_exit_dialog_exit_acct_card_hint;
   public static final int account_expire_date;
   public static final int account_expired;
   public static final int account_hint_account_invalid;
   public static final int account_hint_password_empty;
   /**
    * account_id gets 2131886175 and account_login gets 2131886177, so no field in this class holds
    * 2131886176. The numbering has other such holes, such as 2131886183 between
    * account_login_on_mobile and account_logout, and 2131886192 before account_ok. An id therefore
    * cannot be found by counting declarations.
    */
   public static final int account_id;
   public static final int account_login;
   public static final int account_login_failed_x_times;
   public static final int account_login_forget_password = 2131886179;
   public static final int account_login_new_to_mfc;
   public static final int account_login_new_to_mfc_highlight;
   public static final int account_login_on_mobile;
   public static final int account_logout;
   public static final int account_logout_hint;
   public static final int account_my_account = 2131886186;
   public static final int account_my_list = 2131886187;
   public static final int account_not_activated;
   public static final int account_notice_close_expired = 2131886189;
   public static final int account_notice_expired = 2131886190;
   public static final int account_notice_recharge = 2131886191;
   /**
    * Blank, assigned 2131886193 below, which leaves 2131886192 unheld between it and
    * account_notice_recharge at 2131886191. account_or_login then resumes the run at 2131886194.
    */
   public static final int account_ok;
   public static final int account_or_login = 2131886194;
   public static final int account_order_btns = 2131886195;
   public static final int account_order_page_title = 2131886196;
   public static final int account_password = 2131886197;
   /**
    * Blank with value 2131886198, set between account_password (2131886197) and account_phone_hint
    * (2131886199). A switch over these ids may use the two inline neighbours as case labels, but
    * not this field.
    */
   public static final int account_password_length_error;
   public static final int account_phone_hint = 2131886199;
   public static final int account_phone_new_password_hint = 2131886200;
   public static final int account_plan;
   public static final int account_privacy_policy;
   public static final int account_profile_add_dialog_message = 2131886203;
   public static final int account_profile_avatar_choose = 2131886204;
   public static final int account_profile_edit_dialog_delete = 2131886205;
   public static final int account_profile_edit_dialog_done = 2131886206;
   public static final int account_profile_edit_dialog_message = 2131886207;
   public static final int account_profile_edit_dialog_title = 2131886208;
   public static final int account_recharge_auto_monthplan;
   public static final int account_recharge_btn = 2131886210;
   public static final int account_recharge_code = 2131886211;
   public static final int account_recharge_code_btns = 2131886212;
   public static final int account_recharge_fail = 2131886213;
   public static final int account_recharge_highplan;
   public static final int account_recharge_hint = 2131886215;
   public static final int account_recharge_invalid_code;
   public static final int account_recharge_lowplan;
   public static final int account_recharge_notice = 2131886218;
   public static final int account_recharge_notice_invaild;
   public static final int account_recharge_notice_mulmac;
   public static final int account_recharge_online_payment = 2131886221;
   public static final int account_recharge_payment = 2131886222;
   public static final int account_recharge_renew_title = 2131886223;
   public static final int account_recharge_share_code = 2131886224;
   public static final int account_recharge_share_code_remain = 2131886225;
   public static final int account_recharge_status_complete = 2131886226;
   public static final int account_recharge_title = 2131886227;
   public static final int account_recharge_title_plan = 2131886228;
   public static final int account_recharge_title_trans = 2131886229;
   public static final int account_recharge_to_third = 2131886230;
   public static final int account_recharge_view_orders = 2131886231;
   public static final int account_refresh_complete;
   public static final int account_register_button_text;
   public static final int account_register_email_hint;
   public static final int account_register_password_hint = 2131886235;
   public static final int account_register_privacy_policy;
   public static final int account_register_terms_and_policy_new;
   public static final int account_register_terms_of_use;
   public static final int account_register_to_login;
   public static final int account_register_to_login_span;
   /**
    * Inline constant 2131886241. The three blank fields that follow take 2131886242 to 2131886244,
    * and account_reset resumes inline at 2131886245.
    */
   public static final int account_remaining_days = 2131886241;
   public static final int account_renew_status_off;
   public static final int account_renew_status_on;
   public static final int account_renew_title;
   public static final int account_reset = 2131886245;
   public static final int account_retry = 2131886246;
   public static final int account_service_status;
   public static final int account_session_unknown_device;
   public static final int account_splash_version = 2131886249;
   public static final int account_sub_account_been_kicked_off;
   public static final int account_switch_btn = 2131886251;
   public static final int account_sync_data = 2131886252;
   public static final int account_sync_data_content = 2131886253;
   public static final int account_sync_data_failed = 2131886254;
   public static final int account_sync_data_notice = 2131886255;
   public static final int account_sync_data_success = 2131886256;
   public static final int account_tab_title_email = 2131886257;
   public static final int account_tab_title_phone = 2131886258;
   public static final int account_terms_of_use;
   public static final int account_there_is_no_content = 2131886260;
   public static final int account_third_party_login_params_error;
   public static final int account_tips = 2131886262;
   public static final int account_tips_terms_and_policy;
   public static final int account_title_total = 2131886264;
   public static final int account_user_activate_hint = 2131886265;
   public static final int account_user_activate_hint_cs = 2131886266;
   public static final int account_user_activate_password = 2131886267;
   public static final int account_user_activate_title = 2131886268;
   public static final int account_user_activate_user_id;
   public static final int account_user_description = 2131886270;
   public static final int account_user_favorites = 2131886271;
   public static final int account_user_history = 2131886272;
   public static final int account_user_local_cache = 2131886273;
   public static final int account_user_name = 2131886274;
   public static final int account_user_service_expired_long = 2131886275;
   public static final int account_user_service_expired_short = 2131886276;
   public static final int account_user_service_will_expire_long = 2131886277;
   public static final int account_user_service_will_expire_short = 2131886278;
   /**
    * Holds 2131886280 while the field above holds 2131886278, so adjacent names here differ by
    * two. Adding an offset to one id to reach the next name would land on a number no field holds.
    */
   public static final int account_user_watchlist = 2131886280;
   public static final int account_userstate_no_login;
   public static final int account_verification_code_hint = 2131886282;
   public static final int account_verification_code_invalid;
   public static final int account_verification_code_send;
   public static final int account_verification_code_sent_prompt;
   public static final int account_warning;
   public static final int account_yes = 2131886287;
   /**
    * Jumps to 2131886321 from account_yes at 2131886287, a gap of 34. From here on, values keep
    * rising but with wide gaps between name groups. For example,
    * clear_text_end_icon_content_description is 2131886389 and default_subaccount_tip is
    * 2131886581, a gap of 192.
    */
   public static final int amount_of_login_device = 2131886321;
   public static final int app_name = 2131886324;
   public static final int appbar_scrolling_view_behavior = 2131886329;
   public static final int bottom_sheet_behavior = 2131886343;
   public static final int bottomsheet_action_expand_halfway = 2131886344;
   /**
    * The c_ui_ names form one unbroken run, 2131886346 through 2131886365, with one value per
    * line.
    */
   public static final int c_ui_add_more_info = 2131886346;
   /**
    * c_ui_confirm_dialog_OK sorts before c_ui_confirm_dialog_cancel because the uppercase letters
    * sort ahead of lowercase ones. Its value, 2131886347, is one below the cancel entry, which
    * matches that order.
    */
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
   public static final int choose_another_subaccount = 2131886387;
   public static final int clear_text_end_icon_content_description = 2131886389;
   /**
    * default_subaccount_tip (2131886581) and error_icon_content_description (2131886604) are
    * neighbours by name but far apart by value. Their values are not interchangeable just because
    * their names are close.
    */
   public static final int default_subaccount_tip = 2131886581;
   public static final int error_icon_content_description = 2131886604;
   /**
    * The exo_ names form one unbroken run of 53 values, 2131886612 through 2131886664, from this
    * line to exo_track_unknown. That includes exo_item_list, which sits between the download and
    * track names.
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
   public static final int exposed_dropdown_menu_content_description = 2131886670;
   public static final int fab_transformation_scrim_behavior = 2131886671;
   public static final int fab_transformation_sheet_behavior = 2131886672;
   /**
    * five, four, one, three and two hold ids like any other field, 2131886707 for five, not the
    * numbers their names spell. They follow name order, so four (2131886712) comes after five.
    */
   public static final int five = 2131886707;
   public static final int four = 2131886712;
   public static final int hide_bottom_view_on_scroll_behavior = 2131886733;
   public static final int icon_content_description = 2131886773;
   public static final int ijkplayer_dummy = 2131886774;
   public static final int item_view_role_description = 2131886791;
   /**
    * The lb_ names form one unbroken run of 38 values, 2131886799 through 2131886836, ending at
    * lb_search_bar_hint_with_title_speech.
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
   /**
    * The material_ names form one unbroken run of 20 values, 2131886908 through 2131886927, ending
    * at material_timepicker_text_input_mode_description.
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
    * The mtrl_ names form one unbroken run of 35 values, 2131886958 through 2131886992, ending at
    * mtrl_picker_toggle_to_year_selection.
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
   public static final int one = 2131887017;
   public static final int orb_search_action = 2131887018;
   public static final int password_toggle_content_description = 2131887024;
   public static final int path_password_eye = 2131887025;
   public static final int path_password_eye_mask_strike_through = 2131887026;
   public static final int path_password_eye_mask_visible = 2131887027;
   public static final int path_password_strike_through = 2131887028;
   public static final int search_menu_title = 2131887211;
   public static final int status_bar_notification_info_overflow = 2131887303;
   /**
    * Its name contains sub_account with an underscore, so it sorts before the subaccount_ names,
    * since the underscore ranks below lowercase letters. Its value, 2131887304, sits below theirs,
    * which matches.
    */
   public static final int sub_account_input_name = 2131887304;
   public static final int sub_account_save = 2131887305;
   public static final int subaccount_dialog_delete_subaccount = 2131887306;
   /**
    * The only blank field without the account_ prefix. It is assigned 2131887307 at the end of the
    * static block, which fits between subaccount_dialog_delete_subaccount (2131887306) and
    * subaccount_dialog_title_limit_muti (2131887308).
    */
   public static final int subaccount_dialog_title_limit;
   public static final int subaccount_dialog_title_limit_muti = 2131887308;
   public static final int subaccount_dialog_title_sub_choose = 2131887309;
   public static final int subaccount_has_been_delete = 2131887310;
   public static final int subaccount_name_is_empty = 2131887311;
   public static final int subaccount_name_length_over_16 = 2131887312;
   public static final int three = 2131887335;
   public static final int toast_connect_error = 2131887340;
   public static final int toast_connect_timeout = 2131887341;
   public static final int toast_connect_unknown_host = 2131887342;
   public static final int toast_server_error = 2131887343;
   public static final int toast_system_error = 2131887344;
   public static final int tray__authority = 2131887350;
   /**
    * The last and highest value, 2131887357. It sorts after tray__authority because the letter
    * after the t ranks higher.
    */
   public static final int two = 2131887357;

   static {
      // Runs once, when the class is initialized, and that happens before the first read of any
      // blank field from another class completes. The 66 assignments follow declaration order.
      // Java only requires each blank field to be assigned exactly once here, not in any
      // particular order. Values rise with each line, from 2131886135 to 2131886286, then jump to
      // 2131887307 for the last.
      account_account = 2131886135;
      account_activated = 2131886136;
      account_add_profile = 2131886137;
      account_add_profile_name_null = 2131886138;
      account_avatar_type_name_breezy = 2131886139;
      account_avatar_type_name_cheeky = 2131886140;
      account_avatar_type_name_monsters = 2131886141;
      account_avatar_type_name_penguins = 2131886142;
      // The three account_bind_ blank fields take 2131886143 to 2131886145. The next assignment
      // skips to 2131886148 because 2131886146 and 2131886147 belong to inline neighbours.
      account_bind_account = 2131886143;
      account_bind_account_first = 2131886144;
      account_bind_login_prompts = 2131886145;
      account_bind_register_main_info = 2131886148;
      account_bind_success_notice = 2131886151;
      account_button_text_ok = 2131886155;
      account_cancel = 2131886160;
      account_choose_enough_session_to_logout = 2131886161;
      account_dialog_common_notice = 2131886167;
      account_email_account = 2131886169;
      account_exit_dialog_exit_acct_card_hint = 2131886170;
      account_expire_date = 2131886171;
      account_expired = 2131886172;
      account_hint_account_invalid = 2131886173;
      account_hint_password_empty = 2131886174;
      account_id = 2131886175;
      // 2131886177 here follows 2131886175 on the line above. The skipped value is not assigned to
      // any field. Inside this block, reading a blank field by its simple name before its own
      // assignment line is a compile error, so any new line that uses one id to compute another
      // must come after the id it reads.
      account_login = 2131886177;
      account_login_failed_x_times = 2131886178;
      account_login_new_to_mfc = 2131886180;
      account_login_new_to_mfc_highlight = 2131886181;
      account_login_on_mobile = 2131886182;
      account_logout = 2131886184;
      account_logout_hint = 2131886185;
      account_not_activated = 2131886188;
      account_ok = 2131886193;
      account_password_length_error = 2131886198;
      account_plan = 2131886201;
      account_privacy_policy = 2131886202;
      // The recharge entries in this block (2131886209, 2131886214, 2131886216, 2131886217,
      // 2131886219, 2131886220) leave gaps that the inline account_recharge_ fields fill, such as
      // account_recharge_fail at 2131886213.
      account_recharge_auto_monthplan = 2131886209;
      account_recharge_highplan = 2131886214;
      account_recharge_invalid_code = 2131886216;
      account_recharge_lowplan = 2131886217;
      account_recharge_notice_invaild = 2131886219;
      account_recharge_notice_mulmac = 2131886220;
      account_refresh_complete = 2131886232;
      account_register_button_text = 2131886233;
      account_register_email_hint = 2131886234;
      account_register_privacy_policy = 2131886236;
      account_register_terms_and_policy_new = 2131886237;
      account_register_terms_of_use = 2131886238;
      account_register_to_login = 2131886239;
      account_register_to_login_span = 2131886240;
      account_renew_status_off = 2131886242;
      account_renew_status_on = 2131886243;
      account_renew_title = 2131886244;
      // account_service_status (2131886247) and account_session_unknown_device (2131886248) sit
      // right after the inline account_retry at 2131886246. account_splash_version follows inline
      // at 2131886249.
      account_service_status = 2131886247;
      account_session_unknown_device = 2131886248;
      account_sub_account_been_kicked_off = 2131886250;
      account_terms_of_use = 2131886259;
      account_third_party_login_params_error = 2131886261;
      account_tips_terms_and_policy = 2131886263;
      account_user_activate_user_id = 2131886269;
      // 2131886281 follows account_user_watchlist's inline 2131886280. The 2131886279 gap above
      // stays unassigned in this block as well.
      account_userstate_no_login = 2131886281;
      account_verification_code_invalid = 2131886283;
      account_verification_code_send = 2131886284;
      account_verification_code_sent_prompt = 2131886285;
      account_warning = 2131886286;
      // Assigned last, and the only assignment outside the account_ run, so its value jumps from
      // 2131886286 on the line above to 2131887307.
      subaccount_dialog_title_limit = 2131887307;
   }
}
