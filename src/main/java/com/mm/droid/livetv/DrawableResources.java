/*
 * Maps each of 466 names to a fixed int value, with no methods and no mutable state. The fields
 * appear in ASCII order of their names, and their values rise strictly in that same order, so no
 * two names share a value. Most fields are compile-time constants set in their own declarations.
 * The remaining 32 are blank finals that the static block at the end assigns once, during class
 * initialization. The rising order holds across both groups, so a name's value always lies between
 * those of its neighbours in the file.
 */
package com.mm.droid.livetv;

/**
 * Being final, the class cannot be subclassed, and with no constructor declared Java supplies a
 * default one, although every member is static. Reading a field that has a constant initializer
 * does not trigger class initialization. The first read of any static-block field does trigger it,
 * and all 32 assignments run before that value is returned.
 */
public final class DrawableResources {

    /**
     * First and lowest value, 2131230728. Because it is a constant variable, the compiler copies
     * 2131230728 into any class that reads it, so a changed literal here only reaches callers once
     * they are recompiled. The same holds for every field below that has an initializer on its own
     * line.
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
     * Ends a gapless run: the 79 names from abc_ab_share_pack_mtrl_alpha to here span 2131230806 −
     * 2131230728 = 78, so each name is exactly one above the last. The next value, activive_code's
     * 2131230850, is 44 higher. So values are not contiguous across the class, and one name's
     * value cannot be worked out from another's by a fixed offset.
     */
    public static final int abc_vector_test = 2131230806;

    public static final int activive_code = 2131230850;

    public static final int adult_enable_focus_bg = 2131230851;

    public static final int arrow = 2131230852;

    public static final int arrow_down_focus = 2131230853;

    public static final int arrow_down_unfocus = 2131230854;

    public static final int arrow_icon = 2131230855;

    /**
     * Values jump 42 from arrow_icon's 2131230855 to 2131230897 here, then avd_hide_password and
     * avd_show_password sit one apart. A steady alphabetical order therefore says nothing about
     * the size of the step between neighbours.
     */
    public static final int avd_hide_password = 2131230897;

    public static final int avd_show_password = 2131230898;

    public static final int back_btn_selector = 2131230900;

    public static final int back_btn_unfocus_enable_bg = 2131230901;

    public static final int back_focus = 2131230902;

    public static final int back_unfocus = 2131230905;

    public static final int banner_focus = 2131230907;

    public static final int banner_selector = 2131230908;

    public static final int bg_adult_goahead = 2131230909;

    public static final int bg_adult_password = 2131230910;

    public static final int bg_combokey_adult_f = 2131230919;

    public static final int bg_combokey_adult_n = 2131230920;

    public static final int bg_combokey_f = 2131230921;

    public static final int bg_combokey_n = 2131230922;

    public static final int bg_delete = 2131230923;

    public static final int bg_delete_focus = 2131230924;

    public static final int bg_epg_item = 2131230926;

    public static final int bg_feedback_selector = 2131230928;

    public static final int bg_key_clear = 2131230938;

    public static final int bg_key_delete = 2131230939;

    public static final int bg_p_exit = 2131230940;

    public static final int bg_playback_finished = 2131230943;

    /**
     * A blank final, so it is not a constant variable; the static block gives it 2131230944. That
     * is one above bg_playback_finished's 2131230943 and below bg_transparent_selector's
     * 2131230950, which keeps the rising order. Unlike its literal neighbours, it cannot be used
     * as a switch case label, since case labels must be constant expressions.
     */
    public static final int bg_popup_menu;

    public static final int bg_transparent_selector = 2131230950;

    public static final int black_background = 2131230954;

    /**
     * Assigned 2131230955 in the static block, between black_background's 2131230954 and
     * box_logo's 2131230957. Callers fetch its value at run time, so changing that assignment
     * reaches them without recompiling them. That is not true of the literal fields around it.
     */
    public static final int bootvideo_curtain;

    public static final int box_logo = 2131230957;

    /**
     * Gets 2131230960 from the static block, one below btn_bg_selector's 2131230961. Java's
     * definite-assignment rules require the static block to assign each blank final exactly once.
     * Dropping its line there, or adding a second, is a compile error.
     */
    public static final int btn_bg_adult_selector;

    public static final int btn_bg_selector = 2131230961;

    public static final int btn_checkbox_checked_mtrl = 2131230962;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230963;

