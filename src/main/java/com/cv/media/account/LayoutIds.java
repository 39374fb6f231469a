/*
 * Holds named int constants whose values, taken in declaration order, strictly ascend with no two
 * equal. Most fields get their value in their declaration. The account_ fields, except
 * account_sub_item, are blank finals filled by the static block. The two groups behave differently
 * for callers: the initialized ones are constant variables usable as switch labels, while the
 * others are read at run time and first cause LayoutIds to be initialized.
 */
package com.cv.media.account;

/**
 * Final, so no subclass can add or shadow fields; every member is a static int that callers read
 * as LayoutIds plus the field name.
 */
public final class LayoutIds {

    /**
     * A field with a constant initializer like this one is a constant variable, so a switch may
     * use it as a case label, and other classes see its value as of when they were built; changing
     * the number here is not seen by such readers until they are rebuilt.
     */
    public static final int abc_action_bar_title_item = 2131623936;

    /**
     * The abc_ fields run from 2131623936 up by exactly one per field to abc_tooltip at
     * 2131623963, which is 28 consecutive values.
     */
    public static final int abc_action_bar_up_container = 2131623937;

    public static final int abc_action_menu_item_layout = 2131623938;

    public static final int abc_action_menu_layout = 2131623939;

    public static final int abc_action_mode_bar = 2131623940;

    public static final int abc_action_mode_close_item_material = 2131623941;

    public static final int abc_activity_chooser_view = 2131623942;

    public static final int abc_activity_chooser_view_list_item = 2131623943;

    public static final int abc_alert_dialog_button_bar_material = 2131623944;

    public static final int abc_alert_dialog_material = 2131623945;

    public static final int abc_alert_dialog_title_material = 2131623946;

    public static final int abc_cascading_menu_item_layout = 2131623947;

    public static final int abc_dialog_title_material = 2131623948;

    public static final int abc_expanded_menu_layout = 2131623949;

    public static final int abc_list_menu_item_checkbox = 2131623950;

    public static final int abc_list_menu_item_icon = 2131623951;

    public static final int abc_list_menu_item_layout = 2131623952;

    public static final int abc_list_menu_item_radio = 2131623953;

    public static final int abc_popup_menu_header_item_layout = 2131623954;

    public static final int abc_popup_menu_item_layout = 2131623955;

    public static final int abc_screen_content_include = 2131623956;

    public static final int abc_screen_simple = 2131623957;

    public static final int abc_screen_simple_overlay_action_mode = 2131623958;

    public static final int abc_screen_toolbar = 2131623959;

    public static final int abc_search_dropdown_item_icons_2line = 2131623960;

    public static final int abc_search_view = 2131623961;

    public static final int abc_select_dialog_material = 2131623962;

    public static final int abc_tooltip = 2131623963;

    /**
     * Declared without an initializer, so this is a blank final: the static block must assign it
     * exactly once, and the class does not compile if that assignment is missing or repeated.
     * Being non-constant, it cannot be a switch case label, and reading it runs the static
     * initializer first.
     */
    public static final int account_activity_activate;

    public static final int account_activity_avatar_list;

    public static final int account_activity_bind;

    public static final int account_activity_data_sync;

    /**
     * Given 2131623968 in the static block, one above account_activity_data_sync at 2131623967.
     */
    public static final int account_activity_login;

    public static final int account_activity_personal;

    public static final int account_activity_qrcode;

    public static final int account_activity_recharge;

    public static final int account_activity_register;

    public static final int account_activity_reset;

    public static final int account_activity_session_limit;

    public static final int account_activity_setup;

    public static final int account_activity_subaccount;

    public static final int account_activity_third_login;

    /**
     * Given 2131623978 in the static block, continuing the same single-step sequence after
     * account_activity_third_login at 2131623977.
     */
    public static final int account_area_item_select;

    public static final int account_area_item_select_drop;

    public static final int account_fragment_me;

    public static final int account_fragment_recharge_code;

    public static final int account_item_avatar;

    public static final int account_item_avatar_line;

    public static final int account_item_session;

    public static final int account_item_sub_account;

    public static final int account_item_sub_account_view;

    public static final int account_item_third_login;

    /**
     * Given 2131623988 in the static block, one above account_item_third_login at 2131623987.
     */
    public static final int account_layout_progress;

    public static final int account_layout_recharge_code;

    public static final int account_layout_recharge_confirm;

    public static final int account_layout_recharge_error;

    public static final int account_layout_recharge_success;

    /**
     * Given 2131623993, the last of thirty consecutive values from 2131623964 to 2131623993 that
     * the static block assigns in declaration order.
     */
    public static final int account_layout_tab_view;

