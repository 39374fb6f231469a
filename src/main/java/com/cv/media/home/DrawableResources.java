/*
 * Maps drawable names to fixed int ids, each held in a public static final field. Most fields get
 * a constant initializer, so the compiler copies the value into any class that reads them.
 * Fourteen are blank finals whose values are set in the static block at the end. Reading one of
 * those is an ordinary runtime field read, and the first such read runs class initialization. In
 * both groups the values rise with declaration order and no two fields share a value, so each
 * static-block value fits a gap between initialized neighbours.
 */
package com.cv.media.home;

// Drawable resource ids of the home module.
public final class DrawableResources {
    /**
     * Every value is a positive int because its top byte, 0x7f, is below 0x80; for example
     * 0x7f080008 is 127*16777216 + 8*65536 + 8 = 2131230728. All values share the upper half
     * 0x7f08, so any two ids differ only in the low 16 bits. The abc_ names fill 0x7f080008 to
     * 0x7f080056 without a break: seventy-nine values for seventy-nine fields, so a field inserted
     * inside this run has no free value between its neighbours.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    public static final int abc_btn_check_material = 0x7f08000b;
    public static final int abc_btn_check_material_anim = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;
    public static final int abc_btn_colored_material = 0x7f08000f;
    public static final int abc_btn_default_mtrl_shape = 0x7f080010;
    public static final int abc_btn_radio_material = 0x7f080011;
    public static final int abc_btn_radio_material_anim = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
    public static final int abc_cab_background_internal_bg = 0x7f080017;
    public static final int abc_cab_background_top_material = 0x7f080018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
    public static final int abc_control_background_material = 0x7f08001a;
    public static final int abc_dialog_material_background = 0x7f08001b;
    public static final int abc_edit_text_material = 0x7f08001c;
    public static final int abc_ic_ab_back_material = 0x7f08001d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
    public static final int abc_ic_clear_material = 0x7f08001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_go_search_api_material = 0x7f080021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_overflow_material = 0x7f080024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_search_api_material = 0x7f080028;
    public static final int abc_ic_voice_search_api_material = 0x7f080029;
    public static final int abc_item_background_holo_dark = 0x7f08002a;
    public static final int abc_item_background_holo_light = 0x7f08002b;
    public static final int abc_list_divider_material = 0x7f08002c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002d;
    public static final int abc_list_focused_holo = 0x7f08002e;
    public static final int abc_list_longpressed_holo = 0x7f08002f;
    public static final int abc_list_pressed_holo_dark = 0x7f080030;
    public static final int abc_list_pressed_holo_light = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080032;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080034;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080035;
    public static final int abc_list_selector_holo_dark = 0x7f080036;
    public static final int abc_list_selector_holo_light = 0x7f080037;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080038;
    public static final int abc_popup_background_mtrl_mult = 0x7f080039;
    public static final int abc_ratingbar_indicator_material = 0x7f08003a;
    public static final int abc_ratingbar_material = 0x7f08003b;
    public static final int abc_ratingbar_small_material = 0x7f08003c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080040;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080041;
    public static final int abc_seekbar_thumb_material = 0x7f080042;
    public static final int abc_seekbar_tick_mark_material = 0x7f080043;
    public static final int abc_seekbar_track_material = 0x7f080044;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080045;
    public static final int abc_spinner_textfield_background_material = 0x7f080046;
    public static final int abc_star_black_48dp = 0x7f080047;
    public static final int abc_star_half_black_48dp = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08004e;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08004f;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080050;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_material = 0x7f080055;
    public static final int abc_vector_test = 0x7f080056;
    /**
     * Values jump here from 0x7f080056 to 0x7f0800b1, so ids in this class are not contiguous. A
     * new constant cannot simply take the number after its neighbour; the value must be checked
     * against every field, including those assigned in the static block.
     */
    public static final int avd_hide_password = 0x7f0800b1;
    public static final int avd_show_password = 0x7f0800b2;
    public static final int black_background = 0x7f0800ea;
    public static final int btn_checkbox_checked_mtrl = 0x7f0800f2;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800f3;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800f4;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800f5;
    public static final int btn_radio_off_mtrl = 0x7f0800f6;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800f7;
    public static final int btn_radio_on_mtrl = 0x7f0800f8;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800f9;
    /**
     * The c_ui_ names occupy the unbroken run 0x7f0800fe to 0x7f08012f, fifty values for fifty
     * fields. Two of them, 0x7f08010c and 0x7f080122, are assigned in the static block, so the run
     * only looks broken when reading the initializers here.
     */
    public static final int c_ui_audio_icon = 0x7f0800fe;
    public static final int c_ui_bg_common_dialog = 0x7f0800ff;
    public static final int c_ui_bg_dialog_button = 0x7f080100;
    public static final int c_ui_bg_filter_item_selector = 0x7f080101;
    public static final int c_ui_bg_filter_item_selector2 = 0x7f080102;
    public static final int c_ui_bg_focus_scale_button = 0x7f080103;
    public static final int c_ui_bg_guide = 0x7f080104;
    public static final int c_ui_circle_edit = 0x7f080105;
    public static final int c_ui_connected_icon = 0x7f080106;
    public static final int c_ui_default_film_img = 0x7f080107;
    public static final int c_ui_default_list_head = 0x7f080108;
    public static final int c_ui_default_live_bg = 0x7f080109;
    public static final int c_ui_default_video_bg = 0x7f08010a;
    public static final int c_ui_default_video_bg_h = 0x7f08010b;
    /**
     * Blank final with no initializer, so it is not a constant variable. Other classes read it
     * from this field at run time instead of having 0x7f08010c compiled in. It cannot be a switch
     * case label or an annotation element value, and its first read initializes the class.
     * Dropping its assignment from the static block is a compile error, since a blank static final
     * must be assigned exactly once there.
     */
    public static final int c_ui_default_video_bg_h_small;
    public static final int c_ui_default_video_bg_small = 0x7f08010d;
    public static final int c_ui_film_name_bg_h = 0x7f08010e;
    public static final int c_ui_film_name_bg_n = 0x7f08010f;
    public static final int c_ui_icon_star_empty = 0x7f080110;
    public static final int c_ui_icon_star_fill = 0x7f080111;
    public static final int c_ui_loading_dialog_bg = 0x7f080112;
    public static final int c_ui_mfc_album_delete_icon = 0x7f080113;
    public static final int c_ui_mfc_frequent_use_clear_focus_icon = 0x7f080114;
    public static final int c_ui_mfc_frequent_use_clear_icon = 0x7f080115;
    public static final int c_ui_mfc_tag_icon = 0x7f080116;
    public static final int c_ui_net_icon = 0x7f080117;
    public static final int c_ui_no_connected_icon = 0x7f080118;
    public static final int c_ui_nointernet_icon = 0x7f080119;
    public static final int c_ui_pb_loading_icon = 0x7f08011a;
    public static final int c_ui_ph_fail = 0x7f08011b;
    public static final int c_ui_ph_fail_horizental = 0x7f08011c;
    public static final int c_ui_ph_horizontal = 0x7f08011d;
    public static final int c_ui_ph_vertical = 0x7f08011e;
    public static final int c_ui_progress_loading_circle_draw = 0x7f08011f;
    public static final int c_ui_rating_corner_white = 0x7f080120;
    public static final int c_ui_rating_star_icon = 0x7f080121;
    /**
     * Also a blank final, set to 0x7f080122 in the static block, which fills the slot between
     * 0x7f080121 above and 0x7f080123 below. The same runtime-read rules as for
     * c_ui_default_video_bg_h_small apply.
     */
    public static final int c_ui_selector_item_bg_trans;
    public static final int c_ui_shape_edittext_bg = 0x7f080123;
    public static final int c_ui_shape_orange_corner = 0x7f080124;
    public static final int c_ui_subtitles_icon = 0x7f080125;
    public static final int c_ui_title_divider_line = 0x7f080126;
    public static final int c_ui_title_icon = 0x7f080127;
    public static final int c_ui_video_bottom_gradient_mask = 0x7f080128;
    public static final int c_ui_video_duration_bg = 0x7f080129;
    public static final int c_ui_video_textbg_selector = 0x7f08012a;
    public static final int c_ui_video_textcolor_selector = 0x7f08012b;
    public static final int c_ui_white_arrow_down_24 = 0x7f08012c;
    public static final int c_ui_white_arrow_right_24 = 0x7f08012d;
    public static final int c_ui_white_right_arrow = 0x7f08012e;
    public static final int c_ui_wifi_icon = 0x7f08012f;
    public static final int customactivityoncrash_error_image = 0x7f08015d;
    public static final int design_fab_background = 0x7f080168;
    public static final int design_ic_visibility = 0x7f080169;
    public static final int design_ic_visibility_off = 0x7f08016a;
    public static final int design_password_eye = 0x7f08016b;
    public static final int design_snackbar_background = 0x7f08016c;
    /**
     * The exo_ names form one run from 0x7f08018b to 0x7f0801d9, seventy-nine values for
     * seventy-nine fields with none skipped. Reordering or inserting fields inside it means
     * renumbering neighbours or taking a value outside the run.
     */
    public static final int exo_controls_fastforward = 0x7f08018b;
    public static final int exo_controls_fullscreen_enter = 0x7f08018c;
    public static final int exo_controls_fullscreen_exit = 0x7f08018d;
    public static final int exo_controls_next = 0x7f08018e;
    public static final int exo_controls_pause = 0x7f08018f;
    public static final int exo_controls_play = 0x7f080190;
    public static final int exo_controls_previous = 0x7f080191;
    public static final int exo_controls_repeat_all = 0x7f080192;
    public static final int exo_controls_repeat_off = 0x7f080193;
    public static final int exo_controls_repeat_one = 0x7f080194;
    public static final int exo_controls_rewind = 0x7f080195;
    public static final int exo_controls_shuffle_off = 0x7f080196;
    public static final int exo_controls_shuffle_on = 0x7f080197;
    public static final int exo_controls_vr = 0x7f080198;
    public static final int exo_edit_mode_logo = 0x7f080199;
    public static final int exo_ic_audiotrack = 0x7f08019a;
    public static final int exo_ic_check = 0x7f08019b;
    public static final int exo_ic_chevron_left = 0x7f08019c;
    public static final int exo_ic_chevron_right = 0x7f08019d;
    public static final int exo_ic_default_album_image = 0x7f08019e;
    public static final int exo_ic_forward = 0x7f08019f;
    public static final int exo_ic_fullscreen_enter = 0x7f0801a0;
    public static final int exo_ic_fullscreen_exit = 0x7f0801a1;
    public static final int exo_ic_pause_circle_filled = 0x7f0801a2;
    public static final int exo_ic_play_circle_filled = 0x7f0801a3;
    public static final int exo_ic_rewind = 0x7f0801a4;
    public static final int exo_ic_settings = 0x7f0801a5;
    public static final int exo_ic_skip_next = 0x7f0801a6;
    public static final int exo_ic_skip_previous = 0x7f0801a7;
    public static final int exo_ic_speed = 0x7f0801a8;
    public static final int exo_ic_subtitle_off = 0x7f0801a9;
    public static final int exo_ic_subtitle_on = 0x7f0801aa;
    public static final int exo_icon_circular_play = 0x7f0801ab;
    public static final int exo_icon_fastforward = 0x7f0801ac;
    public static final int exo_icon_fullscreen_enter = 0x7f0801ad;
    public static final int exo_icon_fullscreen_exit = 0x7f0801ae;
    public static final int exo_icon_next = 0x7f0801af;
    public static final int exo_icon_pause = 0x7f0801b0;
    public static final int exo_icon_play = 0x7f0801b1;
    public static final int exo_icon_previous = 0x7f0801b2;
    public static final int exo_icon_repeat_all = 0x7f0801b3;
    public static final int exo_icon_repeat_off = 0x7f0801b4;
    public static final int exo_icon_repeat_one = 0x7f0801b5;
    public static final int exo_icon_rewind = 0x7f0801b6;
    public static final int exo_icon_shuffle_off = 0x7f0801b7;
    public static final int exo_icon_shuffle_on = 0x7f0801b8;
    public static final int exo_icon_stop = 0x7f0801b9;
    public static final int exo_icon_vr = 0x7f0801ba;
    public static final int exo_notification_fastforward = 0x7f0801bb;
    public static final int exo_notification_next = 0x7f0801bc;
    public static final int exo_notification_pause = 0x7f0801bd;
    public static final int exo_notification_play = 0x7f0801be;
    public static final int exo_notification_previous = 0x7f0801bf;
    public static final int exo_notification_rewind = 0x7f0801c0;
    public static final int exo_notification_small_icon = 0x7f0801c1;
    public static final int exo_notification_stop = 0x7f0801c2;
    public static final int exo_rounded_rectangle = 0x7f0801c3;
    public static final int exo_styled_controls_audiotrack = 0x7f0801c4;
    public static final int exo_styled_controls_check = 0x7f0801c5;
    public static final int exo_styled_controls_fastforward = 0x7f0801c6;
    public static final int exo_styled_controls_fullscreen_enter = 0x7f0801c7;
    public static final int exo_styled_controls_fullscreen_exit = 0x7f0801c8;
    public static final int exo_styled_controls_next = 0x7f0801c9;
    public static final int exo_styled_controls_overflow_hide = 0x7f0801ca;
    public static final int exo_styled_controls_overflow_show = 0x7f0801cb;
    public static final int exo_styled_controls_pause = 0x7f0801cc;
    public static final int exo_styled_controls_play = 0x7f0801cd;
    public static final int exo_styled_controls_previous = 0x7f0801ce;
    public static final int exo_styled_controls_repeat_all = 0x7f0801cf;
    public static final int exo_styled_controls_repeat_off = 0x7f0801d0;
    public static final int exo_styled_controls_repeat_one = 0x7f0801d1;
    public static final int exo_styled_controls_rewind = 0x7f0801d2;
    public static final int exo_styled_controls_settings = 0x7f0801d3;
    public static final int exo_styled_controls_shuffle_off = 0x7f0801d4;
    public static final int exo_styled_controls_shuffle_on = 0x7f0801d5;
    public static final int exo_styled_controls_speed = 0x7f0801d6;
    public static final int exo_styled_controls_subtitle_off = 0x7f0801d7;
    public static final int exo_styled_controls_subtitle_on = 0x7f0801d8;
    public static final int exo_styled_controls_vr = 0x7f0801d9;
    /**
     * After gray_radius at 0x7f0802f3, the home_ sequence starts at 0x7f0802fb with the two blank
     * finals below.
     */
    public static final int gray_radius = 0x7f0802f3;
    /**
     * Blank final, set to 0x7f0802fb in the static block; the next field gets 0x7f0802fc there,
     * and home_bg_button_ad at 0x7f0802fd continues the sequence.
     */
    public static final int home_bg_bottombar_item_rectangle;
    public static final int home_bg_bottombar_item_round;
    public static final int home_bg_button_ad = 0x7f0802fd;
    public static final int home_bg_button_more = 0x7f0802fe;
    public static final int home_bg_highlight_normal_kid = 0x7f0802ff;
    public static final int home_bg_highlight_radiobtn_kid = 0x7f080300;
    /**
     * home_bg_rounded_box_sel and home_bg_rounded_box_sel_ are separate fields that differ only by
     * the trailing underscore. They hold distinct ids, 0x7f080301 and 0x7f080302, both assigned in
     * the static block. Giving either the other's exact name would be a duplicate-field compile
     * error.
     */
    public static final int home_bg_rounded_box_sel;
    public static final int home_bg_rounded_box_sel_;
    /**
     * From here through home_column_divider, four more blank finals take 0x7f080303 to 0x7f080306
     * in the static block. home_default_list_head at 0x7f080307 then resumes the initialized
     * values, so the run from 0x7f0802fb has no gap.
     */
    public static final int home_bottom_icon_message;
    public static final int home_bottom_icon_message_newmsg;
    public static final int home_bottom_titile;
    public static final int home_column_divider;
    public static final int home_default_list_head = 0x7f080307;
    /**
     * Each home_hot_bottom_icon_ name that has a _focused partner sits one id below that partner;
     * for example, cache is 0x7f080308 and cache_focused is 0x7f080309. The list entry has a third
     * member, list_gray at 0x7f080312. message_newmsg and search have no _focused partner.
     */
    public static final int home_hot_bottom_icon_cache = 0x7f080308;
    public static final int home_hot_bottom_icon_cache_focused = 0x7f080309;
    public static final int home_hot_bottom_icon_cloud = 0x7f08030a;
    public static final int home_hot_bottom_icon_cloud_focused = 0x7f08030b;
    public static final int home_hot_bottom_icon_favorite = 0x7f08030c;
    public static final int home_hot_bottom_icon_favorite_focused = 0x7f08030d;
    public static final int home_hot_bottom_icon_history = 0x7f08030e;
    public static final int home_hot_bottom_icon_history_focused = 0x7f08030f;
    public static final int home_hot_bottom_icon_list = 0x7f080310;
    public static final int home_hot_bottom_icon_list_focused = 0x7f080311;
    public static final int home_hot_bottom_icon_list_gray = 0x7f080312;
    /**
     * Separate from home_bottom_icon_message_newmsg, which the static block sets to 0x7f080304.
     * The two names differ only by the hot_ segment, so code choosing by name gets a different id
     * for each.
     */
    public static final int home_hot_bottom_icon_message_newmsg = 0x7f080313;
    public static final int home_hot_bottom_icon_search = 0x7f080314;
    public static final int home_hot_bottom_icon_setting = 0x7f080315;
    public static final int home_hot_bottom_icon_setting_focused = 0x7f080316;
    public static final int home_hot_logo = 0x7f080317;
    public static final int home_hot_select_home_bottom_cache = 0x7f080318;
    public static final int home_hot_select_home_bottom_cloud = 0x7f080319;
    public static final int home_hot_select_home_bottom_favorite = 0x7f08031a;
    public static final int home_hot_select_home_bottom_history = 0x7f08031b;
    public static final int home_hot_select_home_bottom_setting = 0x7f08031c;
    public static final int home_hot_title_textcolor_selector = 0x7f08031d;
    /**
     * home_hot_title_textcolor_selector at 0x7f08031d and this field at 0x7f08031f leave
     * 0x7f08031e unused by any field in this class.
     */
    public static final int home_message_normal_icon_newmsg = 0x7f08031f;
    public static final int home_mfc_kids_button = 0x7f080320;
    public static final int home_mfc_kids_hover_button = 0x7f080321;
    public static final int home_mfc_tittle_bg = 0x7f080322;
    public static final int home_mfc_tittle_bg_new = 0x7f080323;
    public static final int home_mfc_top_circle_img = 0x7f080324;
    /**
     * The three home_my_account_ fields are blank finals set to 0x7f080325, 0x7f080326 and
     * 0x7f080327 in the static block. That places them after home_mfc_top_circle_img at 0x7f080324
     * and before home_mycloud_icon at 0x7f080328.
     */
    public static final int home_my_account_expired_icon;
    public static final int home_my_account_login_icon;
    public static final int home_my_account_nologin_icon;
    public static final int home_mycloud_icon = 0x7f080328;
    public static final int home_pay_icon = 0x7f080329;
    public static final int home_search_icon = 0x7f08032a;
    public static final int home_selector_button_crash = 0x7f08032b;
    public static final int home_setting_icon = 0x7f08032c;
    public static final int home_text_bg = 0x7f08032d;
    public static final int home_title_button_default = 0x7f08032e;
    /**
     * Blank final set to 0x7f08032f in the static block, between home_title_button_default at
     * 0x7f08032e and home_title_defult_icon at 0x7f080330.
     */
    public static final int home_title_button_selector;
    public static final int home_title_defult_icon = 0x7f080330;
    public static final int home_toast_err = 0x7f080331;
    /**
     * After home_toast_err at 0x7f080331 the values jump to 0x7f080348. From here the fields keep
     * rising with declaration order up to white_radius at 0x7f0805dd, the largest value in the
     * class.
     */
    public static final int ic_clock_black_24dp = 0x7f080348;
    public static final int ic_keyboard_black_24dp = 0x7f080363;
    public static final int ic_mtrl_checked_circle = 0x7f08036e;
    public static final int ic_mtrl_chip_checked_black = 0x7f08036f;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080370;
    public static final int ic_mtrl_chip_close_circle = 0x7f080371;
    public static final int icon_loading = 0x7f08038d;
    /**
     * The lb_ names fill 0x7f08039a to 0x7f0803cb without a gap, fifty fields for fifty values.
     */
    public static final int lb_action_bg = 0x7f08039a;
    public static final int lb_action_bg_focused = 0x7f08039b;
    public static final int lb_background = 0x7f08039c;
    public static final int lb_card_foreground = 0x7f08039d;
    public static final int lb_card_shadow_focused = 0x7f08039e;
    public static final int lb_card_shadow_normal = 0x7f08039f;
    public static final int lb_control_button_primary = 0x7f0803a0;
    public static final int lb_control_button_secondary = 0x7f0803a1;
    public static final int lb_headers_right_fading = 0x7f0803a2;
    public static final int lb_ic_actions_right_arrow = 0x7f0803a3;
    public static final int lb_ic_cc = 0x7f0803a4;
    public static final int lb_ic_fast_forward = 0x7f0803a5;
    public static final int lb_ic_fast_rewind = 0x7f0803a6;
    public static final int lb_ic_guidedactions_item_chevron = 0x7f0803a7;
    public static final int lb_ic_hq = 0x7f0803a8;
    public static final int lb_ic_in_app_search = 0x7f0803a9;
    public static final int lb_ic_loop = 0x7f0803aa;
    public static final int lb_ic_loop_one = 0x7f0803ab;
    public static final int lb_ic_more = 0x7f0803ac;
    public static final int lb_ic_nav_arrow = 0x7f0803ad;
    public static final int lb_ic_pause = 0x7f0803ae;
    public static final int lb_ic_pip = 0x7f0803af;
    public static final int lb_ic_play = 0x7f0803b0;
    public static final int lb_ic_play_fit = 0x7f0803b1;
    public static final int lb_ic_playback_loop = 0x7f0803b2;
    public static final int lb_ic_replay = 0x7f0803b3;
    public static final int lb_ic_sad_cloud = 0x7f0803b4;
    public static final int lb_ic_search_mic = 0x7f0803b5;
    public static final int lb_ic_search_mic_out = 0x7f0803b6;
    public static final int lb_ic_shuffle = 0x7f0803b7;
    public static final int lb_ic_skip_next = 0x7f0803b8;
    public static final int lb_ic_skip_previous = 0x7f0803b9;
    public static final int lb_ic_stop = 0x7f0803ba;
    public static final int lb_ic_thumb_down = 0x7f0803bb;
    public static final int lb_ic_thumb_down_outline = 0x7f0803bc;
    public static final int lb_ic_thumb_up = 0x7f0803bd;
    public static final int lb_ic_thumb_up_outline = 0x7f0803be;
    public static final int lb_in_app_search_bg = 0x7f0803bf;
    public static final int lb_in_app_search_shadow_focused = 0x7f0803c0;
    public static final int lb_in_app_search_shadow_normal = 0x7f0803c1;
    public static final int lb_onboarding_start_button_background = 0x7f0803c2;
    public static final int lb_playback_now_playing_bar = 0x7f0803c3;
    public static final int lb_playback_progress_bar = 0x7f0803c4;
    public static final int lb_search_orb = 0x7f0803c5;
    public static final int lb_selectable_item_rounded_rect = 0x7f0803c6;
    public static final int lb_speech_orb = 0x7f0803c7;
    public static final int lb_text_dot_one = 0x7f0803c8;
    public static final int lb_text_dot_one_small = 0x7f0803c9;
    public static final int lb_text_dot_two = 0x7f0803ca;
    public static final int lb_text_dot_two_small = 0x7f0803cb;
    /**
     * These two consecutive ids, 0x7f0803e1 and 0x7f0803e2, are distinct from icon_loading at
     * 0x7f08038d and from c_ui_pb_loading_icon at 0x7f08011a. Each loading-related name resolves
     * to its own value.
     */
    public static final int loading_dialog_progressbar = 0x7f0803e1;
    public static final int loading_progress = 0x7f0803e2;
    public static final int marquee_speaker = 0x7f08046a;
    /**
     * The material_ names take the ten consecutive values 0x7f08046b to 0x7f080474, directly after
     * marquee_speaker at 0x7f08046a.
     */
    public static final int material_cursor_drawable = 0x7f08046b;
    public static final int material_ic_calendar_black_24dp = 0x7f08046c;
    public static final int material_ic_clear_black_24dp = 0x7f08046d;
    public static final int material_ic_edit_black_24dp = 0x7f08046e;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08046f;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080470;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080471;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080472;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080473;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080474;
    /**
     * The mtrl_ names take the ten consecutive values 0x7f08049f to 0x7f0804a8.
     * navigation_empty_icon follows at 0x7f0804aa, so 0x7f0804a9 is unused here.
     */
    public static final int mtrl_dialog_background = 0x7f08049f;
    public static final int mtrl_dropdown_arrow = 0x7f0804a0;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0804a1;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0804a2;
    public static final int mtrl_ic_cancel = 0x7f0804a3;
    public static final int mtrl_ic_error = 0x7f0804a4;
    public static final int mtrl_navigation_bar_item_background = 0x7f0804a5;
    public static final int mtrl_popupmenu_background = 0x7f0804a6;
    public static final int mtrl_popupmenu_background_dark = 0x7f0804a7;
    public static final int mtrl_tabs_default_indicator = 0x7f0804a8;
    public static final int navigation_empty_icon = 0x7f0804aa;
    public static final int no_banner = 0x7f0804b0;
    /**
     * From notification_action_background through notify_panel_notification_icon_bg, twelve fields
     * hold the twelve consecutive values 0x7f0804b4 to 0x7f0804bf.
     */
    public static final int notification_action_background = 0x7f0804b4;
    public static final int notification_bg = 0x7f0804b5;
    public static final int notification_bg_low = 0x7f0804b6;
    public static final int notification_bg_low_normal = 0x7f0804b7;
    public static final int notification_bg_low_pressed = 0x7f0804b8;
    public static final int notification_bg_normal = 0x7f0804b9;
    public static final int notification_bg_normal_pressed = 0x7f0804ba;
    public static final int notification_icon_background = 0x7f0804bb;
    public static final int notification_template_icon_bg = 0x7f0804bc;
    public static final int notification_template_icon_low_bg = 0x7f0804bd;
    public static final int notification_tile_bg = 0x7f0804be;
    public static final int notify_panel_notification_icon_bg = 0x7f0804bf;
    public static final int smtv_toast_bg = 0x7f080591;
    public static final int splash_pic = 0x7f080592;
    public static final int test_custom_background = 0x7f08059f;
    public static final int tooltip_frame_dark = 0x7f0805a7;
    public static final int tooltip_frame_light = 0x7f0805a8;
    public static final int tve_account_button = 0x7f0805ae;
    public static final int white_radius = 0x7f0805dd;

