/*
 * Declares a fixed table of named int constants, one per layout name, with no methods and no state
 * that ever changes. Each value is a public static final int set from a hex literal, so the Java
 * compiler treats it as a compile-time constant and copies the number into every class that reads
 * it. A changed value therefore only reaches callers after they are recompiled. All values share
 * the upper half 0x7f0e and differ only in the lower 16 bits, which run from 0x0000 to 0x0231 with
 * gaps. Declaration order is not numeric order: the profile_ entries come first, although their
 * values sit high in the range.
 */
package com.cv.media.profile2;

/**
 * Marked final so it cannot be subclassed. Every member is static, so callers read them as
 * LayoutIds.name and never need an instance.
 */
public final class LayoutIds {
    /**
     * The eleven profile_ entries form one unbroken run from 0x01cb to 0x01d5. In decimal,
     * 0x7f0e0000 is 2,131,623,936, and adding 0x1cb (459) gives 2,131,624,395. That is still below
     * Integer.MAX_VALUE of 2,147,483,647, so every value in this class is a positive int.
     */
    public static final int profile_activity_layout = 0x7f0e01cb;

    public static final int profile_controller_menu_item = 0x7f0e01cc;

    public static final int profile_fragment_album = 0x7f0e01cd;

    public static final int profile_fragment_cache = 0x7f0e01ce;

    public static final int profile_fragment_favorite = 0x7f0e01cf;

    /**
     * Because each field is a constant expression, these names can serve as case labels in a
     * switch, and javac rejects a switch whose labels repeat a value. Checked across the whole
     * class, no two fields share a value, so any mix of them can share one switch.
     */
    public static final int profile_fragment_history = 0x7f0e01d0;

    public static final int profile_fragment_watchlist = 0x7f0e01d1;

    public static final int profile_layout_progress = 0x7f0e01d2;

    public static final int profile_user_cache_item = 0x7f0e01d3;

    public static final int profile_user_history_item = 0x7f0e01d4;

    /**
     * Last of the profile_ run at 0x01d5. No other value in the class falls between 0x01d5 and
     * 0x01ee, so this run does not interleave with the notification_ run below it or the select_
     * run above it.
     */
    public static final int profile_user_mix_item = 0x7f0e01d5;

    /**
     * The abc_ run restarts at the bottom of the lower half, 0x0000, and climbs by exactly one per
     * entry through 0x001b, which gives 28 entries. It is the only run that starts at zero.
     */
    public static final int abc_action_bar_title_item = 0x7f0e0000;

    public static final int abc_action_bar_up_container = 0x7f0e0001;

    public static final int abc_action_menu_item_layout = 0x7f0e0002;

    public static final int abc_action_menu_layout = 0x7f0e0003;

    public static final int abc_action_mode_bar = 0x7f0e0004;

    public static final int abc_action_mode_close_item_material = 0x7f0e0005;

    public static final int abc_activity_chooser_view = 0x7f0e0006;

    public static final int abc_activity_chooser_view_list_item = 0x7f0e0007;

    public static final int abc_alert_dialog_button_bar_material = 0x7f0e0008;

    public static final int abc_alert_dialog_material = 0x7f0e0009;

    public static final int abc_alert_dialog_title_material = 0x7f0e000a;

    public static final int abc_cascading_menu_item_layout = 0x7f0e000b;

    public static final int abc_dialog_title_material = 0x7f0e000c;

    public static final int abc_expanded_menu_layout = 0x7f0e000d;

    public static final int abc_list_menu_item_checkbox = 0x7f0e000e;

    public static final int abc_list_menu_item_icon = 0x7f0e000f;

    public static final int abc_list_menu_item_layout = 0x7f0e0010;

    public static final int abc_list_menu_item_radio = 0x7f0e0011;

    public static final int abc_popup_menu_header_item_layout = 0x7f0e0012;

    public static final int abc_popup_menu_item_layout = 0x7f0e0013;

    public static final int abc_screen_content_include = 0x7f0e0014;

    public static final int abc_screen_simple = 0x7f0e0015;

    public static final int abc_screen_simple_overlay_action_mode = 0x7f0e0016;

    public static final int abc_screen_toolbar = 0x7f0e0017;

    public static final int abc_search_dropdown_item_icons_2line = 0x7f0e0018;

    public static final int abc_search_view = 0x7f0e0019;

    public static final int abc_select_dialog_material = 0x7f0e001a;

    public static final int abc_tooltip = 0x7f0e001b;

    /**
     * The values jump from 0x001b straight to 0x0055 here. Runs are not contiguous with each
     * other, so no ID can be derived from another by adding an offset; each must be read through
     * its own name. The c_ui_ run covers 0x0055 to 0x005c, eight entries.
     */
    public static final int c_ui_alert_dialog = 0x7f0e0055;

