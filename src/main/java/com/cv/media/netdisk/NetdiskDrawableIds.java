/*
 * Republishes 400 drawable resource ids from R.drawable under identical names as public static
 * final int fields, so other code can name these drawables through one class. R is written without
 * an import, so it resolves to the R class in this same package. No method reads, combines or
 * checks the values. Each field is a direct copy made when the class initializes. The fields run
 * in plain ASCII alphabetical order by name, underscore included.
 */
package com.cv.media.netdisk;

/**
 * The class is final, so no subclass can add to or hide these ids. It declares no constructor and
 * no instance fields, so an instance, if one is made through the default constructor, carries no
 * state. All access goes through the static fields.
 */
public final class NetdiskDrawableIds {
    /**
     * Every initializer below has the same shape: the field takes the value of the R.drawable
     * member with exactly its own name. For example, this field holds whatever int
     * R.drawable.abc_ab_share_pack_mtrl_alpha holds. If that drawable is renamed or removed, this
     * line stops compiling, so a resource rename must be mirrored here. The int is a resource
     * identifier for Android resource lookups, not a pixel value or a size.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;
    /**
     * Whether these fields are compile-time constants depends on the R.drawable members. If those
     * are constant variables, this field is one too and may be inlined or used as a switch label.
     * If they are not, this value is fixed only at class initialization and cannot appear in a
     * case label.
     */
    public static final int abc_action_bar_item_background_material = R.drawable.abc_action_bar_item_background_material;
    public static final int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;
    public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;
    public static final int abc_btn_check_material_anim = R.drawable.abc_btn_check_material_anim;
    /**
     * This field and the next are separate resources whose names differ only in a numeric suffix.
     * The code sets no relation between them beyond alphabetical placement, so any sequencing of
     * the two belongs to the code that uses them.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = R.drawable.abc_btn_check_to_on_mtrl_000;
    public static final int abc_btn_check_to_on_mtrl_015 = R.drawable.abc_btn_check_to_on_mtrl_015;
    public static final int abc_btn_colored_material = R.drawable.abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim = R.drawable.abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = R.drawable.abc_btn_radio_to_on_mtrl_000;
    public static final int abc_btn_radio_to_on_mtrl_015 = R.drawable.abc_btn_radio_to_on_mtrl_015;
    /**
     * Like the numbered pairs above, these two suffixes are plain parts of the resource names.
     * Each field maps to its own R.drawable member, and neither value is derived from the other.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = R.drawable.abc_btn_switch_to_on_mtrl_00001;
    public static final int abc_btn_switch_to_on_mtrl_00012 = R.drawable.abc_btn_switch_to_on_mtrl_00012;
    public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = R.drawable.abc_control_background_material;
    public static final int abc_dialog_material_background = R.drawable.abc_dialog_material_background;
    public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;
    public static final int abc_ic_ab_back_material = R.drawable.abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = R.drawable.abc_ic_arrow_drop_right_black_24dp;
    public static final int abc_ic_clear_material = R.drawable.abc_ic_clear_material;
    public static final int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = R.drawable.abc_ic_go_search_api_material;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = R.drawable.abc_ic_menu_overflow_material;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = R.drawable.abc_ic_search_api_material;
    public static final int abc_ic_voice_search_api_material = R.drawable.abc_ic_voice_search_api_material;
    public static final int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;
    public static final int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;
    public static final int abc_list_divider_material = R.drawable.abc_list_divider_material;
    public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = R.drawable.abc_list_focused_holo;
    public static final int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;
    public static final int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;
    public static final int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;
    /**
     * The dark and light variants here and in the lines around them are distinct names, so each
     * has its own identifier. Choosing one by theme is left to callers, because this table holds
     * only the ids.
     */
    public static final int abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;
    public static final int abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;
    public static final int abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;
    public static final int abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;
    public static final int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;
    public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;
    public static final int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material = R.drawable.abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material = R.drawable.abc_ratingbar_material;
    public static final int abc_ratingbar_small_material = R.drawable.abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = R.drawable.abc_scrubber_control_off_mtrl_alpha;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = R.drawable.abc_scrubber_control_to_pressed_mtrl_000;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = R.drawable.abc_scrubber_control_to_pressed_mtrl_005;
    public static final int abc_scrubber_primary_mtrl_alpha = R.drawable.abc_scrubber_primary_mtrl_alpha;
    public static final int abc_scrubber_track_mtrl_alpha = R.drawable.abc_scrubber_track_mtrl_alpha;
    public static final int abc_seekbar_thumb_material = R.drawable.abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material = R.drawable.abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material = R.drawable.abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;
    public static final int abc_star_black_48dp = R.drawable.abc_star_black_48dp;
    public static final int abc_star_half_black_48dp = R.drawable.abc_star_half_black_48dp;
    public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;
    public static final int abc_text_cursor_material = R.drawable.abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl = R.drawable.abc_text_select_handle_left_mtrl;
    public static final int abc_text_select_handle_middle_mtrl = R.drawable.abc_text_select_handle_middle_mtrl;
    public static final int abc_text_select_handle_right_mtrl = R.drawable.abc_text_select_handle_right_mtrl;
    public static final int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;
    /**
     * This is the last of the abc_ fields. The fields that follow keep ASCII order, so a new field
     * belongs at the position its name sorts to, which keeps a name quick to find by scanning.
     */
    public static final int abc_vector_test = R.drawable.abc_vector_test;
    /**
     * The hide and show names are two independent resources. Toggling between them means picking
     * one field or the other, since no field here points to its counterpart.
     */
    public static final int avd_hide_password = R.drawable.avd_hide_password;
    public static final int avd_show_password = R.drawable.avd_show_password;
    /**
     * Each field holds whatever id R.drawable assigns to that name in the same build. Persisting
     * it and reading it back after resources change can yield a different drawable or none, so the
     * name is the stable handle and the int is not.
     */
    public static final int background_7 = R.drawable.background_7;
    public static final int bg_button_common1 = R.drawable.bg_button_common1;
    public static final int bg_button_exit = R.drawable.bg_button_exit;
    public static final int bg_cloud_list_item_button = R.drawable.bg_cloud_list_item_button;
    public static final int bg_cloud_search_edit_text = R.drawable.bg_cloud_search_edit_text;
    public static final int bg_edit_text_common1 = R.drawable.bg_edit_text_common1;
    public static final int bg_rounded_box_sel = R.drawable.bg_rounded_box_sel;
    public static final int bg_square_box_sel = R.drawable.bg_square_box_sel;
    public static final int bg_vod_details_button_unsel = R.drawable.bg_vod_details_button_unsel;
    public static final int bg_vod_type_left_menu = R.drawable.bg_vod_type_left_menu;
    /**
     * This group mixes static checkbox and radio states with their transition resources. The
     * from-to order in the transition names is only part of each name; nothing here links a
     * transition to its start or end state.
     */
    public static final int btn_checkbox_checked_mtrl = R.drawable.btn_checkbox_checked_mtrl;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation;
    public static final int btn_checkbox_unchecked_mtrl = R.drawable.btn_checkbox_unchecked_mtrl;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation;
    public static final int btn_radio_off_mtrl = R.drawable.btn_radio_off_mtrl;
    public static final int btn_radio_off_to_on_mtrl_animation = R.drawable.btn_radio_off_to_on_mtrl_animation;
    public static final int btn_radio_on_mtrl = R.drawable.btn_radio_on_mtrl;
    public static final int btn_radio_on_to_off_mtrl_animation = R.drawable.btn_radio_on_to_off_mtrl_animation;
    /**
     * Every c_ui_ field sorts before check_box_ because the underscore character sorts before h in
     * ASCII. That ordering, not grouping by meaning, decides where these entries sit.
     */
    public static final int c_ui_audio_icon = R.drawable.c_ui_audio_icon;
    public static final int c_ui_bg_common_dialog = R.drawable.c_ui_bg_common_dialog;
    public static final int c_ui_bg_dialog_button = R.drawable.c_ui_bg_dialog_button;
    public static final int c_ui_bg_filter_item_selector = R.drawable.c_ui_bg_filter_item_selector;
    public static final int c_ui_bg_filter_item_selector2 = R.drawable.c_ui_bg_filter_item_selector2;
    public static final int c_ui_bg_focus_scale_button = R.drawable.c_ui_bg_focus_scale_button;
    public static final int c_ui_bg_guide = R.drawable.c_ui_bg_guide;
    public static final int c_ui_circle_edit = R.drawable.c_ui_circle_edit;
    public static final int c_ui_connected_icon = R.drawable.c_ui_connected_icon;
    public static final int c_ui_default_film_img = R.drawable.c_ui_default_film_img;
    public static final int c_ui_default_list_head = R.drawable.c_ui_default_list_head;
    public static final int c_ui_default_live_bg = R.drawable.c_ui_default_live_bg;
    public static final int c_ui_default_video_bg = R.drawable.c_ui_default_video_bg;
    /**
     * This field and its small and h_small neighbours are four separate names. A caller that picks
     * a size or orientation variant does so by choosing a field, since no lookup by suffix exists
     * here.
     */
    public static final int c_ui_default_video_bg_h = R.drawable.c_ui_default_video_bg_h;
    public static final int c_ui_default_video_bg_h_small = R.drawable.c_ui_default_video_bg_h_small;
    public static final int c_ui_default_video_bg_small = R.drawable.c_ui_default_video_bg_small;
    public static final int c_ui_film_name_bg_h = R.drawable.c_ui_film_name_bg_h;
    public static final int c_ui_film_name_bg_n = R.drawable.c_ui_film_name_bg_n;
    public static final int c_ui_icon_star_empty = R.drawable.c_ui_icon_star_empty;
    public static final int c_ui_icon_star_fill = R.drawable.c_ui_icon_star_fill;
    public static final int c_ui_loading_dialog_bg = R.drawable.c_ui_loading_dialog_bg;
    public static final int c_ui_mfc_album_delete_icon = R.drawable.c_ui_mfc_album_delete_icon;
    public static final int c_ui_mfc_frequent_use_clear_focus_icon = R.drawable.c_ui_mfc_frequent_use_clear_focus_icon;
    public static final int c_ui_mfc_frequent_use_clear_icon = R.drawable.c_ui_mfc_frequent_use_clear_icon;
    public static final int c_ui_mfc_tag_icon = R.drawable.c_ui_mfc_tag_icon;
    public static final int c_ui_net_icon = R.drawable.c_ui_net_icon;
    public static final int c_ui_no_connected_icon = R.drawable.c_ui_no_connected_icon;
    public static final int c_ui_nointernet_icon = R.drawable.c_ui_nointernet_icon;
    public static final int c_ui_pb_loading_icon = R.drawable.c_ui_pb_loading_icon;
    public static final int c_ui_ph_fail = R.drawable.c_ui_ph_fail;
    /**
     * The spelling of this name is kept exactly as written because the initializer must match the
     * R.drawable member character for character. Correcting it here alone would break the compile.
     */
    public static final int c_ui_ph_fail_horizental = R.drawable.c_ui_ph_fail_horizental;
    public static final int c_ui_ph_horizontal = R.drawable.c_ui_ph_horizontal;
    public static final int c_ui_ph_vertical = R.drawable.c_ui_ph_vertical;
    public static final int c_ui_progress_loading_circle_draw = R.drawable.c_ui_progress_loading_circle_draw;
    public static final int c_ui_rating_corner_white = R.drawable.c_ui_rating_corner_white;
    public static final int c_ui_rating_star_icon = R.drawable.c_ui_rating_star_icon;
    public static final int c_ui_selector_item_bg_trans = R.drawable.c_ui_selector_item_bg_trans;
    public static final int c_ui_shape_edittext_bg = R.drawable.c_ui_shape_edittext_bg;
    public static final int c_ui_shape_orange_corner = R.drawable.c_ui_shape_orange_corner;
    public static final int c_ui_subtitles_icon = R.drawable.c_ui_subtitles_icon;
    public static final int c_ui_title_divider_line = R.drawable.c_ui_title_divider_line;
    public static final int c_ui_title_icon = R.drawable.c_ui_title_icon;
    public static final int c_ui_video_bottom_gradient_mask = R.drawable.c_ui_video_bottom_gradient_mask;
    public static final int c_ui_video_duration_bg = R.drawable.c_ui_video_duration_bg;
    public static final int c_ui_video_textbg_selector = R.drawable.c_ui_video_textbg_selector;
    public static final int c_ui_video_textcolor_selector = R.drawable.c_ui_video_textcolor_selector;
    public static final int c_ui_white_arrow_down_24 = R.drawable.c_ui_white_arrow_down_24;
    public static final int c_ui_white_arrow_right_24 = R.drawable.c_ui_white_arrow_right_24;
    public static final int c_ui_white_right_arrow = R.drawable.c_ui_white_right_arrow;
    public static final int c_ui_wifi_icon = R.drawable.c_ui_wifi_icon;
    /**
     * check_box_checked sorts before checkbox_selector because the underscore sorts below b. A
     * field with the same visible words but a different separator is a different resource.
     */
    public static final int check_box_checked = R.drawable.check_box_checked;
    public static final int check_box_checked_focus = R.drawable.check_box_checked_focus;
    public static final int check_box_unchecked = R.drawable.check_box_unchecked;
    public static final int check_box_unchecked_focus = R.drawable.check_box_unchecked_focus;
    public static final int checkbox_selector = R.drawable.checkbox_selector;
    /**
     * This field and cloud_add_f form one of several name pairs in this block that differ only by
     * an _f suffix. Both are plain copies of their own R.drawable members, and which one to show
     * in which state is decided by the code that reads them.
     */
    public static final int cloud_add = R.drawable.cloud_add;
    public static final int cloud_add_f = R.drawable.cloud_add_f;
    /**
     * The cloud_ entries for named storage services are separate image ids, one per name. Adding
     * another service means adding the drawable resource first, then a field with the identical
     * name at its sorted position.
     */
    public static final int cloud_amazon_drive = R.drawable.cloud_amazon_drive;
    public static final int cloud_delete = R.drawable.cloud_delete;
    public static final int cloud_delete_f = R.drawable.cloud_delete_f;
    public static final int cloud_dropbox = R.drawable.cloud_dropbox;
    public static final int cloud_google_drive = R.drawable.cloud_google_drive;
    public static final int cloud_help_icon = R.drawable.cloud_help_icon;
    public static final int cloud_help_icon_f = R.drawable.cloud_help_icon_f;
    public static final int cloud_hubic = R.drawable.cloud_hubic;
    public static final int cloud_import = R.drawable.cloud_import;
    public static final int cloud_import_f = R.drawable.cloud_import_f;
    public static final int cloud_list = R.drawable.cloud_list;
    public static final int cloud_list_f = R.drawable.cloud_list_f;
    public static final int cloud_list_item = R.drawable.cloud_list_item;
    public static final int cloud_list_item_bg = R.drawable.cloud_list_item_bg;
    public static final int cloud_mediafire = R.drawable.cloud_mediafire;
    public static final int cloud_mega = R.drawable.cloud_mega;
    public static final int cloud_package_icon = R.drawable.cloud_package_icon;
    public static final int cloud_package_icon_f = R.drawable.cloud_package_icon_f;
    public static final int cloud_pcloud = R.drawable.cloud_pcloud;
    public static final int cloud_redboxes = R.drawable.cloud_redboxes;
    public static final int cloud_refresh_all = R.drawable.cloud_refresh_all;
    public static final int cloud_refresh_all_f = R.drawable.cloud_refresh_all_f;
    /**
     * The spelling of this name is kept as written because it must equal the R.drawable member
     * name exactly. A spelling change in one place only breaks compilation.
     */
    public static final int cloud_resouce_package = R.drawable.cloud_resouce_package;
    /**
     * cursor_color and edit_cursor, further down, are unrelated entries in this table. Each keeps
     * its own id and sort position, so look-alike purposes do not merge fields.
     */
    public static final int cursor_color = R.drawable.cursor_color;
    /**
     * The design_ entries copy their ids the same way as the rest. A drawable taken in from a
     * library module still ends up in this package's R.drawable, which is why it can be referenced
     * here.
     */
    public static final int design_fab_background = R.drawable.design_fab_background;
    public static final int design_ic_visibility = R.drawable.design_ic_visibility;
    public static final int design_ic_visibility_off = R.drawable.design_ic_visibility_off;
    public static final int design_password_eye = R.drawable.design_password_eye;
    public static final int design_snackbar_background = R.drawable.design_snackbar_background;
    public static final int edit_cursor = R.drawable.edit_cursor;
    public static final int exit_bt_bg = R.drawable.exit_bt_bg;
    /**
     * Four exo_ families follow: controls, icon, notification and styled_controls. Many share an
     * action word such as play or pause. They stay separate fields with separate ids, so
     * substituting one family for another changes which image is drawn.
     */
    public static final int exo_controls_fastforward = R.drawable.exo_controls_fastforward;
    public static final int exo_controls_fullscreen_enter = R.drawable.exo_controls_fullscreen_enter;
    public static final int exo_controls_fullscreen_exit = R.drawable.exo_controls_fullscreen_exit;
    public static final int exo_controls_next = R.drawable.exo_controls_next;
    public static final int exo_controls_pause = R.drawable.exo_controls_pause;
    public static final int exo_controls_play = R.drawable.exo_controls_play;
    public static final int exo_controls_previous = R.drawable.exo_controls_previous;
    public static final int exo_controls_repeat_all = R.drawable.exo_controls_repeat_all;
    public static final int exo_controls_repeat_off = R.drawable.exo_controls_repeat_off;
    public static final int exo_controls_repeat_one = R.drawable.exo_controls_repeat_one;
    public static final int exo_controls_rewind = R.drawable.exo_controls_rewind;
    public static final int exo_controls_shuffle_off = R.drawable.exo_controls_shuffle_off;
    public static final int exo_controls_shuffle_on = R.drawable.exo_controls_shuffle_on;
    public static final int exo_controls_vr = R.drawable.exo_controls_vr;
    /**
     * This entry sorts before exo_ic_ because e sorts before i. Each later exo_ subgroup sits at
     * the point where its prefix sorts, not in one block per purpose.
     */
    public static final int exo_edit_mode_logo = R.drawable.exo_edit_mode_logo;
    public static final int exo_ic_audiotrack = R.drawable.exo_ic_audiotrack;
    public static final int exo_ic_check = R.drawable.exo_ic_check;
    public static final int exo_ic_chevron_left = R.drawable.exo_ic_chevron_left;
    public static final int exo_ic_chevron_right = R.drawable.exo_ic_chevron_right;
    public static final int exo_ic_default_album_image = R.drawable.exo_ic_default_album_image;
    public static final int exo_ic_forward = R.drawable.exo_ic_forward;
    public static final int exo_ic_fullscreen_enter = R.drawable.exo_ic_fullscreen_enter;
    public static final int exo_ic_fullscreen_exit = R.drawable.exo_ic_fullscreen_exit;
    public static final int exo_ic_pause_circle_filled = R.drawable.exo_ic_pause_circle_filled;
    public static final int exo_ic_play_circle_filled = R.drawable.exo_ic_play_circle_filled;
    public static final int exo_ic_rewind = R.drawable.exo_ic_rewind;
    public static final int exo_ic_settings = R.drawable.exo_ic_settings;
    public static final int exo_ic_skip_next = R.drawable.exo_ic_skip_next;
    public static final int exo_ic_skip_previous = R.drawable.exo_ic_skip_previous;
    public static final int exo_ic_speed = R.drawable.exo_ic_speed;
    public static final int exo_ic_subtitle_off = R.drawable.exo_ic_subtitle_off;
    public static final int exo_ic_subtitle_on = R.drawable.exo_ic_subtitle_on;
    /**
     * The exo_icon_ fields sort after every exo_ic_ field because ic_ is followed by an underscore
     * and icon_ by o, and the underscore sorts lower. This keeps the two similar prefixes apart
     * despite their likeness.
     */
    public static final int exo_icon_circular_play = R.drawable.exo_icon_circular_play;
    public static final int exo_icon_fastforward = R.drawable.exo_icon_fastforward;
    public static final int exo_icon_fullscreen_enter = R.drawable.exo_icon_fullscreen_enter;
    public static final int exo_icon_fullscreen_exit = R.drawable.exo_icon_fullscreen_exit;
    public static final int exo_icon_next = R.drawable.exo_icon_next;
    public static final int exo_icon_pause = R.drawable.exo_icon_pause;
    public static final int exo_icon_play = R.drawable.exo_icon_play;
    public static final int exo_icon_previous = R.drawable.exo_icon_previous;
    public static final int exo_icon_repeat_all = R.drawable.exo_icon_repeat_all;
    public static final int exo_icon_repeat_off = R.drawable.exo_icon_repeat_off;
    public static final int exo_icon_repeat_one = R.drawable.exo_icon_repeat_one;
    public static final int exo_icon_rewind = R.drawable.exo_icon_rewind;
    public static final int exo_icon_shuffle_off = R.drawable.exo_icon_shuffle_off;
    public static final int exo_icon_shuffle_on = R.drawable.exo_icon_shuffle_on;
    public static final int exo_icon_stop = R.drawable.exo_icon_stop;
    public static final int exo_icon_vr = R.drawable.exo_icon_vr;
    /**
     * These notification variants hold their own ids, separate from the same-named actions in the
     * controls and icon families above. Code that updates a notification and an on-screen control
     * must read two different fields.
     */
    public static final int exo_notification_fastforward = R.drawable.exo_notification_fastforward;
    public static final int exo_notification_next = R.drawable.exo_notification_next;
    public static final int exo_notification_pause = R.drawable.exo_notification_pause;
    public static final int exo_notification_play = R.drawable.exo_notification_play;
    public static final int exo_notification_previous = R.drawable.exo_notification_previous;
    public static final int exo_notification_rewind = R.drawable.exo_notification_rewind;
    public static final int exo_notification_small_icon = R.drawable.exo_notification_small_icon;
    public static final int exo_notification_stop = R.drawable.exo_notification_stop;
    public static final int exo_rounded_rectangle = R.drawable.exo_rounded_rectangle;
    /**
     * The styled_controls family repeats most action words of the controls family, plus overflow,
     * settings and speed variants. A caller moving between the families must check that each name
     * it needs exists here, or the reference will not compile.
     */
    public static final int exo_styled_controls_audiotrack = R.drawable.exo_styled_controls_audiotrack;
    public static final int exo_styled_controls_check = R.drawable.exo_styled_controls_check;
    public static final int exo_styled_controls_fastforward = R.drawable.exo_styled_controls_fastforward;
    public static final int exo_styled_controls_fullscreen_enter = R.drawable.exo_styled_controls_fullscreen_enter;
    public static final int exo_styled_controls_fullscreen_exit = R.drawable.exo_styled_controls_fullscreen_exit;
    public static final int exo_styled_controls_next = R.drawable.exo_styled_controls_next;
    public static final int exo_styled_controls_overflow_hide = R.drawable.exo_styled_controls_overflow_hide;
    public static final int exo_styled_controls_overflow_show = R.drawable.exo_styled_controls_overflow_show;
    public static final int exo_styled_controls_pause = R.drawable.exo_styled_controls_pause;
    public static final int exo_styled_controls_play = R.drawable.exo_styled_controls_play;
    public static final int exo_styled_controls_previous = R.drawable.exo_styled_controls_previous;
    public static final int exo_styled_controls_repeat_all = R.drawable.exo_styled_controls_repeat_all;
    public static final int exo_styled_controls_repeat_off = R.drawable.exo_styled_controls_repeat_off;
    public static final int exo_styled_controls_repeat_one = R.drawable.exo_styled_controls_repeat_one;
    public static final int exo_styled_controls_rewind = R.drawable.exo_styled_controls_rewind;
    public static final int exo_styled_controls_settings = R.drawable.exo_styled_controls_settings;
    public static final int exo_styled_controls_shuffle_off = R.drawable.exo_styled_controls_shuffle_off;
    public static final int exo_styled_controls_shuffle_on = R.drawable.exo_styled_controls_shuffle_on;
    public static final int exo_styled_controls_speed = R.drawable.exo_styled_controls_speed;
    public static final int exo_styled_controls_subtitle_off = R.drawable.exo_styled_controls_subtitle_off;
    public static final int exo_styled_controls_subtitle_on = R.drawable.exo_styled_controls_subtitle_on;
    public static final int exo_styled_controls_vr = R.drawable.exo_styled_controls_vr;
    /**
     * After the long exo_ run, plain ASCII order resumes with f. Any new entry must still be
     * placed by full-name comparison, not by prefix alone.
     */
    public static final int filter_btn_bg_selector = R.drawable.filter_btn_bg_selector;
    public static final int ic_arrow_down_24dp = R.drawable.ic_arrow_down_24dp;
    public static final int ic_clock_black_24dp = R.drawable.ic_clock_black_24dp;
    /**
     * The ic_cloud_ names differ from the cloud_ names above and are separate resources. An icon
     * for the same action can therefore differ depending on which field a screen reads.
     */
    public static final int ic_cloud_add = R.drawable.ic_cloud_add;
    public static final int ic_cloud_guide = R.drawable.ic_cloud_guide;
    public static final int ic_cloud_import = R.drawable.ic_cloud_import;
    public static final int ic_cloud_import_web = R.drawable.ic_cloud_import_web;
    public static final int ic_cloud_list = R.drawable.ic_cloud_list;
    public static final int ic_cloud_refresh_all = R.drawable.ic_cloud_refresh_all;
    public static final int ic_cloud_remove_all = R.drawable.ic_cloud_remove_all;
    public static final int ic_keyboard_black_24dp = R.drawable.ic_keyboard_black_24dp;
    public static final int ic_mtrl_checked_circle = R.drawable.ic_mtrl_checked_circle;
    public static final int ic_mtrl_chip_checked_black = R.drawable.ic_mtrl_chip_checked_black;
    public static final int ic_mtrl_chip_checked_circle = R.drawable.ic_mtrl_chip_checked_circle;
    public static final int ic_mtrl_chip_close_circle = R.drawable.ic_mtrl_chip_close_circle;
    /**
     * icon_loading sorts after every ic_ field because o sorts above the underscore. It is
     * unrelated to loading_progress and loading_dialog_progressbar further down, and each of the
     * three has its own id.
     */
    public static final int icon_loading = R.drawable.icon_loading;
    /**
     * The lb_ entries are copied exactly like the rest. Their ids come from the same R.drawable
     * table, so they share one id space with every other field here and can be passed to the same
     * resource lookups.
     */
    public static final int lb_action_bg = R.drawable.lb_action_bg;
    public static final int lb_action_bg_focused = R.drawable.lb_action_bg_focused;
    public static final int lb_background = R.drawable.lb_background;
    public static final int lb_card_foreground = R.drawable.lb_card_foreground;
    public static final int lb_card_shadow_focused = R.drawable.lb_card_shadow_focused;
    public static final int lb_card_shadow_normal = R.drawable.lb_card_shadow_normal;
    public static final int lb_control_button_primary = R.drawable.lb_control_button_primary;
    public static final int lb_control_button_secondary = R.drawable.lb_control_button_secondary;
    public static final int lb_headers_right_fading = R.drawable.lb_headers_right_fading;
    public static final int lb_ic_actions_right_arrow = R.drawable.lb_ic_actions_right_arrow;
    public static final int lb_ic_cc = R.drawable.lb_ic_cc;
    public static final int lb_ic_fast_forward = R.drawable.lb_ic_fast_forward;
    public static final int lb_ic_fast_rewind = R.drawable.lb_ic_fast_rewind;
    public static final int lb_ic_guidedactions_item_chevron = R.drawable.lb_ic_guidedactions_item_chevron;
    public static final int lb_ic_hq = R.drawable.lb_ic_hq;
    public static final int lb_ic_in_app_search = R.drawable.lb_ic_in_app_search;
    public static final int lb_ic_loop = R.drawable.lb_ic_loop;
    public static final int lb_ic_loop_one = R.drawable.lb_ic_loop_one;
    public static final int lb_ic_more = R.drawable.lb_ic_more;
    public static final int lb_ic_nav_arrow = R.drawable.lb_ic_nav_arrow;
    public static final int lb_ic_pause = R.drawable.lb_ic_pause;
    public static final int lb_ic_pip = R.drawable.lb_ic_pip;
    public static final int lb_ic_play = R.drawable.lb_ic_play;
    public static final int lb_ic_play_fit = R.drawable.lb_ic_play_fit;
    public static final int lb_ic_playback_loop = R.drawable.lb_ic_playback_loop;
    public static final int lb_ic_replay = R.drawable.lb_ic_replay;
    /**
     * As with every field, the value is only an identifier. Whether the drawable it names is a
     * bitmap, a vector or a selector is fixed in the resource file and cannot be seen from this
     * class.
     */
    public static final int lb_ic_sad_cloud = R.drawable.lb_ic_sad_cloud;
    public static final int lb_ic_search_mic = R.drawable.lb_ic_search_mic;
    public static final int lb_ic_search_mic_out = R.drawable.lb_ic_search_mic_out;
    public static final int lb_ic_shuffle = R.drawable.lb_ic_shuffle;
    public static final int lb_ic_skip_next = R.drawable.lb_ic_skip_next;
    public static final int lb_ic_skip_previous = R.drawable.lb_ic_skip_previous;
    public static final int lb_ic_stop = R.drawable.lb_ic_stop;
    public static final int lb_ic_thumb_down = R.drawable.lb_ic_thumb_down;
    public static final int lb_ic_thumb_down_outline = R.drawable.lb_ic_thumb_down_outline;
    public static final int lb_ic_thumb_up = R.drawable.lb_ic_thumb_up;
    public static final int lb_ic_thumb_up_outline = R.drawable.lb_ic_thumb_up_outline;
    public static final int lb_in_app_search_bg = R.drawable.lb_in_app_search_bg;
    public static final int lb_in_app_search_shadow_focused = R.drawable.lb_in_app_search_shadow_focused;
    public static final int lb_in_app_search_shadow_normal = R.drawable.lb_in_app_search_shadow_normal;
    public static final int lb_onboarding_start_button_background = R.drawable.lb_onboarding_start_button_background;
    public static final int lb_playback_now_playing_bar = R.drawable.lb_playback_now_playing_bar;
    public static final int lb_playback_progress_bar = R.drawable.lb_playback_progress_bar;
    public static final int lb_search_orb = R.drawable.lb_search_orb;
    public static final int lb_selectable_item_rounded_rect = R.drawable.lb_selectable_item_rounded_rect;
    public static final int lb_speech_orb = R.drawable.lb_speech_orb;
    /**
     * The one, two and small variants are four distinct names. Code showing a count or a size
     * picks among them directly, and this table adds no mapping from a number to a field.
     */
    public static final int lb_text_dot_one = R.drawable.lb_text_dot_one;
    public static final int lb_text_dot_one_small = R.drawable.lb_text_dot_one_small;
    public static final int lb_text_dot_two = R.drawable.lb_text_dot_two;
    public static final int lb_text_dot_two_small = R.drawable.lb_text_dot_two_small;
    /**
     * Both loading entries are plain copies. A progress bar that needs one of them takes its id
     * from here, so changing which image is used means changing the caller, not this value.
     */
    public static final int loading_dialog_progressbar = R.drawable.loading_dialog_progressbar;
    public static final int loading_progress = R.drawable.loading_progress;
    public static final int marquee_speaker = R.drawable.marquee_speaker;
    /**
     * The material_ block sorts before mfc_ and mtrl_ because a sorts before f and t. Similar
     * words in the three prefixes do not make any two fields share an id.
     */
    public static final int material_cursor_drawable = R.drawable.material_cursor_drawable;
    public static final int material_ic_calendar_black_24dp = R.drawable.material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = R.drawable.material_ic_clear_black_24dp;
    public static final int material_ic_edit_black_24dp = R.drawable.material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = R.drawable.material_ic_keyboard_arrow_left_black_24dp;
    public static final int material_ic_keyboard_arrow_next_black_24dp = R.drawable.material_ic_keyboard_arrow_next_black_24dp;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = R.drawable.material_ic_keyboard_arrow_previous_black_24dp;
    public static final int material_ic_keyboard_arrow_right_black_24dp = R.drawable.material_ic_keyboard_arrow_right_black_24dp;
    public static final int material_ic_menu_arrow_down_black_24dp = R.drawable.material_ic_menu_arrow_down_black_24dp;
    public static final int material_ic_menu_arrow_up_black_24dp = R.drawable.material_ic_menu_arrow_up_black_24dp;
    /**
     * These mfc_ icons parallel the c_ui_mfc_ and c_ui_ network icons above by name, yet each is a
     * separate resource. Updating one image leaves the look-alike entries unchanged.
     */
    public static final int mfc_m_icon = R.drawable.mfc_m_icon;
    public static final int mfc_net_icon = R.drawable.mfc_net_icon;
    public static final int mfc_nointernet_icon = R.drawable.mfc_nointernet_icon;
    public static final int mfc_search_icon = R.drawable.mfc_search_icon;
    public static final int mfc_wifi_icon = R.drawable.mfc_wifi_icon;
    /**
     * mtrl_ entries keep the same one-to-one copy rule. Their position after mfc_ follows from t
     * sorting above f.
     */
    public static final int mtrl_dialog_background = R.drawable.mtrl_dialog_background;
    public static final int mtrl_dropdown_arrow = R.drawable.mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down = R.drawable.mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = R.drawable.mtrl_ic_arrow_drop_up;
    public static final int mtrl_ic_cancel = R.drawable.mtrl_ic_cancel;
    public static final int mtrl_ic_error = R.drawable.mtrl_ic_error;
    public static final int mtrl_navigation_bar_item_background = R.drawable.mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = R.drawable.mtrl_popupmenu_background;
    public static final int mtrl_popupmenu_background_dark = R.drawable.mtrl_popupmenu_background_dark;
    public static final int mtrl_tabs_default_indicator = R.drawable.mtrl_tabs_default_indicator;
    /**
     * This entry is still an ordinary resource id, the same as every other field. What it draws is
     * set by the resource file.
     */
    public static final int navigation_empty_icon = R.drawable.navigation_empty_icon;
    /**
     * The netdisk_ entries share the trailing words of bg_square_box_sel, check_box_checked_focus,
     * check_box_unchecked_focus, checkbox_selector and exit_bt_bg above, yet map to different
     * R.drawable members. Replacing one of those fields with its netdisk_ counterpart changes
     * which resource is drawn.
     */
    public static final int netdisk_bg_square_box_sel = R.drawable.netdisk_bg_square_box_sel;
    public static final int netdisk_check_box_checked_focus = R.drawable.netdisk_check_box_checked_focus;
    public static final int netdisk_check_box_unchecked_focus = R.drawable.netdisk_check_box_unchecked_focus;
    public static final int netdisk_checkbox_selector = R.drawable.netdisk_checkbox_selector;
    public static final int netdisk_exit_bt_bg = R.drawable.netdisk_exit_bt_bg;
    /**
     * The notification_ family holds normal, low and pressed variants as separate names. Picking a
     * variant is done by field choice, since nothing here derives one variant from another.
     */
    public static final int notification_action_background = R.drawable.notification_action_background;
    public static final int notification_bg = R.drawable.notification_bg;
    public static final int notification_bg_low = R.drawable.notification_bg_low;
    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
    public static final int notification_bg_normal = R.drawable.notification_bg_normal;
    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
    public static final int notification_icon_background = R.drawable.notification_icon_background;
    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
    public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
    public static final int notification_tile_bg = R.drawable.notification_tile_bg;
    public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;
    public static final int preference_list_divider_material = R.drawable.preference_list_divider_material;
    /**
     * The selector_ fields here sort after preference_ and before setting_. As everywhere, each
     * initializer names the identical R.drawable member, so adding a selector requires the
     * resource to exist first.
     */
    public static final int selector_bg_translate_white_corner = R.drawable.selector_bg_translate_white_corner;
    public static final int selector_dialog = R.drawable.selector_dialog;
    public static final int selector_hot_key_bg = R.drawable.selector_hot_key_bg;
    public static final int setting_progress_horizontal = R.drawable.setting_progress_horizontal;
    /**
     * The _f and _n suffixes here are name parts only. The table does not say which state each one
     * matches; that pairing lives in the code or XML that uses them.
     */
    public static final int shape_bg_edit_text_f = R.drawable.shape_bg_edit_text_f;
    public static final int shape_bg_edit_text_n = R.drawable.shape_bg_edit_text_n;
    /**
     * The three hot key variants and selector_hot_key_bg above are four independent ids. A
     * selector resource that refers to the others does so inside its own file, which this class
     * does not read.
     */
    public static final int shape_hot_key_bg = R.drawable.shape_hot_key_bg;
    public static final int shape_hot_key_bg_pressed = R.drawable.shape_hot_key_bg_pressed;
    public static final int shape_hot_key_bg_selected = R.drawable.shape_hot_key_bg_selected;
    public static final int smtv_toast_bg = R.drawable.smtv_toast_bg;
    public static final int splash_pic = R.drawable.splash_pic;
    /**
     * The field copies its id like every other. Nothing in this class restricts where a field may
     * be used.
     */
    public static final int test_custom_background = R.drawable.test_custom_background;
    public static final int title_button_account_default = R.drawable.title_button_account_default;
    /**
     * The three toast_ entries are plain ids. Any choice between them by message kind is made by
     * whoever reads these fields.
     */
    public static final int toast_err = R.drawable.toast_err;
    public static final int toast_shut = R.drawable.toast_shut;
    public static final int toast_smile = R.drawable.toast_smile;
    public static final int tooltip_frame_dark = R.drawable.tooltip_frame_dark;
    public static final int tooltip_frame_light = R.drawable.tooltip_frame_light;
    /**
     * tv_stars_selector sorts before tve_account_button because the underscore sorts below e. The
     * two names share a start but are unrelated resources.
     */
    public static final int tv_stars_selector = R.drawable.tv_stars_selector;
    public static final int tve_account_button = R.drawable.tve_account_button;
    /**
     * This is the last field in the table, as w sorts highest of the initial letters used. A new
     * entry whose name sorts past this one goes after it, keeping the whole list in ASCII order.
     */
    public static final int white_light_10_yellow1 = R.drawable.white_light_10_yellow1;
}