    static {
        // Runs once, during class initialization, which the first read of any of the fourteen
        // blank finals triggers. Reading a field that has a constant initializer does not trigger
        // it, because that value is already compiled into the reader. Code that runs inside class
        // initialization before this block finishes would see the default 0 in these fields. The
        // assignments follow the declaration order, and each value fills a gap between initialized
        // neighbours, so no id repeats.
        c_ui_default_video_bg_h_small = 0x7f08010c;
        c_ui_selector_item_bg_trans = 0x7f080122;
        home_bg_bottombar_item_rectangle = 0x7f0802fb;
        home_bg_bottombar_item_round = 0x7f0802fc;
        home_bg_rounded_box_sel = 0x7f080301;
        // The underscore-suffixed field, one above home_bg_rounded_box_sel's 0x7f080301. Swapping
        // these two lines changes no value, because each assignment names its field explicitly.
        home_bg_rounded_box_sel_ = 0x7f080302;
        home_bottom_icon_message = 0x7f080303;
        home_bottom_icon_message_newmsg = 0x7f080304;
        home_bottom_titile = 0x7f080305;
        home_column_divider = 0x7f080306;
        home_my_account_expired_icon = 0x7f080325;
        home_my_account_login_icon = 0x7f080326;
        home_my_account_nologin_icon = 0x7f080327;
        // Last assignment. A new blank final declared above needs its own line in this block, or
        // compilation fails because the field is never assigned. A new field with an initializer
        // needs no line here.
        home_title_button_selector = 0x7f08032f;
    }
}