    public static final int btn_checkbox_unchecked_mtrl = 2131230964;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230965;

    public static final int btn_radio_off_mtrl = 2131230966;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230967;

    public static final int btn_radio_on_mtrl = 2131230968;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230969;

    public static final int btn_selected_bg = 2131230970;

    public static final int btn_unfocus_bg_adult = 2131230971;

    public static final int btn_unfocus_enable_bg = 2131230972;

    /**
     * The eleven names from btn_checkbox_checked_mtrl at 2131230962 to btn_unfocus_enable_bg at
     * 2131230972 are consecutive, a span of 10. This value, 2131231024, is 52 above the end of
     * that run.
     */
    public static final int cancel_focused = 2131231024;

    public static final int cancel_unfocused = 2131231025;

    public static final int catch_up_bg = 2131231026;

    public static final int catch_up_mc_progress = 2131231027;

    public static final int catch_up_mc_selector = 2131231028;

    public static final int catch_up_tve_progress = 2131231029;

    public static final int catch_up_tve_selector = 2131231030;

    public static final int catchup_4_icon = 2131231031;

    public static final int catchup_6_icon = 2131231032;

    public static final int cb_bg = 2131231033;

    public static final int circle_view = 2131231040;

    public static final int circle_view_epg = 2131231041;

    public static final int click_tologin = 2131231042;

    public static final int date_selected_bg = 2131231070;

    public static final int date_unselected_bg = 2131231071;

    public static final int date_unselected_enabled_bg = 2131231072;

    public static final int delete_icon = 2131231078;

    public static final int delete_icon_focus = 2131231079;

    /**
     * design_fab_background through design_snackbar_background take 2131231080 to 2131231084, five
     * consecutive values. They follow delete_icon and delete_icon_focus at 2131231078 and
     * 2131231079, so seven names in a row run without a gap.
     */
    public static final int design_fab_background = 2131231080;

    public static final int design_ic_visibility = 2131231081;

    public static final int design_ic_visibility_off = 2131231082;

    public static final int design_password_eye = 2131231083;

    public static final int design_snackbar_background = 2131231084;

    /**
     * Static-block value 2131231088, four above design_snackbar_background's 2131231084 and two
     * below dialog_black_bg's 2131231090. If the class has not yet been initialized, reading this
     * field runs the whole static block first.
     */
    public static final int detected;

    public static final int dialog_black_bg = 2131231090;

    public static final int dialog_btn_bg_selector = 2131231091;

    public static final int disable_focused_bg = 2131231092;

    public static final int edit_bg = 2131231093;

    public static final int edit_color_cursor = 2131231094;

    public static final int enable_focus_bg = 2131231100;

    public static final int enable_focus_bg_adult = 2131231101;

    public static final int epg_date_divider = 2131231102;

    public static final int epg_dialog_bg = 2131231103;

    public static final int epg_nodata_bg = 2131231104;

    public static final int epg_playstatus_bg = 2131231105;

    public static final int epg_statusfly_bg = 2131231106;

    public static final int et_cursor = 2131231110;

    public static final int exit_bg = 2131231111;

    public static final int exit_cancel_bg = 2131231113;

    public static final int exit_sure_bg = 2131231114;

    /**
     * From 2131231115 here to exo_styled_controls_vr at 2131231193, the 79 names step by one, a
     * span of 78. This run has the same length as the first block of the class.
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

    public static final int expired_dialog_bg = 2131231194;

    /**
     * A blank final set to 2131231195 in the static block, one above expired_dialog_bg's
     * 2131231194; favorite_epg_bg follows at 2131231197. Inside the static block, reading it by
     * simple name before its assignment line is a compile error under Java's definite-assignment
     * rules.
     */
    public static final int fail;

    public static final int favorite_epg_bg = 2131231197;

    public static final int feedback_num_bg = 2131231211;

    public static final int feedback_title_bg = 2131231218;

    public static final int feedback_title_bg_select = 2131231219;

    /**
     * 2131231467 is 248 above feedback_title_bg_select's 2131231219. That is the widest step
     * between neighbouring names in the class, so large holes in the value range carry no signal
     * about the names around them.
     */
    public static final int focus_btn_login = 2131231467;

    public static final int focus_login = 2131231468;

    public static final int focus_recharge_et = 2131231469;

    public static final int focus_register = 2131231470;

    public static final int gray_focus_bg = 2131231474;

