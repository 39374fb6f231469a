/*
 * Holds a flat table of named int constants that other code reads as static fields; the class has
 * no behaviour of its own. Most fields get their value in the declaration, but 42 are declared
 * without one and are filled in by the static block at the end. That block runs once, when the
 * class is initialized, before any other class can observe those 42 fields. Declaration order
 * mostly follows rising value, with a few exceptions, so declaration order alone tells nothing
 * about the values.
 */
package com.cv.media.meta;

/**
 * Declared final and given only a private constructor, so outside code can neither subclass nor
 * instantiate it. Every member is a static int, so callers use the class name directly.
 */
public final class DrawableIds {
    /**
     * Not called anywhere in this class. Its only effect is to stop other classes from creating
     * instances, since the class holds nothing but static data.
     */
    private DrawableIds() {
    }

    /**
     * Fields with an initializer like this one are constant variables in Java. Other classes can
     * use them as switch case labels and annotation values, and they take the value when those
     * classes are compiled. The run from here to abc_vector_test is contiguous: each value is one
     * more than the one above it, 79 fields from 2131230728 to 2131230806. For example,
     * abc_btn_check_material is 2131230731, three above abc_ab_share_pack_mtrl_alpha.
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
    public static final int abc_vector_test = 2131230806;
    /**
     * The values jump here from 2131230806 for abc_vector_test to 2131230897, a gap of 91. Runs
     * that look contiguous by name need not be contiguous by value, so new entries should be
     * checked against their neighbours' numbers.
     */
    public static final int avd_hide_password = 2131230897;
    public static final int avd_show_password = 2131230898;
    /**
     * back2 is 2131230899 and background_7 is 2131230906, so the step here is 7, not 1.
     */
    public static final int back2 = 2131230899;
    public static final int background_7 = 2131230906;
    /**
     * Blank final: it has no initializer and reads as 0 until the static block assigns it
     * 2131230936. Because its value does not come from a constant expression, it is not a constant
     * variable, so it cannot be a switch case label or an annotation value. Reading it from
     * another class first triggers this class's initialization. It is declared between 2131230906
     * and 2131230911, out of numeric order.
     */
    public static final int bg_highlight_normal_stars;
    /**
     * This bg_button group is not contiguous: 2131230911, 2131230913, 2131230916, then 2131230927
     * for bg_favorite_button.
     */
    public static final int bg_button_audio_selector = 2131230911;
    public static final int bg_button_common3 = 2131230913;
    public static final int bg_button_resolution_selector = 2131230916;
    public static final int bg_favorite_button = 2131230927;
    public static final int bg_filter_item_selector = 2131230929;
    public static final int bg_filter_item_selector2 = 2131230930;
    /**
     * Blank final assigned 2131230931 in the static block. That fills the slot between
     * bg_filter_item_selector2 (2131230930) and bg_highlight_normal (2131230932), so the three
     * read as a contiguous run even though they are initialized in two places.
     */
    public static final int bg_genres_item;
    public static final int bg_highlight_normal = 2131230932;
    public static final int bg_highlight_normal_detail = 2131230933;
    /**
     * Blank final; the static block gives it 2131230937, the value after bg_highlight_normal_stars
     * (2131230936).
     */
    public static final int bg_highlight_trans;
    public static final int bg_play_source_language_item = 2131230941;
    public static final int bg_play_source_resolution_item = 2131230942;
    /**
     * Both of these are blank finals, set to 2131230934 and 2131230935 in the static block. They
     * are declared after 2131230942 although their values are smaller, so their position here does
     * not reflect their numbers.
     */
    public static final int bg_highlight_normal_list;
    public static final int bg_highlight_normal_list_menu;
    /**
     * Declared before bg_square_box_sel although its value, 2131230947, is one higher than that
     * field's 2131230946. Declaration order and value order differ at this pair.
     */
    public static final int bg_square_box_sel_transparent = 2131230947;
    public static final int bg_square_box_sel = 2131230946;
    public static final int bg_vod_details_button_sel = 2131230951;
    public static final int bg_vod_details_button_unsel = 2131230952;
    public static final int bg_vod_type_left_menu = 2131230953;
    /**
     * Contiguous run of eight values, 2131230962 to 2131230969, one step per field.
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
     * button_focus is 2131230973, so 2131230970 to 2131230972 are not used by any field in this
     * class.
     */
    public static final int button_focus = 2131230973;
    /**
     * The c_ui_ run covers 50 fields with consecutive values from 2131230974 to 2131231023. That
     * includes c_ui_default_video_bg and c_ui_default_video_bg_h_small, whose values come from the
     * static block.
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
    /**
     * Blank final, assigned 2131230986 later. That keeps the sequence 2131230985
     * (c_ui_default_live_bg), 2131230986, 2131230987 (c_ui_default_video_bg_h) unbroken.
     */
    public static final int c_ui_default_video_bg;
    public static final int c_ui_default_video_bg_h = 2131230987;
    /**
     * Blank final, assigned 2131230988 in the static block, between 2131230987 above and
     * 2131230989 below.
     */
    public static final int c_ui_default_video_bg_h_small;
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
     * Value 2131231034, eleven above c_ui_wifi_icon's 2131231023; the next field jumps again to
     * 2131231073.
     */
    public static final int change_icon = 2131231034;
    public static final int de_black_icon = 2131231073;
    public static final int de_orange_icon = 2131231074;
    public static final int default_film_img = 2131231075;
    /**
     * Both are blank finals, assigned 2131231076 and 2131231077 in the static block. They fall
     * between default_film_img (2131231075) and design_fab_background (2131231080).
     */
    public static final int default_head;
    public static final int default_list_head;
    public static final int design_fab_background = 2131231080;
    public static final int design_ic_visibility = 2131231081;
    public static final int design_ic_visibility_off = 2131231082;
    public static final int design_password_eye = 2131231083;
    public static final int design_snackbar_background = 2131231084;
    public static final int details_arrow_right_icon = 2131231085;
    public static final int details_play_icon = 2131231086;
    public static final int details_star_icon = 2131231087;
    public static final int en_black_icon = 2131231098;
    public static final int en_orange_icon = 2131231099;
    /**
     * Blank final, assigned 2131231107. That places it numerically between en_orange_icon
     * (2131231099) and es_black_icon (2131231108), matching its declared position.
     */
    public static final int episode_normal_selector;
    public static final int es_black_icon = 2131231108;
    public static final int es_orange_icon = 2131231109;
    /**
     * The exo_ run is contiguous: 79 fields, each one above the previous, from 2131231115 to
     * 2131231193.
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
    /**
     * film_name_text_f through filter_sleted use 2131231220 to 2131231225; the next field,
     * fr_black_icon, jumps to 2131231471, a gap of 246.
     */
    public static final int film_name_text_f = 2131231220;
    public static final int film_name_text_unf = 2131231221;
    public static final int filter_btn_bg_selector = 2131231222;
    public static final int filter_icon = 2131231223;
    public static final int filter_normal = 2131231224;
    public static final int filter_sleted = 2131231225;
    public static final int fr_black_icon = 2131231471;
    public static final int fr_orange_icon = 2131231472;
    /**
     * The values in this stretch rise unevenly: 2131231476, 2131231481, 2131231482, then
     * 2131231518 for home_line.
     */
    public static final int green_icon = 2131231476;
    public static final int help_nomal = 2131231481;
    public static final int help_selected = 2131231482;
    public static final int home_line = 2131231518;
    /**
     * hot_key_bg through hot_keyboard_icon_delete are consecutive, 2131231539 to 2131231545;
     * hot_search_bg_pic resumes at 2131231548.
     */
    public static final int hot_key_bg = 2131231539;
    public static final int hot_key_bg2 = 2131231540;
    public static final int hot_key_board_back_selector = 2131231541;
    public static final int hot_key_board_bg = 2131231542;
    public static final int hot_key_board_bg2 = 2131231543;
    public static final int hot_key_board_space_selector = 2131231544;
    public static final int hot_keyboard_icon_delete = 2131231545;
    public static final int hot_search_bg_pic = 2131231548;
    public static final int hot_search_overlay_bg = 2131231549;
    public static final int hot_search_overlay_bg_pic = 2131231550;
    public static final int ic_clock_black_24dp = 2131231560;
    /**
     * Blank final, assigned 2131231613. It and ic_rating_flame_white_solid_small (2131231614) are
     * declared ahead of ic_keyboard_backspace_black (2131231585), so this stretch of declarations
     * is not in rising order. With the ic_rating_ fields further down they form the run 2131231609
     * to 2131231614.
     */
    public static final int ic_rating_flame_white_solid;
    public static final int ic_rating_flame_white_solid_small = 2131231614;
    /**
     * The ic_keyboard_ fields are consecutive, 2131231585 to 2131231589, and the ic_mtrl_ ones are
     * 2131231598 to 2131231601.
     */
    public static final int ic_keyboard_backspace_black = 2131231585;
    public static final int ic_keyboard_backspace_white = 2131231586;
    public static final int ic_keyboard_black_24dp = 2131231587;
    public static final int ic_keyboard_space_bar_black = 2131231588;
    public static final int ic_keyboard_space_bar_white = 2131231589;
    public static final int ic_mtrl_checked_circle = 2131231598;
    public static final int ic_mtrl_chip_checked_black = 2131231599;
    public static final int ic_mtrl_chip_checked_circle = 2131231600;
    public static final int ic_mtrl_chip_close_circle = 2131231601;
    /**
     * ic_rating_corner_red (2131231609) through ic_rating_flame_red_solid_small (2131231612)
     * continue directly into the two white flame fields above, at 2131231613 and 2131231614.
     */
    public static final int ic_rating_corner_red = 2131231609;
    public static final int ic_rating_flame_grey_linear = 2131231610;
    public static final int ic_rating_flame_red_solid = 2131231611;
    public static final int ic_rating_flame_red_solid_small = 2131231612;
    /**
     * ic_right_arrow is 2131231618 and icon_loading is 2131231629; the language icon pairs that
     * follow step by one from 2131231636 to 2131231641.
     */
    public static final int ic_right_arrow = 2131231618;
    public static final int icon_loading = 2131231629;
    public static final int it_black_icon = 2131231636;
    public static final int it_orange_icon = 2131231637;
    public static final int ja_black_icon = 2131231638;
    public static final int ja_orange_icon = 2131231639;
    public static final int ko_black_icon = 2131231640;
    public static final int ko_orange_icon = 2131231641;
    /**
     * The lb_ run holds 50 fields with consecutive values from 2131231642 to 2131231691.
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
     * loading_dialog_progressbar and loading_progress are 2131231713 and 2131231714, just below
     * the m_meta_ run.
     */
    public static final int loading_dialog_progressbar = 2131231713;
    public static final int loading_progress = 2131231714;
    /**
     * The m_meta_ run is contiguous from 2131231719 to 2131231767, 49 fields. The three
     * m_meta_starts_name_item_bg_ fields in it take their values from the static block. Most names
     * come in black and orange pairs whose values differ by one.
     */
    public static final int m_meta_1080p_black_icon = 2131231719;
    public static final int m_meta_1080p_orange_icon = 2131231720;
    public static final int m_meta_2160p_black_icon = 2131231721;
    public static final int m_meta_2160p_orange_icon = 2131231722;
    public static final int m_meta_480p_black_icon = 2131231723;
    public static final int m_meta_480p_orange_icon = 2131231724;
    public static final int m_meta_4k_black_icon = 2131231725;
    public static final int m_meta_4k_orange_icon = 2131231726;
    public static final int m_meta_720p_black_icon = 2131231727;
    public static final int m_meta_720p_orange_icon = 2131231728;
    public static final int m_meta_af_black_icon = 2131231729;
    public static final int m_meta_af_orange_icon = 2131231730;
    public static final int m_meta_bg_episode_navigation = 2131231731;
    public static final int m_meta_de_black_icon = 2131231732;
    public static final int m_meta_de_orange_icon = 2131231733;
    public static final int m_meta_divider_detail = 2131231734;
    public static final int m_meta_en_black_icon = 2131231735;
    public static final int m_meta_en_orange_icon = 2131231736;
    public static final int m_meta_es_black_icon = 2131231737;
    public static final int m_meta_es_orange_icon = 2131231738;
    public static final int m_meta_fi_black_icon = 2131231739;
    public static final int m_meta_fi_orange_icon = 2131231740;
    public static final int m_meta_fr_black_icon = 2131231741;
    public static final int m_meta_fr_orange_icon = 2131231742;
    public static final int m_meta_gray_arrow_left_icon = 2131231743;
    public static final int m_meta_gray_arrow_right_icon = 2131231744;
    public static final int m_meta_it_black_icon = 2131231745;
    public static final int m_meta_it_orange_icon = 2131231746;
    public static final int m_meta_item_bg_episode_list = 2131231747;
    public static final int m_meta_ja_black_icon = 2131231748;
    public static final int m_meta_ja_orange_icon = 2131231749;
    public static final int m_meta_ko_black_icon = 2131231750;
    public static final int m_meta_ko_orange_icon = 2131231751;
    public static final int m_meta_other_black_icon = 2131231752;
    public static final int m_meta_other_orange_icon = 2131231753;
    public static final int m_meta_pt_black_icon = 2131231754;
    public static final int m_meta_pt_orange_icon = 2131231755;
    /**
     * These three are blank finals, assigned 2131231756, 2131231757 and 2131231758. That closes
     * the gap between m_meta_pt_orange_icon (2131231755) and m_meta_th_black_icon (2131231759).
     */
    public static final int m_meta_starts_name_item_bg_click;
    public static final int m_meta_starts_name_item_bg_focus;
    public static final int m_meta_starts_name_item_bg_normal;
    public static final int m_meta_th_black_icon = 2131231759;
    public static final int m_meta_th_orange_icon = 2131231760;
    public static final int m_meta_tl_black_icon = 2131231761;
    public static final int m_meta_tl_orange_icon = 2131231762;
    public static final int m_meta_trailer = 2131231763;
    public static final int m_meta_zh_black_icon = 2131231764;
    public static final int m_meta_zh_orange_icon = 2131231765;
    public static final int m_meta_zu_black_icon = 2131231766;
    public static final int m_meta_zu_orange_icon = 2131231767;
    /**
     * marquee_speaker is 2131231850. The material_ fields then run consecutively from 2131231851
     * to 2131231860.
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
     * The member_ and mfc_ values are spread out: 2131231872, then 2131231883 to 2131231886,
     * 2131231889, 2131231895, 2131231896 and 2131231901.
     */
    public static final int member_text_color_selector = 2131231872;
    public static final int mfc_frequent_use_clear_focus_icon = 2131231883;
    public static final int mfc_frequent_use_clear_icon = 2131231884;
    public static final int mfc_frequent_use_down_icon = 2131231885;
    public static final int mfc_frequent_use_up_icon = 2131231886;
    public static final int mfc_kids_bg = 2131231889;
    public static final int mfc_net_icon = 2131231895;
    public static final int mfc_nointernet_icon = 2131231896;
    public static final int mfc_wifi_icon = 2131231901;
    /**
     * The mtrl_ fields are ten consecutive values, 2131231903 to 2131231912.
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
     * The notification_ fields, including notify_panel_notification_icon_bg, are twelve
     * consecutive values from 2131231924 to 2131231935.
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
     * other_black_icon and other_orange_icon are 2131231938 and 2131231939, and overlay_bg_pic is
     * 2131231940.
     */
    public static final int other_black_icon = 2131231938;
    public static final int other_orange_icon = 2131231939;
    public static final int overlay_bg_pic = 2131231940;
    /**
     * The pop_ fields are four consecutive values, 2131231975 to 2131231978.
     */
    public static final int pop_connect = 2131231975;
    public static final int pop_connect_unselected = 2131231976;
    public static final int pop_show_all = 2131231977;
    public static final int pop_show_all_unselected = 2131231978;
    /**
     * pt_black_icon jumps to 2131232017, and red_icon is 2131232035.
     */
    public static final int pt_black_icon = 2131232017;
    public static final int pt_orange_icon = 2131232018;
    public static final int red_icon = 2131232035;
    /**
     * All four season_ fields are blank finals, set to 2131232043 through 2131232046 in the static
     * block. Code that needs them as compile-time constants, such as switch labels, cannot use
     * them as it can the initialized fields around them.
     */
    public static final int season_connected_selector;
    public static final int season_not_connected_selector;
    public static final int season_not_on_the_air_selector;
    public static final int season_selected_selector;
    /**
     * The selector_ fields rise from 2131232048 to 2131232059. selector_detail_tv_bg supplies
     * 2131232050 from the static block, and 2131232053 is not used by any field here.
     */
    public static final int selector_detail_btn_bg = 2131232048;
    public static final int selector_detail_help_icon = 2131232049;
    /**
     * Blank final, assigned 2131232050, between selector_detail_help_icon (2131232049) and
     * selector_dialog (2131232051).
     */
    public static final int selector_detail_tv_bg;
    public static final int selector_dialog = 2131232051;
    public static final int selector_genre_btn_bg = 2131232052;
    public static final int selector_search_icon_bg = 2131232054;
    public static final int selector_search_result_item_bg = 2131232055;
    public static final int selector_search_tags_btn_bg = 2131232056;
    public static final int selector_starts_name_item_bg = 2131232057;
    public static final int selector_vod_type_left_menu = 2131232058;
    public static final int selector_vod_type_text = 2131232059;
    /**
     * Blank final, assigned 2131232064 in the static block. The values around it are 2131232059
     * and 2131232139.
     */
    public static final int setting_manage_divider;
    public static final int shape_horizontal_line1 = 2131232139;
    public static final int shape_vertical_line1 = 2131232143;
    /**
     * smtv_toast_bg and splash_pic are 2131232145 and 2131232146; the tag_ fields are consecutive
     * from 2131232156 to 2131232158.
     */
    public static final int smtv_toast_bg = 2131232145;
    public static final int splash_pic = 2131232146;
    public static final int tag_connected = 2131232156;
    public static final int tag_not_connected = 2131232157;
    public static final int tag_not_released = 2131232158;
    public static final int test_custom_background = 2131232159;
    public static final int th_black_icon = 2131232160;
    public static final int th_orange_icon = 2131232161;
    /**
     * toast_err and toast_smile are blank finals assigned 2131232164 and 2131232166. toast_shut,
     * initialized here, holds the 2131232165 between them.
     */
    public static final int toast_err;
    public static final int toast_shut = 2131232165;
    public static final int toast_smile;
    /**
     * The tooltip_ and tv_ fields are 2131232167 and 2131232168, then 2131232172 and 2131232173;
     * tve_account_button is 2131232174.
     */
    public static final int tooltip_frame_dark = 2131232167;
    public static final int tooltip_frame_light = 2131232168;
    public static final int tv_stars_selector = 2131232172;
    public static final int tv_user_selector = 2131232173;
    public static final int tve_account_button = 2131232174;
    public static final int valor_logo = 2131232189;
    /**
     * Five blank finals, all filled by the static block. video_details_bg is declared first but
     * receives the highest value of the group, 2131232196; the other four take 2131232192 to
     * 2131232195 in declared order. video_text_bg_item_selector follows at 2131232197.
     */
    public static final int video_details_bg;
    public static final int video_cacheable_bg;
    public static final int video_cached_bg;
    public static final int video_caching_bg;
    public static final int video_connected_bg;
    public static final int video_text_bg_item_selector = 2131232197;
    public static final int video_text_color_selector = 2131232198;
    /**
     * The vod_dialog_btn_selector_ fields form one contiguous run of 20 values, 2131232199 to
     * 2131232218. The first five are initialized here; the fifteen after
     * vod_dialog_btn_selector_720p are blank finals filled in the static block.
     */
    public static final int vod_dialog_btn_selector_1080p = 2131232199;
    public static final int vod_dialog_btn_selector_2160p = 2131232200;
    public static final int vod_dialog_btn_selector_480p = 2131232201;
    public static final int vod_dialog_btn_selector_4k = 2131232202;
    public static final int vod_dialog_btn_selector_720p = 2131232203;
    /**
     * Each of these fifteen blank finals reads as 0 only while the class is being initialized.
     * Once initialization completes they hold 2131232204 (vod_dialog_btn_selector_af) through
     * 2131232218 (vod_dialog_btn_selector_zu), in the order declared here.
     */
    public static final int vod_dialog_btn_selector_af;
    public static final int vod_dialog_btn_selector_cn;
    public static final int vod_dialog_btn_selector_de;
    public static final int vod_dialog_btn_selector_en;
    public static final int vod_dialog_btn_selector_es;
    public static final int vod_dialog_btn_selector_fi;
    public static final int vod_dialog_btn_selector_fr;
    public static final int vod_dialog_btn_selector_it;
    public static final int vod_dialog_btn_selector_jp;
    public static final int vod_dialog_btn_selector_kr;
    public static final int vod_dialog_btn_selector_other;
    public static final int vod_dialog_btn_selector_pt;
    public static final int vod_dialog_btn_selector_th;
    public static final int vod_dialog_btn_selector_tl;
    public static final int vod_dialog_btn_selector_zu;
    /**
     * white_light_10_yellow1 is 2131232220. The closing pair, zh_black_icon and zh_orange_icon, at
     * 2131232224 and 2131232225, are the highest values in the class.
     */
    public static final int white_light_10_yellow1 = 2131232220;
    public static final int zh_black_icon = 2131232224;
    public static final int zh_orange_icon = 2131232225;