    public static final int c_ui_dialog_confirm = 0x7f0e0056;

    public static final int c_ui_dialog_webview = 0x7f0e0057;

    public static final int c_ui_layout_filter_content_item = 0x7f0e0058;

    public static final int c_ui_layout_filter_item = 0x7f0e0059;

    public static final int c_ui_layout_filter_op_prompt = 0x7f0e005a;

    public static final int c_ui_layout_focus_play = 0x7f0e005b;

    public static final int c_ui_layout_titlebar_content = 0x7f0e005c;

    /**
     * Stands alone at 0x0064, with 0x005c below it and 0x0066 above it, so it belongs to no
     * neighbouring run.
     */
    public static final int custom_dialog = 0x7f0e0064;

    /**
     * The design_ run covers 0x0066 through 0x0074 with no gaps, 15 entries, one more than the 14
     * that would fill 0x0066 to 0x0073.
     */
    public static final int design_bottom_navigation_item = 0x7f0e0066;

    public static final int design_bottom_sheet_dialog = 0x7f0e0067;

    public static final int design_layout_snackbar = 0x7f0e0068;

    public static final int design_layout_snackbar_include = 0x7f0e0069;

    public static final int design_layout_tab_icon = 0x7f0e006a;

    public static final int design_layout_tab_text = 0x7f0e006b;

    public static final int design_menu_item_action_area = 0x7f0e006c;

    public static final int design_navigation_item = 0x7f0e006d;

    public static final int design_navigation_item_header = 0x7f0e006e;

    public static final int design_navigation_item_separator = 0x7f0e006f;

    public static final int design_navigation_item_subheader = 0x7f0e0070;

    public static final int design_navigation_menu = 0x7f0e0071;

    public static final int design_navigation_menu_item = 0x7f0e0072;

    public static final int design_text_input_end_icon = 0x7f0e0073;

    public static final int design_text_input_start_icon = 0x7f0e0074;

    /**
     * The exo_ run covers 0x007f to 0x0089, eleven entries. The values between 0x0074 and 0x007f
     * are not used by any field in this class.
     */
    public static final int exo_list_divider = 0x7f0e007f;

    public static final int exo_player_control_view = 0x7f0e0080;

    public static final int exo_player_view = 0x7f0e0081;

    public static final int exo_styled_player_control_ffwd_button = 0x7f0e0082;

    public static final int exo_styled_player_control_rewind_button = 0x7f0e0083;

    public static final int exo_styled_player_control_view = 0x7f0e0084;

    public static final int exo_styled_player_view = 0x7f0e0085;

    public static final int exo_styled_settings_list = 0x7f0e0086;

    public static final int exo_styled_settings_list_item = 0x7f0e0087;

    public static final int exo_styled_sub_settings_list_item = 0x7f0e0088;

    public static final int exo_track_selection_dialog = 0x7f0e0089;

    /**
     * The lb_ run is the longest here, 59 entries from 0x00e4 (228) to 0x011e (286), since 286 -
     * 228 + 1 = 59. It stays in ascending order, as the other runs do.
     */
    public static final int lb_action_1_line = 0x7f0e00e4;

    public static final int lb_action_2_lines = 0x7f0e00e5;

    public static final int lb_background_window = 0x7f0e00e6;

    public static final int lb_browse_fragment = 0x7f0e00e7;

    public static final int lb_browse_title = 0x7f0e00e8;

    public static final int lb_control_bar = 0x7f0e00e9;

    public static final int lb_control_button_primary = 0x7f0e00ea;

    public static final int lb_control_button_secondary = 0x7f0e00eb;

    public static final int lb_details_description = 0x7f0e00ec;

    public static final int lb_details_fragment = 0x7f0e00ed;

    public static final int lb_details_overview = 0x7f0e00ee;

    public static final int lb_divider = 0x7f0e00ef;

    public static final int lb_error_fragment = 0x7f0e00f0;

    public static final int lb_fullwidth_details_overview = 0x7f0e00f1;

    public static final int lb_fullwidth_details_overview_logo = 0x7f0e00f2;

    public static final int lb_guidance = 0x7f0e00f3;

    public static final int lb_guidedactions = 0x7f0e00f4;

    public static final int lb_guidedactions_datepicker_item = 0x7f0e00f5;

    public static final int lb_guidedactions_item = 0x7f0e00f6;

    public static final int lb_guidedbuttonactions = 0x7f0e00f7;

    public static final int lb_guidedstep_background = 0x7f0e00f8;

    public static final int lb_guidedstep_fragment = 0x7f0e00f9;

    public static final int lb_header = 0x7f0e00fa;

    public static final int lb_headers_fragment = 0x7f0e00fb;