    /**
     * Unlike its neighbours, this field has an initializer, so it is a constant variable even
     * though it sits among the blank finals. Its value 2131623996 leaves 2131623994 and 2131623995
     * taken by no field here.
     */
    public static final int account_sub_item = 2131623996;

    public static final int account_third_type_item_select;

    public static final int account_third_type_item_select_drop;

    /**
     * The c_ui_ fields cover 2131624021 to 2131624028, eight consecutive values, and custom_dialog
     * below then jumps to 2131624036.
     */
    public static final int c_ui_alert_dialog = 2131624021;

    public static final int c_ui_dialog_confirm = 2131624022;

    public static final int c_ui_dialog_webview = 2131624023;

    public static final int c_ui_layout_filter_content_item = 2131624024;

    public static final int c_ui_layout_filter_item = 2131624025;

    public static final int c_ui_layout_filter_op_prompt = 2131624026;

    public static final int c_ui_layout_focus_play = 2131624027;

    public static final int c_ui_layout_titlebar_content = 2131624028;

    public static final int custom_dialog = 2131624036;

    /**
     * The design_ fields are consecutive from 2131624038 to 2131624052, fifteen values, one per
     * field in declaration order.
     */
    public static final int design_bottom_navigation_item = 2131624038;

    public static final int design_bottom_sheet_dialog = 2131624039;

    public static final int design_layout_snackbar = 2131624040;

    public static final int design_layout_snackbar_include = 2131624041;

    public static final int design_layout_tab_icon = 2131624042;

    public static final int design_layout_tab_text = 2131624043;

    public static final int design_menu_item_action_area = 2131624044;

    public static final int design_navigation_item = 2131624045;

    public static final int design_navigation_item_header = 2131624046;

    public static final int design_navigation_item_separator = 2131624047;

    public static final int design_navigation_item_subheader = 2131624048;

    public static final int design_navigation_menu = 2131624049;

    public static final int design_navigation_menu_item = 2131624050;

    public static final int design_text_input_end_icon = 2131624051;

    public static final int design_text_input_start_icon = 2131624052;

    /**
     * The exo_ fields run from 2131624063 to 2131624073, eleven consecutive values.
     */
    public static final int exo_list_divider = 2131624063;

    public static final int exo_player_control_view = 2131624064;

    public static final int exo_player_view = 2131624065;

    public static final int exo_styled_player_control_ffwd_button = 2131624066;

    public static final int exo_styled_player_control_rewind_button = 2131624067;

    public static final int exo_styled_player_control_view = 2131624068;

    public static final int exo_styled_player_view = 2131624069;

    public static final int exo_styled_settings_list = 2131624070;

    public static final int exo_styled_settings_list_item = 2131624071;

    public static final int exo_styled_sub_settings_list_item = 2131624072;

    public static final int exo_track_selection_dialog = 2131624073;

    /**
     * The lb_ fields form the longest run, from 2131624164 to 2131624222, which is 59 consecutive
     * values with none skipped.
     */
    public static final int lb_action_1_line = 2131624164;

    public static final int lb_action_2_lines = 2131624165;

    public static final int lb_background_window = 2131624166;

    public static final int lb_browse_fragment = 2131624167;

    public static final int lb_browse_title = 2131624168;

    public static final int lb_control_bar = 2131624169;

    public static final int lb_control_button_primary = 2131624170;

    public static final int lb_control_button_secondary = 2131624171;

    public static final int lb_details_description = 2131624172;

    public static final int lb_details_fragment = 2131624173;

    public static final int lb_details_overview = 2131624174;

    public static final int lb_divider = 2131624175;

    public static final int lb_error_fragment = 2131624176;

    public static final int lb_fullwidth_details_overview = 2131624177;

    public static final int lb_fullwidth_details_overview_logo = 2131624178;

    public static final int lb_guidance = 2131624179;

    public static final int lb_guidedactions = 2131624180;

    public static final int lb_guidedactions_datepicker_item = 2131624181;

    public static final int lb_guidedactions_item = 2131624182;

    public static final int lb_guidedbuttonactions = 2131624183;

    public static final int lb_guidedstep_background = 2131624184;

    public static final int lb_guidedstep_fragment = 2131624185;

    public static final int lb_header = 2131624186;

    public static final int lb_headers_fragment = 2131624187;

    public static final int lb_image_card_view = 2131624188;

    public static final int lb_image_card_view_themed_badge_left = 2131624189;

    public static final int lb_image_card_view_themed_badge_right = 2131624190;

    public static final int lb_image_card_view_themed_content = 2131624191;

    public static final int lb_image_card_view_themed_title = 2131624192;

    public static final int lb_list_row = 2131624193;