    public static final int gray_radius = 2131231475;

    public static final int green_stroke_et = 2131231477;

    /**
     * 2131231551, 74 above green_stroke_et's 2131231477; ic_arrow_down_24dp follows at 2131231552.
     */
    public static final int hub = 2131231551;

    public static final int ic_arrow_down_24dp = 2131231552;

    public static final int ic_launcher = 2131231590;

    public static final int ic_launcher_freetrial = 2131231591;

    public static final int ic_triangle_left = 2131231622;

    public static final int ic_triangle_right = 2131231623;

    public static final int icon_blue = 2131231628;

    /**
     * Static-block value 2131231630, between icon_blue's 2131231628 and icon_white's 2131231631.
     * As a static final int, it cannot change once class initialization ends, so a local copy of
     * it stays equal to the field.
     */
    public static final int icon_transport;

    public static final int icon_white = 2131231631;

    public static final int internet_icon = 2131231635;

    /**
     * From here at 2131231642 to lb_text_dot_two_small at 2131231691, the values are gapless: 50
     * names with a span of 49.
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
     * This field and the eight leftmenu_icon_ fields below are all blank finals. The static block
     * gives them 2131231693 through 2131231701 in one unbroken run, and leftmenu_selector,
     * assigned in its declaration, continues at 2131231702. Moving a field between the static
     * block and a declaration initializer keeps its value but switches it between being inlined
     * and being read at run time.
     */
    public static final int leftmenu_adult_selector;

    public static final int leftmenu_icon_channel;

    public static final int leftmenu_icon_favorite;

    public static final int leftmenu_icon_info;

    public static final int leftmenu_icon_lock;

    public static final int leftmenu_icon_myaccount;

    public static final int leftmenu_icon_phonelogin;

    public static final int leftmenu_icon_search;

    public static final int leftmenu_icon_subscribe;

    public static final int leftmenu_selector = 2131231702;

    public static final int list_focus_bg = 2131231704;

    public static final int live_load_main_unfocus = 2131231705;

    public static final int load_btn_selector = 2131231706;

    public static final int load_et_adult_selector = 2131231707;

    /**
     * 2131231708 comes from the static block, between load_et_adult_selector's 2131231707 and
     * load_more_user_selector's 2131231709. The eight names from list_focus_bg at 2131231704 to
     * loading_bg1 at 2131231711 have no gaps across both kinds of assignment.
     */
    public static final int load_et_selector;

    public static final int load_more_user_selector = 2131231709;

    public static final int load_register_selector = 2131231710;

    public static final int loading_bg1 = 2131231711;

    public static final int loading_dialog_background = 2131231712;

    public static final int logcat_bg = 2131231715;

    public static final int login_bg_selector_confirm = 2131231716;

    public static final int login_bg_selector_enable = 2131231717;

    public static final int login_edittext_bg = 2131231718;

    /**
     * Static-block value 2131231849, 131 above login_edittext_bg's 2131231718 and 12 below
     * mediacontroller_button's 2131231861.
     */
    public static final int main_bg;

    /**
     * The eleven mediacontroller_ names take 2131231861 through 2131231871, a span of 10, so they
     * are consecutive. menu_bg then resumes two higher, at 2131231873.
     */
    public static final int mediacontroller_button = 2131231861;

    public static final int mediacontroller_pause = 2131231862;

    public static final int mediacontroller_play = 2131231863;

    public static final int mediacontroller_progress = 2131231864;

    public static final int mediacontroller_progress_primary = 2131231865;

    public static final int mediacontroller_progress_secondary = 2131231866;

    public static final int mediacontroller_selector = 2131231867;

    public static final int mediacontroller_selector_disabled = 2131231868;

    public static final int mediacontroller_selector_focused = 2131231869;

    public static final int mediacontroller_selector_normal = 2131231870;

    public static final int mediacontroller_selector_pressed = 2131231871;

    public static final int menu_bg = 2131231873;

    public static final int menu_child_bg = 2131231874;

    public static final int more_user_icon = 2131231902;

    public static final int navigation_empty_icon = 2131231914;

    /**
     * From here at 2131231920 to osd_date_selecter_bg at 2131231937, 18 names span 17 with no gap.
     * This includes the whole notification_ group, 2131231924 through 2131231935.
     */
    public static final int no_banner = 2131231920;

    public static final int no_sign_prompt = 2131231921;