    public static final int lb_image_card_view = 0x7f0e00fc;

    public static final int lb_image_card_view_themed_badge_left = 0x7f0e00fd;

    public static final int lb_image_card_view_themed_badge_right = 0x7f0e00fe;

    public static final int lb_image_card_view_themed_content = 0x7f0e00ff;

    public static final int lb_image_card_view_themed_title = 0x7f0e0100;

    public static final int lb_list_row = 0x7f0e0101;

    public static final int lb_list_row_hovercard = 0x7f0e0102;

    public static final int lb_media_item_number_view_flipper = 0x7f0e0103;

    public static final int lb_media_list_header = 0x7f0e0104;

    public static final int lb_onboarding_fragment = 0x7f0e0105;

    public static final int lb_picker = 0x7f0e0106;

    public static final int lb_picker_column = 0x7f0e0107;

    public static final int lb_picker_item = 0x7f0e0108;

    public static final int lb_picker_separator = 0x7f0e0109;

    public static final int lb_playback_controls = 0x7f0e010a;

    public static final int lb_playback_controls_row = 0x7f0e010b;

    public static final int lb_playback_fragment = 0x7f0e010c;

    public static final int lb_playback_now_playing_bars = 0x7f0e010d;

    public static final int lb_playback_transport_controls = 0x7f0e010e;

    public static final int lb_playback_transport_controls_row = 0x7f0e010f;

    public static final int lb_row_container = 0x7f0e0110;

    public static final int lb_row_header = 0x7f0e0111;

    public static final int lb_row_media_item = 0x7f0e0112;

    public static final int lb_row_media_item_action = 0x7f0e0113;

    public static final int lb_rows_fragment = 0x7f0e0114;

    public static final int lb_search_bar = 0x7f0e0115;

    public static final int lb_search_fragment = 0x7f0e0116;

    public static final int lb_search_orb = 0x7f0e0117;

    public static final int lb_section_header = 0x7f0e0118;

    public static final int lb_shadow = 0x7f0e0119;

    public static final int lb_speech_orb = 0x7f0e011a;

    public static final int lb_title_view = 0x7f0e011b;

    public static final int lb_vertical_grid = 0x7f0e011c;

    public static final int lb_vertical_grid_fragment = 0x7f0e011d;

    public static final int lb_video_surface = 0x7f0e011e;

    /**
     * A single entry at 0x0122, four above the end of the lb_ run at 0x011e.
     */
    public static final int live_loading_dialog = 0x7f0e0122;

    /**
     * The material_ run covers 0x0164 (356) to 0x0171 (369), 14 entries.
     */
    public static final int material_chip_input_combo = 0x7f0e0164;

    public static final int material_clock_display = 0x7f0e0165;

    public static final int material_clock_display_divider = 0x7f0e0166;

    public static final int material_clock_period_toggle = 0x7f0e0167;

    public static final int material_clock_period_toggle_land = 0x7f0e0168;

    public static final int material_clockface_textview = 0x7f0e0169;

    public static final int material_clockface_view = 0x7f0e016a;

    public static final int material_radial_view_group = 0x7f0e016b;

    public static final int material_textinput_timepicker = 0x7f0e016c;

    public static final int material_time_chip = 0x7f0e016d;

    public static final int material_time_input = 0x7f0e016e;

    public static final int material_timepicker = 0x7f0e016f;

    public static final int material_timepicker_dialog = 0x7f0e0170;

    public static final int material_timepicker_textinput_display = 0x7f0e0171;

    /**
     * The mtrl_ run covers 0x0179 (377) to 0x0195 (405), 29 entries, the second longest in the
     * class.
     */
    public static final int mtrl_alert_dialog = 0x7f0e0179;

    public static final int mtrl_alert_dialog_actions = 0x7f0e017a;

    public static final int mtrl_alert_dialog_title = 0x7f0e017b;

    public static final int mtrl_alert_select_dialog_item = 0x7f0e017c;

    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0e017d;

    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0e017e;

    public static final int mtrl_calendar_day = 0x7f0e017f;

    public static final int mtrl_calendar_day_of_week = 0x7f0e0180;

    public static final int mtrl_calendar_days_of_week = 0x7f0e0181;

    public static final int mtrl_calendar_horizontal = 0x7f0e0182;

    public static final int mtrl_calendar_month = 0x7f0e0183;

    public static final int mtrl_calendar_month_labeled = 0x7f0e0184;

    public static final int mtrl_calendar_month_navigation = 0x7f0e0185;

    public static final int mtrl_calendar_months = 0x7f0e0186;

    public static final int mtrl_calendar_vertical = 0x7f0e0187;

    public static final int mtrl_calendar_year = 0x7f0e0188;