    public static final int lb_list_row_hovercard = 2131624194;

    public static final int lb_media_item_number_view_flipper = 2131624195;

    public static final int lb_media_list_header = 2131624196;

    public static final int lb_onboarding_fragment = 2131624197;

    public static final int lb_picker = 2131624198;

    public static final int lb_picker_column = 2131624199;

    public static final int lb_picker_item = 2131624200;

    public static final int lb_picker_separator = 2131624201;

    public static final int lb_playback_controls = 2131624202;

    public static final int lb_playback_controls_row = 2131624203;

    public static final int lb_playback_fragment = 2131624204;

    public static final int lb_playback_now_playing_bars = 2131624205;

    public static final int lb_playback_transport_controls = 2131624206;

    public static final int lb_playback_transport_controls_row = 2131624207;

    public static final int lb_row_container = 2131624208;

    public static final int lb_row_header = 2131624209;

    public static final int lb_row_media_item = 2131624210;

    public static final int lb_row_media_item_action = 2131624211;

    public static final int lb_rows_fragment = 2131624212;

    public static final int lb_search_bar = 2131624213;

    public static final int lb_search_fragment = 2131624214;

    public static final int lb_search_orb = 2131624215;

    public static final int lb_section_header = 2131624216;

    public static final int lb_shadow = 2131624217;

    public static final int lb_speech_orb = 2131624218;

    public static final int lb_title_view = 2131624219;

    public static final int lb_vertical_grid = 2131624220;

    public static final int lb_vertical_grid_fragment = 2131624221;

    public static final int lb_video_surface = 2131624222;

    /**
     * A single value, 2131624226, four above lb_video_surface at 2131624222.
     */
    public static final int live_loading_dialog = 2131624226;

    /**
     * The material_ fields cover 2131624292 to 2131624305, fourteen consecutive values.
     */
    public static final int material_chip_input_combo = 2131624292;

    public static final int material_clock_display = 2131624293;

    public static final int material_clock_display_divider = 2131624294;

    public static final int material_clock_period_toggle = 2131624295;

    public static final int material_clock_period_toggle_land = 2131624296;

    public static final int material_clockface_textview = 2131624297;

    public static final int material_clockface_view = 2131624298;

    public static final int material_radial_view_group = 2131624299;

    public static final int material_textinput_timepicker = 2131624300;

    public static final int material_time_chip = 2131624301;

    public static final int material_time_input = 2131624302;

    public static final int material_timepicker = 2131624303;

    public static final int material_timepicker_dialog = 2131624304;

    public static final int material_timepicker_textinput_display = 2131624305;

    /**
     * The mtrl_ fields run from 2131624313 to 2131624341, 29 consecutive values.
     */
    public static final int mtrl_alert_dialog = 2131624313;

    public static final int mtrl_alert_dialog_actions = 2131624314;

    public static final int mtrl_alert_dialog_title = 2131624315;

    public static final int mtrl_alert_select_dialog_item = 2131624316;

    public static final int mtrl_alert_select_dialog_multichoice = 2131624317;

    public static final int mtrl_alert_select_dialog_singlechoice = 2131624318;

    public static final int mtrl_calendar_day = 2131624319;

    public static final int mtrl_calendar_day_of_week = 2131624320;

    public static final int mtrl_calendar_days_of_week = 2131624321;

    public static final int mtrl_calendar_horizontal = 2131624322;

    public static final int mtrl_calendar_month = 2131624323;

    public static final int mtrl_calendar_month_labeled = 2131624324;

    public static final int mtrl_calendar_month_navigation = 2131624325;

    public static final int mtrl_calendar_months = 2131624326;

    public static final int mtrl_calendar_vertical = 2131624327;

    public static final int mtrl_calendar_year = 2131624328;

    public static final int mtrl_layout_snackbar = 2131624329;

    public static final int mtrl_layout_snackbar_include = 2131624330;

    public static final int mtrl_navigation_rail_item = 2131624331;

    public static final int mtrl_picker_actions = 2131624332;

    public static final int mtrl_picker_dialog = 2131624333;

    public static final int mtrl_picker_fullscreen = 2131624334;

    public static final int mtrl_picker_header_dialog = 2131624335;

    public static final int mtrl_picker_header_fullscreen = 2131624336;

    public static final int mtrl_picker_header_selection_text = 2131624337;

    public static final int mtrl_picker_header_title_text = 2131624338;

    public static final int mtrl_picker_header_toggle = 2131624339;

    public static final int mtrl_picker_text_input_date = 2131624340;

    public static final int mtrl_picker_text_input_date_range = 2131624341;

    /**
     * The notification_ fields cover 2131624355 to 2131624369, fifteen consecutive values.
     */
    public static final int notification_action = 2131624355;

