/*
 * Holds named int constants that other code reads through the class name, so a number can be
 * picked by field name instead of written out. Every field is public static final and there are no
 * methods, so there is no call order and no state that changes after class initialization. The
 * values rise strictly from the first field to the last, in runs of consecutive integers separated
 * by jumps, so no two fields share a value. Most fields are compile-time constants whose literals
 * are copied into the code that uses them. The two fields set in the static block are instead read
 * from this class at run time.
 */
package com.cv.media.profile2;

/**
 * Declared final with only static members, so it cannot be subclassed and carries no instance
 * state. Constant-valued static finals are inlined where they are used. After a value here is
 * edited, code compiled earlier against this class keeps the old literal until it is recompiled.
 */
public final class DrawableIds {

    /**
     * First run: from here through abc_vector_test the values go from 2131230728 to 2131230806 in
     * steps of one, so 79 lines hold 79 values. Within a run, adding an offset to one field gives
     * another. For example, this value plus 3 is 2131230731, the value of abc_btn_check_material.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    public static final int abc_btn_check_material_anim = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_material_anim = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;
    public static final int abc_ic_voice_search_api_material = 2131230761;
    public static final int abc_item_background_holo_dark = 2131230762;
    public static final int abc_item_background_holo_light = 2131230763;
    public static final int abc_list_divider_material = 2131230764;
    public static final int abc_list_divider_mtrl_alpha = 2131230765;
    public static final int abc_list_focused_holo = 2131230766;
    public static final int abc_list_longpressed_holo = 2131230767;
    public static final int abc_list_pressed_holo_dark = 2131230768;
    public static final int abc_list_pressed_holo_light = 2131230769;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230770;
    public static final int abc_list_selector_background_transition_holo_light = 2131230771;
    public static final int abc_list_selector_disabled_holo_dark = 2131230772;
    public static final int abc_list_selector_disabled_holo_light = 2131230773;
    public static final int abc_list_selector_holo_dark = 2131230774;
    public static final int abc_list_selector_holo_light = 2131230775;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
    public static final int abc_popup_background_mtrl_mult = 2131230777;
    public static final int abc_ratingbar_indicator_material = 2131230778;
    public static final int abc_ratingbar_material = 2131230779;
    public static final int abc_ratingbar_small_material = 2131230780;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230783;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230785;
    public static final int abc_seekbar_thumb_material = 2131230786;
    public static final int abc_seekbar_tick_mark_material = 2131230787;
    public static final int abc_seekbar_track_material = 2131230788;
    public static final int abc_spinner_mtrl_am_alpha = 2131230789;
    public static final int abc_spinner_textfield_background_material = 2131230790;
    public static final int abc_star_black_48dp = 2131230791;
    public static final int abc_star_half_black_48dp = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl = 2131230799;
    public static final int abc_text_select_handle_right_mtrl = 2131230800;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230801;
    public static final int abc_textfield_default_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_material = 2131230805;
    /**
     * Last value of the first run. Adding one gives 2131230807, which no field in this class
     * holds. The next field jumps to 2131230897, a gap of 91, so offset arithmetic that crosses
     * from one run into the next lands on a value with no field.
     */
    public static final int abc_vector_test = 2131230806;
    /**
     * A run of two, 2131230897 and 2131230898.
     */
    public static final int avd_hide_password = 2131230897;
    public static final int avd_show_password = 2131230898;
    /**
     * Eight consecutive values, 2131230962 through 2131230969, after a jump of 64 from
     * avd_show_password.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230962;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230963;
    public static final int btn_checkbox_unchecked_mtrl = 2131230964;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230965;
    public static final int btn_radio_off_mtrl = 2131230966;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230967;
    public static final int btn_radio_on_mtrl = 2131230968;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230969;
    /**
     * Fifty consecutive values, 2131230974 through 2131231023, one per line down to
     * c_ui_wifi_icon. The run starts five above btn_radio_on_to_off_mtrl_animation, so 2131230970
     * to 2131230973 belong to no field here.
     */
    public static final int c_ui_audio_icon = 2131230974;
    public static final int c_ui_bg_common_dialog = 2131230975;
    public static final int c_ui_bg_dialog_button = 2131230976;
    public static final int c_ui_bg_filter_item_selector = 2131230977;
    public static final int c_ui_bg_filter_item_selector2 = 2131230978;
    public static final int c_ui_bg_focus_scale_button = 2131230979;
    public static final int c_ui_bg_guide = 2131230980;
    public static final int c_ui_circle_edit = 2131230981;
    public static final int c_ui_connected_icon = 2131230982;
    public static final int c_ui_default_film_img = 2131230983;
    public static final int c_ui_default_list_head = 2131230984;
    public static final int c_ui_default_live_bg = 2131230985;
    public static final int c_ui_default_video_bg = 2131230986;
    public static final int c_ui_default_video_bg_h = 2131230987;
    public static final int c_ui_default_video_bg_h_small = 2131230988;
    public static final int c_ui_default_video_bg_small = 2131230989;
    public static final int c_ui_film_name_bg_h = 2131230990;
    public static final int c_ui_film_name_bg_n = 2131230991;
    public static final int c_ui_icon_star_empty = 2131230992;
    public static final int c_ui_icon_star_fill = 2131230993;
    public static final int c_ui_loading_dialog_bg = 2131230994;
    public static final int c_ui_mfc_album_delete_icon = 2131230995;
    public static final int c_ui_mfc_frequent_use_clear_focus_icon = 2131230996;
    public static final int c_ui_mfc_frequent_use_clear_icon = 2131230997;
    public static final int c_ui_mfc_tag_icon = 2131230998;
    public static final int c_ui_net_icon = 2131230999;
    public static final int c_ui_no_connected_icon = 2131231000;
    public static final int c_ui_nointernet_icon = 2131231001;
    public static final int c_ui_pb_loading_icon = 2131231002;
    public static final int c_ui_ph_fail = 2131231003;
    public static final int c_ui_ph_fail_horizental = 2131231004;
    public static final int c_ui_ph_horizontal = 2131231005;
    public static final int c_ui_ph_vertical = 2131231006;
    public static final int c_ui_progress_loading_circle_draw = 2131231007;
    public static final int c_ui_rating_corner_white = 2131231008;
    public static final int c_ui_rating_star_icon = 2131231009;
    public static final int c_ui_selector_item_bg_trans = 2131231010;
    public static final int c_ui_shape_edittext_bg = 2131231011;
    public static final int c_ui_shape_orange_corner = 2131231012;
    public static final int c_ui_subtitles_icon = 2131231013;
    public static final int c_ui_title_divider_line = 2131231014;
    public static final int c_ui_title_icon = 2131231015;
    public static final int c_ui_video_bottom_gradient_mask = 2131231016;
    public static final int c_ui_video_duration_bg = 2131231017;
    public static final int c_ui_video_textbg_selector = 2131231018;
    public static final int c_ui_video_textcolor_selector = 2131231019;
    public static final int c_ui_white_arrow_down_24 = 2131231020;
    public static final int c_ui_white_arrow_right_24 = 2131231021;
    public static final int c_ui_white_right_arrow = 2131231022;
    public static final int c_ui_wifi_icon = 2131231023;
    /**
     * Five consecutive values, 2131231080 through 2131231084, after a jump of 57 from
     * c_ui_wifi_icon.
     */
    public static final int design_fab_background = 2131231080;
    public static final int design_ic_visibility = 2131231081;
    public static final int design_ic_visibility_off = 2131231082;
    public static final int design_password_eye = 2131231083;
    public static final int design_snackbar_background = 2131231084;
    /**
     * The longest run after the first: 79 consecutive values from 2131231115 to 2131231193, ending
     * at exo_styled_controls_vr. It starts 31 above design_snackbar_background.
     */
    public static final int exo_controls_fastforward = 2131231115;
    public static final int exo_controls_fullscreen_enter = 2131231116;
    public static final int exo_controls_fullscreen_exit = 2131231117;
    public static final int exo_controls_next = 2131231118;
    public static final int exo_controls_pause = 2131231119;
    public static final int exo_controls_play = 2131231120;
    public static final int exo_controls_previous = 2131231121;
    public static final int exo_controls_repeat_all = 2131231122;
    public static final int exo_controls_repeat_off = 2131231123;
    public static final int exo_controls_repeat_one = 2131231124;
    public static final int exo_controls_rewind = 2131231125;
    public static final int exo_controls_shuffle_off = 2131231126;
    public static final int exo_controls_shuffle_on = 2131231127;
    public static final int exo_controls_vr = 2131231128;
    public static final int exo_edit_mode_logo = 2131231129;
    public static final int exo_ic_audiotrack = 2131231130;
    public static final int exo_ic_check = 2131231131;
    public static final int exo_ic_chevron_left = 2131231132;
    public static final int exo_ic_chevron_right = 2131231133;
    public static final int exo_ic_default_album_image = 2131231134;
    public static final int exo_ic_forward = 2131231135;
    public static final int exo_ic_fullscreen_enter = 2131231136;
    public static final int exo_ic_fullscreen_exit = 2131231137;
    public static final int exo_ic_pause_circle_filled = 2131231138;
    public static final int exo_ic_play_circle_filled = 2131231139;
    public static final int exo_ic_rewind = 2131231140;
    public static final int exo_ic_settings = 2131231141;
    public static final int exo_ic_skip_next = 2131231142;
    public static final int exo_ic_skip_previous = 2131231143;
    public static final int exo_ic_speed = 2131231144;
    public static final int exo_ic_subtitle_off = 2131231145;
    public static final int exo_ic_subtitle_on = 2131231146;
    public static final int exo_icon_circular_play = 2131231147;
    public static final int exo_icon_fastforward = 2131231148;
    public static final int exo_icon_fullscreen_enter = 2131231149;
    public static final int exo_icon_fullscreen_exit = 2131231150;
    public static final int exo_icon_next = 2131231151;
    /**
     * Worked example within this run: exo_icon_pause is 2131231152 and exo_icon_play is
     * 2131231153. Stepping between them is plus or minus one, but only because both sit inside the
     * same consecutive run.
     */
    public static final int exo_icon_pause = 2131231152;
    public static final int exo_icon_play = 2131231153;
    public static final int exo_icon_previous = 2131231154;
    public static final int exo_icon_repeat_all = 2131231155;
    public static final int exo_icon_repeat_off = 2131231156;
    public static final int exo_icon_repeat_one = 2131231157;
    public static final int exo_icon_rewind = 2131231158;
    public static final int exo_icon_shuffle_off = 2131231159;
    public static final int exo_icon_shuffle_on = 2131231160;
    public static final int exo_icon_stop = 2131231161;
    public static final int exo_icon_vr = 2131231162;
    public static final int exo_notification_fastforward = 2131231163;
    public static final int exo_notification_next = 2131231164;
    public static final int exo_notification_pause = 2131231165;
    public static final int exo_notification_play = 2131231166;
    public static final int exo_notification_previous = 2131231167;
    public static final int exo_notification_rewind = 2131231168;
    public static final int exo_notification_small_icon = 2131231169;
    public static final int exo_notification_stop = 2131231170;
    public static final int exo_rounded_rectangle = 2131231171;
    public static final int exo_styled_controls_audiotrack = 2131231172;
    public static final int exo_styled_controls_check = 2131231173;
    public static final int exo_styled_controls_fastforward = 2131231174;
    public static final int exo_styled_controls_fullscreen_enter = 2131231175;
    public static final int exo_styled_controls_fullscreen_exit = 2131231176;
    public static final int exo_styled_controls_next = 2131231177;
    public static final int exo_styled_controls_overflow_hide = 2131231178;
    public static final int exo_styled_controls_overflow_show = 2131231179;
    public static final int exo_styled_controls_pause = 2131231180;
    public static final int exo_styled_controls_play = 2131231181;
    public static final int exo_styled_controls_previous = 2131231182;
    public static final int exo_styled_controls_repeat_all = 2131231183;
    public static final int exo_styled_controls_repeat_off = 2131231184;
    public static final int exo_styled_controls_repeat_one = 2131231185;
    public static final int exo_styled_controls_rewind = 2131231186;
    public static final int exo_styled_controls_settings = 2131231187;
    public static final int exo_styled_controls_shuffle_off = 2131231188;
    public static final int exo_styled_controls_shuffle_on = 2131231189;
    public static final int exo_styled_controls_speed = 2131231190;
    public static final int exo_styled_controls_subtitle_off = 2131231191;
    public static final int exo_styled_controls_subtitle_on = 2131231192;
    public static final int exo_styled_controls_vr = 2131231193;
    /**
     * Blank final: there is no initializer here, and the value comes from the static block below.
     * Because it is not a constant variable, uses of it are not replaced by a literal at compile
     * time; they read this field at run time. It also cannot appear as a switch case label or an
     * annotation value. Its value, 2131231556, still falls between exo_styled_controls_vr
     * (2131231193) and ic_clock_black_24dp (2131231560), which keeps the ascending order.
     */
    public static final int ic_backtotop_grey;
    /**
     * From here the values are sparse: 2131231560, 2131231570, 2131231571, 2131231587, then a run
     * of four from 2131231598 to 2131231601, then 2131231605 and 2131231629. Only the short runs
     * in this stretch allow offset arithmetic.
     */
    public static final int ic_clock_black_24dp = 2131231560;
    public static final int ic_default_horizontal_film = 2131231570;
    public static final int ic_default_vertical_film = 2131231571;
    public static final int ic_keyboard_black_24dp = 2131231587;
    public static final int ic_mtrl_checked_circle = 2131231598;
    public static final int ic_mtrl_chip_checked_black = 2131231599;
    public static final int ic_mtrl_chip_checked_circle = 2131231600;
    public static final int ic_mtrl_chip_close_circle = 2131231601;
    public static final int ic_poster_notavailable = 2131231605;
    public static final int icon_loading = 2131231629;
    /**
     * Fifty consecutive values, 2131231642 through 2131231691, ending at lb_text_dot_two_small.
     * The run starts 13 above icon_loading.
     */
    public static final int lb_action_bg = 2131231642;
    public static final int lb_action_bg_focused = 2131231643;
    public static final int lb_background = 2131231644;
    public static final int lb_card_foreground = 2131231645;
    public static final int lb_card_shadow_focused = 2131231646;
    public static final int lb_card_shadow_normal = 2131231647;
    public static final int lb_control_button_primary = 2131231648;
    public static final int lb_control_button_secondary = 2131231649;
    public static final int lb_headers_right_fading = 2131231650;
    public static final int lb_ic_actions_right_arrow = 2131231651;
    public static final int lb_ic_cc = 2131231652;
    public static final int lb_ic_fast_forward = 2131231653;
    public static final int lb_ic_fast_rewind = 2131231654;
    public static final int lb_ic_guidedactions_item_chevron = 2131231655;
    public static final int lb_ic_hq = 2131231656;
    public static final int lb_ic_in_app_search = 2131231657;
    public static final int lb_ic_loop = 2131231658;
    public static final int lb_ic_loop_one = 2131231659;
    public static final int lb_ic_more = 2131231660;
    public static final int lb_ic_nav_arrow = 2131231661;
    public static final int lb_ic_pause = 2131231662;
    public static final int lb_ic_pip = 2131231663;
    public static final int lb_ic_play = 2131231664;
    public static final int lb_ic_play_fit = 2131231665;
    public static final int lb_ic_playback_loop = 2131231666;
    public static final int lb_ic_replay = 2131231667;
    public static final int lb_ic_sad_cloud = 2131231668;
    public static final int lb_ic_search_mic = 2131231669;
    public static final int lb_ic_search_mic_out = 2131231670;
    public static final int lb_ic_shuffle = 2131231671;
    public static final int lb_ic_skip_next = 2131231672;
    public static final int lb_ic_skip_previous = 2131231673;
    public static final int lb_ic_stop = 2131231674;
    public static final int lb_ic_thumb_down = 2131231675;
    public static final int lb_ic_thumb_down_outline = 2131231676;
    public static final int lb_ic_thumb_up = 2131231677;
    public static final int lb_ic_thumb_up_outline = 2131231678;
    public static final int lb_in_app_search_bg = 2131231679;
    public static final int lb_in_app_search_shadow_focused = 2131231680;
    public static final int lb_in_app_search_shadow_normal = 2131231681;
    public static final int lb_onboarding_start_button_background = 2131231682;
    public static final int lb_playback_now_playing_bar = 2131231683;
    public static final int lb_playback_progress_bar = 2131231684;
    public static final int lb_search_orb = 2131231685;
    public static final int lb_selectable_item_rounded_rect = 2131231686;
    public static final int lb_speech_orb = 2131231687;
    public static final int lb_text_dot_one = 2131231688;
    public static final int lb_text_dot_one_small = 2131231689;
    public static final int lb_text_dot_two = 2131231690;
    public static final int lb_text_dot_two_small = 2131231691;
    /**
     * A pair, 2131231713 and 2131231714, after a jump of 22 from lb_text_dot_two_small.
     */
    public static final int loading_dialog_progressbar = 2131231713;
    public static final int loading_progress = 2131231714;
    /**
     * Eleven consecutive values, 2131231850 through 2131231860, after a jump of 136 from
     * loading_progress.
     */
    public static final int marquee_speaker = 2131231850;
    public static final int material_cursor_drawable = 2131231851;
    public static final int material_ic_calendar_black_24dp = 2131231852;
    public static final int material_ic_clear_black_24dp = 2131231853;
    public static final int material_ic_edit_black_24dp = 2131231854;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231855;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231856;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231857;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231858;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231859;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231860;
    /**
     * Ten consecutive values, 2131231903 through 2131231912. The next field skips 2131231913 and
     * takes 2131231914.
     */
    public static final int mtrl_dialog_background = 2131231903;
    public static final int mtrl_dropdown_arrow = 2131231904;
    public static final int mtrl_ic_arrow_drop_down = 2131231905;
    public static final int mtrl_ic_arrow_drop_up = 2131231906;
    public static final int mtrl_ic_cancel = 2131231907;
    public static final int mtrl_ic_error = 2131231908;
    public static final int mtrl_navigation_bar_item_background = 2131231909;
    public static final int mtrl_popupmenu_background = 2131231910;
    public static final int mtrl_popupmenu_background_dark = 2131231911;
    public static final int mtrl_tabs_default_indicator = 2131231912;
    public static final int navigation_empty_icon = 2131231914;
    /**
     * Twelve consecutive values, 2131231924 through 2131231935.
     */
    public static final int notification_action_background = 2131231924;
    public static final int notification_bg = 2131231925;
    public static final int notification_bg_low = 2131231926;
    public static final int notification_bg_low_normal = 2131231927;
    public static final int notification_bg_low_pressed = 2131231928;
    public static final int notification_bg_normal = 2131231929;
    public static final int notification_bg_normal_pressed = 2131231930;
    public static final int notification_icon_background = 2131231931;
    public static final int notification_template_icon_bg = 2131231932;
    public static final int notification_template_icon_low_bg = 2131231933;
    public static final int notification_tile_bg = 2131231934;
    public static final int notify_panel_notification_icon_bg = 2131231935;
    /**
     * Value 2131231986. The next field, profile_default_btn_selected, gets 2131231990 in the
     * static block, so 2131231987 to 2131231989 belong to no field here.
     */
    public static final int profile_arrow_up = 2131231986;
    /**
     * Second blank final, set to 2131231990 in the static block. As with ic_backtotop_grey, every
     * use reads this field at run time, and the first such read forces this class to initialize. A
     * case label or other place that needs a constant expression cannot name it.
     */
    public static final int profile_default_btn_selected;
    /**
     * Six consecutive values, 2131231992 through 2131231997.
     */
    public static final int profile_delete_normal = 2131231992;
    public static final int profile_delete_selected = 2131231993;
    public static final int profile_downloaded = 2131231994;
    public static final int profile_emptystate = 2131231995;
    public static final int profile_general_delete = 2131231996;
    public static final int profile_item_background = 2131231997;
    /**
     * Five consecutive values, 2131231999 through 2131232003. profile_item_background plus one is
     * 2131231998, which no field holds. So this run does not continue the one above, even though
     * the two sit on neighbouring lines.
     */
    public static final int profile_media_controller_background = 2131231999;
    public static final int profile_progress_large = 2131232000;
    public static final int profile_selector_delete_icon = 2131232001;
    public static final int profile_shape_transparent = 2131232002;
    public static final int profile_video_play = 2131232003;
    /**
     * The last values are sparse: the pair 2131232145 and 2131232146, then 2131232159, the pair
     * 2131232167 and 2131232168, and finally 2131232174.
     */
    public static final int smtv_toast_bg = 2131232145;
    public static final int splash_pic = 2131232146;
    public static final int test_custom_background = 2131232159;
    public static final int tooltip_frame_dark = 2131232167;
    public static final int tooltip_frame_light = 2131232168;
    /**
     * Highest value in the class. Since the values rise strictly, the first and last fields bound
     * the whole range, 2131230728 to 2131232174. That range spans 1447 integers, of which these
     * 339 fields name 339.
     */
    public static final int tve_account_button = 2131232174;

    // Assigned at class initialization so these two are not compile-time constants
    static {
        // A static final without an initializer must be definitely assigned exactly once by the
        // end of static initialization. Removing this line, or assigning the field a second time,
        // is a compile error. Until this line runs the field holds 0, but no other initializer in
        // this class reads it, so outside code sees 2131231556 once initialization completes.
        ic_backtotop_grey = 2131231556;
        // The same rule holds for profile_default_btn_selected. The two assignments do not depend
        // on each other, so their order in the block does not change either value. 2131231990 lies
        // between profile_arrow_up (2131231986) and profile_delete_normal (2131231992).
        profile_default_btn_selected = 2131231990;
    }
}