    public static final int normals_stroke = 2131231922;

    public static final int normals_stroke_et = 2131231923;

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

    public static final int osd_date_selecter = 2131231936;

    public static final int osd_date_selecter_bg = 2131231937;

    public static final int p_adult_goahead_focus = 2131231941;

    public static final int p_adult_password_focus = 2131231942;

    public static final int p_exit_bg2 = 2131231943;

    public static final int p_exit_focus3 = 2131231944;

    public static final int p_exit_focus4 = 2131231945;

    public static final int p_exit_unfocus3 = 2131231946;

    public static final int p_exit_unfocus4 = 2131231947;

    /**
     * p_loading_01 through p_loading_12 take 2131231948 through 2131231959: the span is 11 for
     * twelve names. So for these values p_loading_01 + (n − 1) equals p_loading_n; for example, n
     * = 5 gives 2131231952, which is p_loading_05. That sum holds only while the twelve stay
     * consecutive.
     */
    public static final int p_loading_01 = 2131231948;

    public static final int p_loading_02 = 2131231949;

    public static final int p_loading_03 = 2131231950;

    public static final int p_loading_04 = 2131231951;

    public static final int p_loading_05 = 2131231952;

    public static final int p_loading_06 = 2131231953;

    public static final int p_loading_07 = 2131231954;

    public static final int p_loading_08 = 2131231955;

    public static final int p_loading_09 = 2131231956;

    public static final int p_loading_10 = 2131231957;

    public static final int p_loading_11 = 2131231958;

    public static final int p_loading_12 = 2131231959;

    public static final int p_network_bg2 = 2131231960;

    public static final int p_prompt = 2131231961;

    public static final int p_rotate2 = 2131231962;

    public static final int p_rotate_bg = 2131231963;

    public static final int p_volume_dot = 2131231964;

    public static final int p_volume_slient = 2131231965;

    /**
     * A blank final set to 2131231966 in the static block, one above p_volume_slient's 2131231965;
     * play_back follows at 2131231969.
     */
    public static final int pass;

    public static final int play_back = 2131231969;

    /**
     * play_icon at 2131231970 and play_pause_none at 2131231971 both come from the static block.
     * They sit between play_back's 2131231969 and player_loading's 2131231972, giving four
     * consecutive values that mix both ways of assigning.
     */
    public static final int play_icon;

    public static final int play_pause_none;

    public static final int player_loading = 2131231972;

    public static final int playfocus_bg = 2131231973;

    public static final int pop_back = 2131231974;

    /**
     * The five popmenu_ fields get 2131231979 to 2131231983 in the static block. popup_dialog_bg
     * then follows at 2131231984 as a literal, so the run continues unbroken into constant fields.
     */
    public static final int popmenu_about_noraml;

    public static final int popmenu_epg_noraml;

    public static final int popmenu_favorite_noraml;

    public static final int popmenu_favorite_save;

    public static final int popmenu_feedback_noraml;

    public static final int popup_dialog_bg = 2131231984;

    public static final int preference_list_divider_material = 2131231985;

    /**
     * Static-block value 2131232004, directly below program_focus's 2131232005. From here to
     * prompt at 2131232016, thirteen names cover a span of 12, so this run is gapless.
     */
    public static final int program_adult_selector;

    public static final int program_focus = 2131232005;

    public static final int program_focus2 = 2131232006;

    public static final int program_focus3 = 2131232007;

    public static final int program_icon_selector = 2131232008;

    public static final int program_list = 2131232009;

    public static final int program_playback_icon = 2131232010;

    public static final int program_selector = 2131232011;

    public static final int program_unfocus = 2131232012;

    public static final int progressbar_mini = 2131232013;

    public static final int progressbar_play = 2131232014;

    public static final int progressbar_playback = 2131232015;

    public static final int prompt = 2131232016;

    public static final int r3 = 2131232025;

    public static final int r4 = 2131232026;

    public static final int recharge_alert_bg = 2131232027;

    public static final int recharge_alert_sure_bg = 2131232028;

    public static final int recharge_btn_bg_selector = 2131232029;

    public static final int recharge_edittext_bg = 2131232030;

    /**
     * recharge_full at 2131232031 and recharge_mini_full at 2131232033 come from the static block.
     * They are interleaved with literal fields: recharge_edittext_bg at 2131232030,
     * recharge_input_bg at 2131232032 and rechargemini_bg at 2131232034. Declaration order, not
     * the way a field is assigned, is what tracks the values.
     */
    public static final int recharge_full;