    public static final int notification_action_tombstone = 2131624356;

    public static final int notification_media_action = 2131624357;

    public static final int notification_media_cancel_action = 2131624358;

    public static final int notification_template_big_media = 2131624359;

    public static final int notification_template_big_media_custom = 2131624360;

    public static final int notification_template_big_media_narrow = 2131624361;

    public static final int notification_template_big_media_narrow_custom = 2131624362;

    public static final int notification_template_custom_big = 2131624363;

    public static final int notification_template_icon_group = 2131624364;

    public static final int notification_template_lines_media = 2131624365;

    public static final int notification_template_media = 2131624366;

    public static final int notification_template_media_custom = 2131624367;

    public static final int notification_template_part_chronometer = 2131624368;

    public static final int notification_template_part_time = 2131624369;

    /**
     * Three consecutive values, 2131624430 to 2131624432, followed by
     * support_simple_spinner_dropdown_item alone at 2131624465.
     */
    public static final int select_dialog_item_material = 2131624430;

    public static final int select_dialog_multichoice_material = 2131624431;

    public static final int select_dialog_singlechoice_material = 2131624432;

    public static final int support_simple_spinner_dropdown_item = 2131624465;

    /**
     * The test_ fields run from 2131624471 to 2131624480, ten values, and the text_view_ fields
     * below continue directly from 2131624481 to 2131624485.
     */
    public static final int test_action_chip = 2131624471;

    public static final int test_chip_zero_corner_radius = 2131624472;

    public static final int test_design_checkbox = 2131624473;

    public static final int test_design_radiobutton = 2131624474;

    public static final int test_navigation_bar_item_layout = 2131624475;

    public static final int test_reflow_chipgroup = 2131624476;

    public static final int test_toolbar = 2131624477;

    public static final int test_toolbar_custom_background = 2131624478;

    public static final int test_toolbar_elevation = 2131624479;

    public static final int test_toolbar_surface = 2131624480;

    public static final int text_view_with_line_height_from_appearance = 2131624481;

    public static final int text_view_with_line_height_from_layout = 2131624482;

    public static final int text_view_with_line_height_from_style = 2131624483;

    public static final int text_view_with_theme_line_height = 2131624484;

    public static final int text_view_without_line_height = 2131624485;

    /**
     * The remaining fields are scattered single values: 2131624488 here, 2131624493 and 2131624494
     * for the two v_ fields, and 2131624497 last.
     */
    public static final int tv_toast = 2131624488;

    public static final int v_item_email = 2131624493;

    public static final int v_marquee_ex = 2131624494;

    /**
     * This is the highest value in the class, 2131624497, which is 561 above the first field's
     * 2131623936.
     */
    public static final int video_surface_fragment = 2131624497;

    // Account layouts are assigned here, so they are not compile-time constants.
    static {
        // The static block runs once, when LayoutIds is initialized, before any of these fields
        // can be read. Its assignments follow declaration order and give consecutive values from
        // 2131623964, one above abc_tooltip at 2131623963, so the whole class stays in ascending
        // order.
        account_activity_activate = 2131623964;
        account_activity_avatar_list = 2131623965;
        account_activity_bind = 2131623966;
        account_activity_data_sync = 2131623967;
        account_activity_login = 2131623968;
        account_activity_personal = 2131623969;
        account_activity_qrcode = 2131623970;
        account_activity_recharge = 2131623971;
        account_activity_register = 2131623972;
        account_activity_reset = 2131623973;
        account_activity_session_limit = 2131623974;
        account_activity_setup = 2131623975;
        account_activity_subaccount = 2131623976;
        account_activity_third_login = 2131623977;
        account_area_item_select = 2131623978;
        account_area_item_select_drop = 2131623979;
        account_fragment_me = 2131623980;
        account_fragment_recharge_code = 2131623981;
        account_item_avatar = 2131623982;
        account_item_avatar_line = 2131623983;
        account_item_session = 2131623984;
        account_item_sub_account = 2131623985;
        account_item_sub_account_view = 2131623986;
        account_item_third_login = 2131623987;
        account_layout_progress = 2131623988;
        account_layout_recharge_code = 2131623989;
        account_layout_recharge_confirm = 2131623990;
        account_layout_recharge_error = 2131623991;
        account_layout_recharge_success = 2131623992;
        account_layout_tab_view = 2131623993;
        // These two continue past account_sub_item's 2131623996 at 2131623997 and 2131623998, just
        // below c_ui_alert_dialog at 2131624021, so no value in the class repeats.
        account_third_type_item_select = 2131623997;
        account_third_type_item_select_drop = 2131623998;
    }
}