    static {
        // Assignments run in alphabetical order of field name, not in declaration order. For
        // example bg_highlight_normal_stars, declared before bg_genres_item, is set three lines
        // later.
        bg_genres_item = 2131230931;
        bg_highlight_normal_list = 2131230934;
        bg_highlight_normal_list_menu = 2131230935;
        bg_highlight_normal_stars = 2131230936;
        bg_highlight_trans = 2131230937;
        c_ui_default_video_bg = 2131230986;
        c_ui_default_video_bg_h_small = 2131230988;
        default_head = 2131231076;
        default_list_head = 2131231077;
        // episode_normal_selector gets 2131231107 and ic_rating_flame_white_solid gets 2131231613;
        // each matches the gap left in its numeric neighbourhood above.
        episode_normal_selector = 2131231107;
        ic_rating_flame_white_solid = 2131231613;
        m_meta_starts_name_item_bg_click = 2131231756;
        m_meta_starts_name_item_bg_focus = 2131231757;
        m_meta_starts_name_item_bg_normal = 2131231758;
        // The four season_ values are consecutive, 2131232043 to 2131232046, matching their
        // declaration order.
        season_connected_selector = 2131232043;
        season_not_connected_selector = 2131232044;
        season_not_on_the_air_selector = 2131232045;
        season_selected_selector = 2131232046;
        selector_detail_tv_bg = 2131232050;
        setting_manage_divider = 2131232064;
        // toast_err and toast_smile are assigned 2131232164 and 2131232166, one either side of
        // toast_shut's initialized 2131232165.
        toast_err = 2131232164;
        toast_smile = 2131232166;
        // These four get 2131232192 to 2131232195; video_details_bg, declared ahead of them, is
        // set after them to 2131232196.
        video_cacheable_bg = 2131232192;
        video_cached_bg = 2131232193;
        video_caching_bg = 2131232194;
        video_connected_bg = 2131232195;
        video_details_bg = 2131232196;
        // The fifteen vod_dialog_btn_selector_ assignments continue upward by one from 2131232204,
        // picking up from the initialized 2131232203 of vod_dialog_btn_selector_720p.
        vod_dialog_btn_selector_af = 2131232204;
        vod_dialog_btn_selector_cn = 2131232205;
        vod_dialog_btn_selector_de = 2131232206;
        vod_dialog_btn_selector_en = 2131232207;
        vod_dialog_btn_selector_es = 2131232208;
        vod_dialog_btn_selector_fi = 2131232209;
        vod_dialog_btn_selector_fr = 2131232210;
        vod_dialog_btn_selector_it = 2131232211;
        vod_dialog_btn_selector_jp = 2131232212;
        vod_dialog_btn_selector_kr = 2131232213;
        vod_dialog_btn_selector_other = 2131232214;
        vod_dialog_btn_selector_pt = 2131232215;
        vod_dialog_btn_selector_th = 2131232216;
        vod_dialog_btn_selector_tl = 2131232217;
        // Last of the 42 assignments. After this line every field in the class holds its final
        // value.
        vod_dialog_btn_selector_zu = 2131232218;
    }
}