    public static final int recharge_input_bg = 2131232032;

    public static final int recharge_mini_full;

    public static final int rechargemini_bg = 2131232034;

    public static final int search_key_bg = 2131232042;

    public static final int server = 2131232060;

    /**
     * Static-block value 2131232144, 84 above server's 2131232060 and 5 below submit_selector's
     * 2131232149.
     */
    public static final int show_mode_bg;

    public static final int submit_selector = 2131232149;

    public static final int submit_unfocus = 2131232150;

    public static final int subscribe_btn_bg_selector = 2131232151;

    public static final int subscribe_focus_bg = 2131232152;

    public static final int sure_focused = 2131232154;

    public static final int sure_unfocused = 2131232155;

    public static final int toast_bg = 2131232163;

    public static final int tooltip_frame_dark = 2131232167;

    public static final int tooltip_frame_light = 2131232168;

    public static final int trial_bg = 2131232169;

    /**
     * Static-block value 2131232171, two above trial_bg's 2131232169, with tve_menu_playback_icon
     * following at 2131232177. ASCII order puts tv_source before tve_ because the underscore, code
     * 95, sorts below the letter e, code 101. The values follow that same order.
     */
    public static final int tv_source;

    public static final int tve_menu_playback_icon = 2131232177;

    /**
     * 2131232178 from the static block, one above tve_menu_playback_icon. The literal unfocus_
     * fields then run from 2131232181 to 2131232185.
     */
    public static final int undetect;

    public static final int unfocus_dialog_btn_bg = 2131232181;

    public static final int unfocus_enable_bg = 2131232182;

    public static final int unfocus_more_user_enable_bg = 2131232183;

    public static final int unfocus_recharge_btn = 2131232184;

    public static final int unfocus_register = 2131232185;

    /**
     * The last static-block field, at 2131232186, directly before user_unfocus's 2131232187.
     */
    public static final int unknown;

    public static final int user_unfocus = 2131232187;

    public static final int useritem_bg_selector = 2131232188;

    public static final int verify_bg_selector = 2131232190;

    public static final int verify_unfocus = 2131232191;

    public static final int vod_load_animation = 2131232219;

    public static final int white_radius = 2131232221;

    public static final int yellow_stroke = 2131232222;

    /**
     * Last and highest value, 2131232223. All 466 values fall between 2131230728 and this one, a
     * span of 1495. They are all positive and fit in an int, whose maximum of 2147483647 is
     * 16251424 above this value.
     */
    public static final int yw_1222_0335 = 2131232223;

    // Assigned at class initialization, so callers read these at run time instead of inlining them.
    static {
        // The 32 assignments follow declaration order, so each value sits next to its field's
        // neighbours. No line here reads another field, so reordering the lines would not change
        // any resulting value.
        bg_popup_menu = 2131230944;
        bootvideo_curtain = 2131230955;
        btn_bg_adult_selector = 2131230960;
        detected = 2131231088;
        fail = 2131231195;
        icon_transport = 2131231630;
        leftmenu_adult_selector = 2131231693;
        leftmenu_icon_channel = 2131231694;
        leftmenu_icon_favorite = 2131231695;
        leftmenu_icon_info = 2131231696;
        leftmenu_icon_lock = 2131231697;
        leftmenu_icon_myaccount = 2131231698;
        leftmenu_icon_phonelogin = 2131231699;
        leftmenu_icon_search = 2131231700;
        leftmenu_icon_subscribe = 2131231701;
        load_et_selector = 2131231708;
        main_bg = 2131231849;
        pass = 2131231966;
        play_icon = 2131231970;
        play_pause_none = 2131231971;
        popmenu_about_noraml = 2131231979;
        popmenu_epg_noraml = 2131231980;
        popmenu_favorite_noraml = 2131231981;
        popmenu_favorite_save = 2131231982;
        popmenu_feedback_noraml = 2131231983;
        program_adult_selector = 2131232004;
        recharge_full = 2131232031;
        recharge_mini_full = 2131232033;
        show_mode_bg = 2131232144;
        tv_source = 2131232171;
        undetect = 2131232178;
        // Final assignment. Once the block completes, all 32 blank finals hold their values, and
        // those values cannot change for as long as the class stays loaded.
        unknown = 2131232186;
    }

}
