/*
 * Holds named int constants for drawable resource ids. The class has no methods. The values are
 * distinct and rise strictly from the first entry to the last.
 */
package app.animation;

// aapt (Android Asset Packing Tool) generated file
public final class DrawableIds {

    /**
     * Each field is a static final int with a constant initializer, so Java copies its value into
     * every class that uses it. Changing a value here has no effect on a caller until that caller
     * is recompiled. Nothing in this class checks any value against an actual resource.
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
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230801;
    public static final int abc_textfield_default_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_material = 2131230805;
    public static final int abc_vector_test = 2131230806;
    public static final int btn_checkbox_checked_mtrl = 2131230962;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230963;
    public static final int btn_checkbox_unchecked_mtrl = 2131230964;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230965;
    public static final int btn_radio_off_mtrl = 2131230966;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230967;
    public static final int btn_radio_on_mtrl = 2131230968;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230969;
    public static final int icon_loading = 2131231629;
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
    public static final int loading_dialog_progressbar = 2131231713;
    public static final int loading_progress = 2131231714;
    public static final int marquee_speaker = 2131231850;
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
    public static final int smtv_toast_bg = 2131232145;
    public static final int tooltip_frame_dark = 2131232167;
    public static final int tooltip_frame_light = 2131232168;
}
