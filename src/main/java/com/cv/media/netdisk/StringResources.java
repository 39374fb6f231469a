/*
 * Defines a fixed table of 387 named int constants that other code reads by name. The table has no
 * methods and no mutable state, and no object is needed to use it. Each constant is public static
 * final with a literal initializer, so it is a compile-time constant that the Java compiler copies
 * into every class that reads it; a changed value only reaches a caller after that caller is
 * recompiled. Values rise strictly through the listing from 2131886108 to 2131887381 and follow
 * the ASCII order of the names, so no two values are equal.
 */
package com.cv.media.netdisk;

/**
 * The class is final, so it cannot be extended. With no declared constructor, Java supplies a
 * public no-argument one, but every member is static, so callers write StringResources.copy and
 * need no instance. Because every value differs, any mix of these names can serve as case labels
 * in one switch without a duplicate-label compile error. Adding a constant that reuses a value
 * would break that.
 */
public final class StringResources {
   /**
    * The 27 abc_ constants take consecutive values from 2131886108 through 2131886134, each one
    * above the last; for example, abc_action_bar_up_description is abc_action_bar_home_description
    * plus 1. Ordering is plain ASCII, where an underscore (0x5F) sorts before any lowercase
    * letter. That is why abc_activity_chooser_view_see_all at 2131886112 comes before
    * abc_activitychooserview_choose_application at 2131886113.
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
    * app_name steps from the previous 2131886134 to 2131886324, a jump of 190. Neighbouring values
    * are therefore not a dense count, so subtracting two of these constants cannot be used to
    * index or count entries in this table.
    */
   public static final int app_name = 2131886324;
   public static final int appbar_scrolling_view_behavior = 2131886329;
   /**
    * bottom_sheet_behavior at 2131886343 precedes bottomsheet_action_expand_halfway at 2131886344,
    * again because the underscore after "bottom" sorts below the letter s.
    */
   public static final int bottom_sheet_behavior = 2131886343;
   public static final int bottomsheet_action_expand_halfway = 2131886344;
   /**
    * The c_ui_ names sort after bottomsheet_action_expand_halfway and before
    * character_counter_content_description, because the underscore in "c_" is lower in ASCII than
    * the h in "ch". Their 20 values fill 2131886346 through 2131886365 without a break.
    */
   public static final int c_ui_add_more_info = 2131886346;
   /**
    * c_ui_confirm_dialog_OK (2131886347) sorts before c_ui_confirm_dialog_cancel (2131886348)
    * because uppercase O (0x4F) is lower in ASCII than lowercase c (0x63). Ordering is by
    * character code, not by case-folded spelling.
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
   /**
    * The three character_counter_ constants are consecutive, from 2131886379 to 2131886381.
    * chip_text and clear_text_end_icon_content_description then follow at 2131886386 and
    * 2131886389.
    */
   public static final int character_counter_content_description = 2131886379;
   public static final int character_counter_overflowed_content_description = 2131886380;
   public static final int character_counter_pattern = 2131886381;
   public static final int chip_text = 2131886386;
   public static final int clear_text_end_icon_content_description = 2131886389;
   /**
    * The cloud_ constants run for 155 declarations from here to cloud_verifying_account, all
    * between 2131886392 and 2131886548. The first twelve, cloud_account_add_new through
    * cloud_account_videos_count, step by exactly 1 from 2131886392 to 2131886403.
    */
   public static final int cloud_account_add_new = 2131886392;
   public static final int cloud_account_exist = 2131886393;
   public static final int cloud_account_fetch_nodes = 2131886394;
   public static final int cloud_account_import_from_internet = 2131886395;
   public static final int cloud_account_import_package = 2131886396;
   public static final int cloud_account_list = 2131886397;
   public static final int cloud_account_refresh_all = 2131886398;
   public static final int cloud_account_remove_all = 2131886399;
   public static final int cloud_account_remove_all_tip = 2131886400;
   public static final int cloud_account_save_error = 2131886401;
   public static final int cloud_account_saving = 2131886402;
   public static final int cloud_account_videos_count = 2131886403;
   /**
    * cloud_acct_ sorts after cloud_account_ because, after the shared "cloud_acc", the next
    * character is t here and o there.
    */
   public static final int cloud_acct_delete_hint = 2131886404;
   public static final int cloud_acct_logout_hint = 2131886405;
   /**
    * The twelve cloud_add_ constants run without a break from 2131886406 (cloud_add_account) to
    * 2131886417 (cloud_add_videos).
    */
   public static final int cloud_add_account = 2131886406;
   public static final int cloud_add_agree = 2131886407;
   public static final int cloud_add_alias = 2131886408;
   public static final int cloud_add_disagree = 2131886409;
   public static final int cloud_add_password = 2131886410;
   public static final int cloud_add_save = 2131886411;
   public static final int cloud_add_service_term = 2131886412;
   public static final int cloud_add_service_terms_loading_failed = 2131886413;
   public static final int cloud_add_service_terms_read = 2131886414;
   public static final int cloud_add_status = 2131886415;
   public static final int cloud_add_success = 2131886416;
   public static final int cloud_add_videos = 2131886417;
   public static final int cloud_can_not_refresh = 2131886419;
   public static final int cloud_click_to_change = 2131886420;
   public static final int cloud_delete = 2131886421;
   public static final int cloud_delete_all = 2131886422;
   public static final int cloud_delete_tip = 2131886423;
   public static final int cloud_dialog_common_important = 2131886424;
   public static final int cloud_dialog_common_notice = 2131886425;
   public static final int cloud_error_refresh = 2131886426;
   public static final int cloud_exists_same_alias = 2131886427;
   public static final int cloud_guide = 2131886428;
   public static final int cloud_if_download = 2131886429;
   /**
    * cloud_init_site_list (2131886430) comes before the ten cloud_init_status_ constants because
    * "si" sorts before "st". Together these eleven fill 2131886430 through 2131886440.
    */
   public static final int cloud_init_site_list = 2131886430;
   public static final int cloud_init_status_completed = 2131886431;
   public static final int cloud_init_status_error = 2131886432;
   public static final int cloud_init_status_find = 2131886433;
   public static final int cloud_init_status_finished = 2131886434;
   public static final int cloud_init_status_found = 2131886435;
   public static final int cloud_init_status_insert = 2131886436;
   public static final int cloud_init_status_no_data = 2131886437;
   public static final int cloud_init_status_parsed = 2131886438;
   public static final int cloud_init_status_parsing = 2131886439;
   public static final int cloud_init_status_start = 2131886440;
   public static final int cloud_input_activation_code = 2131886441;
   public static final int cloud_invalid_resource_package = 2131886442;
   public static final int cloud_is_downloading = 2131886443;
   public static final int cloud_local_disk_no_storage = 2131886444;
   public static final int cloud_local_disk_title = 2131886445;
   public static final int cloud_local_synchronizing = 2131886446;
   public static final int cloud_message = 2131886447;
   public static final int cloud_meta_checking = 2131886448;
   public static final int cloud_meta_processing = 2131886449;
   /**
    * The nine cloud_modify_ constants are consecutive from 2131886450 to 2131886458.
    */
   public static final int cloud_modify_confirm = 2131886450;
   public static final int cloud_modify_confirm_content = 2131886451;
   public static final int cloud_modify_confirm_content_no = 2131886452;
   public static final int cloud_modify_confirm_content_yes = 2131886453;
   public static final int cloud_modify_remove = 2131886454;
   public static final int cloud_modify_remove_confirm = 2131886455;
   public static final int cloud_modify_remove_tip = 2131886456;
   public static final int cloud_modify_total = 2131886457;
   /**
    * cloud_modify_total_ differs from cloud_modify_total only by its trailing underscore, yet it
    * is a separate identifier with its own value. A name that is a prefix of another sorts first,
    * so cloud_modify_total takes 2131886457 and this one 2131886458.
    */
   public static final int cloud_modify_total_ = 2131886458;
   public static final int cloud_my_cloud = 2131886459;
   public static final int cloud_need_account = 2131886460;
   public static final int cloud_need_alias = 2131886461;
   public static final int cloud_need_password = 2131886462;
   public static final int cloud_no_account = 2131886463;
   public static final int cloud_no_cloud_account_tip = 2131886464;
   public static final int cloud_no_detail_message = 2131886465;
   /**
    * The thirteen cloud_pack_ constants span 2131886466 to 2131886478. The eight cloud_pack_imp_
    * names inside them occupy 2131886469 through 2131886476 in the middle of that run.
    */
   public static final int cloud_pack_author = 2131886466;
   public static final int cloud_pack_createtime = 2131886467;
   public static final int cloud_pack_desc = 2131886468;
   public static final int cloud_pack_imp_already_exists = 2131886469;
   public static final int cloud_pack_imp_failed = 2131886470;
   public static final int cloud_pack_imp_import = 2131886471;
   public static final int cloud_pack_imp_none = 2131886472;
   public static final int cloud_pack_imp_not_supported = 2131886473;
   public static final int cloud_pack_imp_refresh = 2131886474;
   public static final int cloud_pack_imp_result = 2131886475;
   public static final int cloud_pack_imp_success = 2131886476;
   public static final int cloud_pack_name = 2131886477;
   public static final int cloud_pack_version = 2131886478;
   public static final int cloud_package_not_found = 2131886479;
   /**
    * cloud_play_source_site_desc (2131886481) sorts before cloud_popup_confirmation_dialog_
    * because "pl" precedes "po".
    */
   public static final int cloud_play_source_site_desc = 2131886481;
   /**
    * Negative (2131886482) precedes Positive (2131886483) because uppercase N sorts before
    * uppercase P.
    */
   public static final int cloud_popup_confirmation_dialog_Negative = 2131886482;
   public static final int cloud_popup_confirmation_dialog_Positive = 2131886483;
   /**
    * The thirteen cloud_prof_ constants fill 2131886484 through 2131886496 consecutively, from
    * cloud_prof_alias to cloud_prof_video_counts.
    */
   public static final int cloud_prof_alias = 2131886484;
   public static final int cloud_prof_basic_info = 2131886485;
   public static final int cloud_prof_disable = 2131886486;
   public static final int cloud_prof_enable = 2131886487;
   public static final int cloud_prof_modified_time = 2131886488;
   public static final int cloud_prof_modify = 2131886489;
   public static final int cloud_prof_remove = 2131886490;
   public static final int cloud_prof_state = 2131886491;
   public static final int cloud_prof_status = 2131886492;
   public static final int cloud_prof_title = 2131886493;
   public static final int cloud_prof_update = 2131886494;
   public static final int cloud_prof_update_time = 2131886495;
   public static final int cloud_prof_video_counts = 2131886496;
   /**
    * The nineteen cloud_refresh_ constants are consecutive from 2131886497 to 2131886515. The last
    * fourteen of them, with the cloud_refresh_status_ prefix, hold 2131886502 to 2131886515.
    */
   public static final int cloud_refresh_all_tip = 2131886497;
   public static final int cloud_refresh_completed = 2131886498;
   public static final int cloud_refresh_error = 2131886499;
   public static final int cloud_refresh_scanning = 2131886500;
   public static final int cloud_refresh_single_tip = 2131886501;
   public static final int cloud_refresh_status_checksum = 2131886502;
   public static final int cloud_refresh_status_checksum_completed = 2131886503;
   public static final int cloud_refresh_status_checksum_meta_sync = 2131886504;
   public static final int cloud_refresh_status_checksum_same = 2131886505;
   public static final int cloud_refresh_status_checksum_sync = 2131886506;
   /**
    * cloud_refresh_status_competed sorts after the checksum entries because, following the shared
    * c, o ranks above h. The two longer competed_ names then follow it at 2131886508 and
    * 2131886509 by the prefix rule.
    */
   public static final int cloud_refresh_status_competed = 2131886507;
   public static final int cloud_refresh_status_competed_meta_completed = 2131886508;
   public static final int cloud_refresh_status_competed_meta_same = 2131886509;
   public static final int cloud_refresh_status_fetched = 2131886510;
   public static final int cloud_refresh_status_fetching = 2131886511;
   public static final int cloud_refresh_status_initial = 2131886512;
   public static final int cloud_refresh_status_login = 2131886513;
   public static final int cloud_refresh_status_not = 2131886514;
   public static final int cloud_refresh_status_start = 2131886515;
   /**
    * The four cloud_regist_ constants are consecutive, 2131886516 to 2131886519. Within them,
    * cloud_regist_failed sorts ahead of its longer _login and _unknown forms.
    */
   public static final int cloud_regist_failed = 2131886516;
   public static final int cloud_regist_failed_login = 2131886517;
   public static final int cloud_regist_failed_unknown = 2131886518;
   public static final int cloud_regist_timeout = 2131886519;
   public static final int cloud_remote_synchronizing = 2131886520;
   public static final int cloud_remote_synchronizing_failed = 2131886521;
   /**
    * The six cloud_remove_ constants fill 2131886522 through 2131886527. cloud_remove_complete
    * takes 2131886522, one below cloud_remove_completed at 2131886523, because a prefix sorts
    * before any longer name it begins.
    */
   public static final int cloud_remove_complete = 2131886522;
   public static final int cloud_remove_completed = 2131886523;
   public static final int cloud_remove_error = 2131886524;
   public static final int cloud_remove_failed = 2131886525;
   public static final int cloud_remove_partial = 2131886526;
   public static final int cloud_remove_process = 2131886527;
   public static final int cloud_search_hint = 2131886528;
   public static final int cloud_search_hint_keyword = 2131886529;
   public static final int cloud_searching_package = 2131886530;
   public static final int cloud_select_resource_package = 2131886531;
   public static final int cloud_server_unreachable = 2131886532;
   public static final int cloud_site_not_supported = 2131886533;
   public static final int cloud_status_miss_match = 2131886534;
   public static final int cloud_status_new = 2131886535;
   public static final int cloud_status_not_matched = 2131886536;
   public static final int cloud_synchronize_completed = 2131886537;
   public static final int cloud_task_state_login_failed = 2131886538;
   /**
    * The five cloud_type_ constants run 2131886539 to 2131886543. They are ordered by the text
    * after the prefix: dropbox, google_drive, mega, redboxes, seafile.
    */
   public static final int cloud_type_dropbox = 2131886539;
   public static final int cloud_type_google_drive = 2131886540;
   public static final int cloud_type_mega = 2131886541;
   public static final int cloud_type_redboxes = 2131886542;
   public static final int cloud_type_seafile = 2131886543;
   public static final int cloud_url_is_invalid = 2131886544;
   public static final int cloud_verify_code_error = 2131886545;
   public static final int cloud_verify_error = 2131886546;
   public static final int cloud_verify_success_scanning = 2131886547;
   public static final int cloud_verifying_account = 2131886548;
   /**
    * copy (2131886567) and error_icon_content_description (2131886604) stand alone between the
    * cloud_ and exo_ runs.
    */
   public static final int copy = 2131886567;
   public static final int error_icon_content_description = 2131886604;
   /**
    * The 53 exo_ constants form one unbroken run from 2131886612 to 2131886664. It holds 26
    * exo_controls_ names, then 9 exo_download_ names, then exo_item_list, then 17 exo_track_
    * names.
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
    * The exo_download_ run covers 2131886638 through 2131886646. exo_download_paused (2131886643)
    * precedes its two longer paused_for_ forms by the prefix rule.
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
    * exo_track_ spans 2131886648 to 2131886664. exo_track_surround (2131886661) comes before
    * exo_track_surround_5_point_1 (2131886662) and exo_track_surround_7_point_1 (2131886663), the
    * digits 5 and 7 sorting in numeric order.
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
   /**
    * expand_button_title (2131886665) directly follows exo_track_unknown (2131886664), since "exo"
    * sorts before "exp". exposed_dropdown_menu_content_description follows at 2131886670.
    */
   public static final int expand_button_title = 2131886665;
   public static final int exposed_dropdown_menu_content_description = 2131886670;
   /**
    * The two fab_transformation_ constants are adjacent at 2131886671 and 2131886672, with scrim
    * before sheet.
    */
   public static final int fab_transformation_scrim_behavior = 2131886671;
   public static final int fab_transformation_sheet_behavior = 2131886672;
   public static final int hide_bottom_view_on_scroll_behavior = 2131886733;
   public static final int icon_content_description = 2131886773;
   /**
    * ijkplayer_dummy (2131886774) is exactly one above icon_content_description (2131886773), with
    * "ic" sorting before "ij".
    */
   public static final int ijkplayer_dummy = 2131886774;
   public static final int item_view_role_description = 2131886791;
   /**
    * The 38 lb_ constants run without a gap from 2131886799 to 2131886836, covering lb_control_,
    * lb_guidedaction_, lb_playback_ and lb_search_bar_ names. They end with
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
    * The twenty material_ constants fill 2131886908 through 2131886927. They precede the mtrl_
    * names because "ma" sorts before "mt".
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
    * The 35 mtrl_ constants run from 2131886958 to 2131886992. mtrl_picker_a11y_next_month
    * (2131886962) comes before mtrl_picker_announce_current_selection (2131886964) because the
    * digit 1 (0x31) ranks below the letter n.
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
    * no_cloud_add_tips (2131887005) sorts after every mtrl_ name because n follows m.
    */
   public static final int no_cloud_add_tips = 2131887005;
   public static final int not_set = 2131887014;
   public static final int orb_search_action = 2131887018;
   /**
    * password_toggle_content_description and the four path_password_ constants form one
    * consecutive run, 2131887024 to 2131887028. "pas" sorts before "pat".
    */
   public static final int password_toggle_content_description = 2131887024;
   public static final int path_password_eye = 2131887025;
   public static final int path_password_eye_mask_strike_through = 2131887026;
   public static final int path_password_eye_mask_visible = 2131887027;
   public static final int path_password_strike_through = 2131887028;
   public static final int preference_copied = 2131887068;
   public static final int search_menu_title = 2131887211;
   public static final int status_bar_notification_info_overflow = 2131887303;
   public static final int summary_collapsed_preference_list = 2131887320;
   /**
    * The five toast_ constants take consecutive values from 2131887340 to 2131887344.
    */
   public static final int toast_connect_error = 2131887340;
   public static final int toast_connect_timeout = 2131887341;
   public static final int toast_connect_unknown_host = 2131887342;
   public static final int toast_server_error = 2131887343;
   public static final int toast_system_error = 2131887344;
   /**
    * tray__authority is used as written, with its double underscore. It sorts after the toast_
    * names because r follows o.
    */
   public static final int tray__authority = 2131887350;
   /**
    * v7_preference_off (2131887380) precedes v7_preference_on (2131887381) since f sorts before n.
    * This last and largest value is still 15596266 below Integer.MAX_VALUE (2147483647), so every
    * constant here is a positive int.
    */
   public static final int v7_preference_off = 2131887380;
   public static final int v7_preference_on = 2131887381;
}
