/*
 * Holds one int id per layout name for code such as DataBinderMapperImpl to use as keys when it
 * looks up bindings. Every value shares the high bits 0x7f0e, and the values rise with the field
 * names in character order, so a field kept in name order also stays in value order. Most fields
 * are compile-time constants that javac copies into each class reading them. The five
 * message_activity, message_fragment and message_item_list fields are blank finals set by the
 * static block at the end, so other classes read them at run time, after that block has run.
 */
package com.cv.media.message;

public final class LayoutIds {
  /**
   * The first run of 28 values, 0x7f0e0000 to 0x7f0e001b, rises by one per field, so abc_tooltip
   * is 0x7f0e0000 + 27. Changing a constant like these takes effect in another class only after
   * that class is recompiled, because the number itself is stored there.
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
   * The values jump here from 0x7f0e001b to 0x7f0e0055, a step of 0x3a, so no id can be derived by
   * adding one to its neighbour's across such a step.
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
   * custom_dialog stands alone between two steps: it is 0x7f0e005c + 8 and 0x7f0e0066 - 2.
   */
  public static final int custom_dialog = 0x7f0e0064;

  /**
   * The fifteen design_ fields run without a break from 0x7f0e0066 to 0x7f0e0074.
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
   * A step of 0xb from 0x7f0e0074 opens the eleven exo_ values, 0x7f0e007f to 0x7f0e0089.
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
   * The lb_ block is the longest unbroken run here, 59 fields from 0x7f0e00e4 to 0x7f0e011e, and
   * it begins 0x5b above exo_track_selection_dialog.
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

  /**
   * As a check on the run, lb_list_row is 0x7f0e00e4 + 29 = 0x7f0e0101, which is its position in
   * the lb_ block counting from zero.
   */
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
   * live_loading_dialog, at 0x7f0e0122, stands alone: it is 4 above lb_video_surface and 0x42
   * below material_chip_input_combo.
   */
  public static final int live_loading_dialog = 0x7f0e0122;

  /**
   * From here the values run without a break through the material_, message_ and mtrl_ fields,
   * 0x7f0e0164 to 0x7f0e0195, which is fifty ids.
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
   * These five are declared without a value, and Java requires the static block below to assign
   * each exactly once. They are not constant expressions, so they cannot serve as case labels, and
   * DataBinderMapperImpl switches on its own index from 1 to 3 instead.
   */
  public static final int message_activity_center;

  public static final int message_activity_detail;

  /**
   * message_fragment_normal and message_fragment_web have no entry in DataBinderMapperImpl's
   * LAYOUT_IDS, so getDataBinder returns null for these ids.
   */
  public static final int message_fragment_normal;

  public static final int message_fragment_web;

  public static final int message_item_list;

  /**
   * message_item_pop_more is a plain constant, yet it carries on the same sequence at 0x7f0e0176 +
   * 1, right after message_item_list from the static block.
   */
  public static final int message_item_pop_more = 0x7f0e0177;

  public static final int message_popwin_more = 0x7f0e0178;

  /**
   * The mtrl_ values carry on the run from message_popwin_more, starting at 0x7f0e0178 + 1.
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
   * A step of 0xe from mtrl_picker_text_input_date_range opens the fifteen contiguous
   * notification_ ids, 0x7f0e01a3 to 0x7f0e01b1.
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
   * The three select_dialog_ values begin after a step of 0x3d and then rise by one each.
   */
  public static final int select_dialog_item_material = 0x7f0e01ee;

  public static final int select_dialog_multichoice_material = 0x7f0e01ef;

  public static final int select_dialog_singlechoice_material = 0x7f0e01f0;

  /**
   * support_simple_spinner_dropdown_item stands alone: it is 0x21 above
   * select_dialog_singlechoice_material and 6 below test_action_chip.
   */
  public static final int support_simple_spinner_dropdown_item = 0x7f0e0211;

  /**
   * The test_ and text_view_ fields form one run of fifteen, 0x7f0e0217 to 0x7f0e0225, because
   * "test" sorts just before "text".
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

  public static final int text_view_with_line_height_from_appearance = 0x7f0e0221;

  public static final int text_view_with_line_height_from_layout = 0x7f0e0222;

  public static final int text_view_with_line_height_from_style = 0x7f0e0223;

  public static final int text_view_with_theme_line_height = 0x7f0e0224;

  public static final int text_view_without_line_height = 0x7f0e0225;

  /**
   * The last ids come with small steps: tv_toast is 0x7f0e0225 + 3, v_item_email is 5 more,
   * v_marquee_ex is one more after that, and video_surface_fragment is 0x7f0e022e + 3.
   */
  public static final int tv_toast = 0x7f0e0228;

  public static final int v_item_email = 0x7f0e022d;

  public static final int v_marquee_ex = 0x7f0e022e;

  /**
   * This holds the highest value here, 0x7f0e0231. "video" sorts after "v_marquee_ex" because '_'
   * comes before 'i' in character order.
   */
  public static final int video_surface_fragment = 0x7f0e0231;

  static {
    // This block runs once, when LayoutIds is first initialized, for example when
    // DataBinderMapperImpl's static block reads message_activity_center. Its values fill the space
    // between material_timepicker_textinput_display (0x7f0e0171) and message_item_pop_more
    // (0x7f0e0177). Unlike the constants above, a new value here reaches the classes that read it
    // without recompiling them.
    message_activity_center = 0x7f0e0172;
    message_activity_detail = 0x7f0e0173;
    message_fragment_normal = 0x7f0e0174;
    message_fragment_web = 0x7f0e0175;
    // DataBinderMapperImpl uses message_item_list in both LAYOUT_IDS and its tag-to-id table, so
    // both lookups follow whatever value is set here.
    message_item_list = 0x7f0e0176;
  }
}