    public static final int mtrl_layout_snackbar = 0x7f0e0189;

    public static final int mtrl_layout_snackbar_include = 0x7f0e018a;

    public static final int mtrl_navigation_rail_item = 0x7f0e018b;

    public static final int mtrl_picker_actions = 0x7f0e018c;

    public static final int mtrl_picker_dialog = 0x7f0e018d;

    public static final int mtrl_picker_fullscreen = 0x7f0e018e;

    public static final int mtrl_picker_header_dialog = 0x7f0e018f;

    public static final int mtrl_picker_header_fullscreen = 0x7f0e0190;

    public static final int mtrl_picker_header_selection_text = 0x7f0e0191;

    public static final int mtrl_picker_header_title_text = 0x7f0e0192;

    public static final int mtrl_picker_header_toggle = 0x7f0e0193;

    public static final int mtrl_picker_text_input_date = 0x7f0e0194;

    public static final int mtrl_picker_text_input_date_range = 0x7f0e0195;

    /**
     * The notification_ run covers 0x01a3 (419) to 0x01b1 (433), 15 entries. It ends below the
     * profile_ run that opens the class at 0x01cb.
     */
    public static final int notification_action = 0x7f0e01a3;

    public static final int notification_action_tombstone = 0x7f0e01a4;

    public static final int notification_media_action = 0x7f0e01a5;

    public static final int notification_media_cancel_action = 0x7f0e01a6;

    public static final int notification_template_big_media = 0x7f0e01a7;

    public static final int notification_template_big_media_custom = 0x7f0e01a8;

    public static final int notification_template_big_media_narrow = 0x7f0e01a9;

    public static final int notification_template_big_media_narrow_custom = 0x7f0e01aa;

    public static final int notification_template_custom_big = 0x7f0e01ab;

    public static final int notification_template_icon_group = 0x7f0e01ac;

    public static final int notification_template_lines_media = 0x7f0e01ad;

    public static final int notification_template_media = 0x7f0e01ae;

    public static final int notification_template_media_custom = 0x7f0e01af;

    public static final int notification_template_part_chronometer = 0x7f0e01b0;

    public static final int notification_template_part_time = 0x7f0e01b1;

    /**
     * Three consecutive values, 0x01ee to 0x01f0, the first above the profile_ run's last value of
     * 0x01d5.
     */
    public static final int select_dialog_item_material = 0x7f0e01ee;

    public static final int select_dialog_multichoice_material = 0x7f0e01ef;

    public static final int select_dialog_singlechoice_material = 0x7f0e01f0;

    /**
     * A single entry at 0x0211, with gaps on both sides: 0x01f0 below and 0x0217 above.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f0e0211;

    /**
     * The test_ run covers 0x0217 to 0x0220, ten entries. The text_view_ entries continue directly
     * from 0x0221, so 0x0217 through 0x0225 form one unbroken block of 15 values across two name
     * prefixes.
     */
    public static final int test_action_chip = 0x7f0e0217;

    public static final int test_chip_zero_corner_radius = 0x7f0e0218;

    public static final int test_design_checkbox = 0x7f0e0219;

    public static final int test_design_radiobutton = 0x7f0e021a;

    public static final int test_navigation_bar_item_layout = 0x7f0e021b;

    public static final int test_reflow_chipgroup = 0x7f0e021c;

    public static final int test_toolbar = 0x7f0e021d;

    public static final int test_toolbar_custom_background = 0x7f0e021e;

    public static final int test_toolbar_elevation = 0x7f0e021f;

    public static final int test_toolbar_surface = 0x7f0e0220;

    /**
     * The text_view_ entries cover 0x0221 to 0x0225, five values that follow on from the test_ run
     * without a gap.
     */
    public static final int text_view_with_line_height_from_appearance = 0x7f0e0221;

    public static final int text_view_with_line_height_from_layout = 0x7f0e0222;

    public static final int text_view_with_line_height_from_style = 0x7f0e0223;

    public static final int text_view_with_theme_line_height = 0x7f0e0224;

    public static final int text_view_without_line_height = 0x7f0e0225;

    /**
     * A single entry at 0x0228, with two unused values after 0x0225 and four before the next field
     * at 0x022d.
     */
    public static final int tv_toast = 0x7f0e0228;

    /**
     * This field and the next are adjacent, at 0x022d and 0x022e, and are the only two v_ names in
     * the class.
     */
    public static final int v_item_email = 0x7f0e022d;

    public static final int v_marquee_ex = 0x7f0e022e;

    /**
     * The highest value in the class, so the lower half never exceeds 0x0231 (561). The largest
     * constant overall is 2,131,623,936 + 561 = 2,131,624,497.
     */
    public static final int video_surface_fragment = 0x7f0e0231;
}
