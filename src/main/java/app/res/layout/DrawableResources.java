/*
 * Holds R.drawable ids as int constants under the same names: dialog and filter backgrounds,
 * default list and video backgrounds, icons and placeholders. The private constructor keeps the
 * class from being instantiated.
 */
package app.res.layout;

import com.cv.media.app.R;

/**
 * Ids of the drawable resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DrawableResources {

    private DrawableResources() {
    }

    public static final int c_ui_bg_common_dialog = R.drawable.c_ui_bg_common_dialog;
    public static final int c_ui_bg_filter_item_selector = R.drawable.c_ui_bg_filter_item_selector;
    public static final int c_ui_bg_filter_item_selector2 = R.drawable.c_ui_bg_filter_item_selector2;
    public static final int c_ui_default_list_head = R.drawable.c_ui_default_list_head;
    public static final int c_ui_default_live_bg = R.drawable.c_ui_default_live_bg;
    public static final int c_ui_default_video_bg = R.drawable.c_ui_default_video_bg;
    public static final int c_ui_default_video_bg_h = R.drawable.c_ui_default_video_bg_h;
    public static final int c_ui_default_video_bg_h_small = R.drawable.c_ui_default_video_bg_h_small;
    public static final int c_ui_default_video_bg_small = R.drawable.c_ui_default_video_bg_small;
    public static final int c_ui_mfc_frequent_use_clear_focus_icon = R.drawable.c_ui_mfc_frequent_use_clear_focus_icon;
    public static final int c_ui_mfc_frequent_use_clear_icon = R.drawable.c_ui_mfc_frequent_use_clear_icon;
    /**
     * c_ui_ph_fail, c_ui_ph_horizontal and c_ui_ph_vertical back the failPlaceholder,
     * horizontalPlaceholder and verticalPlaceholder constants of Fonts, so renaming these
     * resources means changing Fonts too.
     */
    public static final int c_ui_ph_fail = R.drawable.c_ui_ph_fail;
    public static final int c_ui_ph_horizontal = R.drawable.c_ui_ph_horizontal;
    public static final int c_ui_ph_vertical = R.drawable.c_ui_ph_vertical;
    public static final int c_ui_selector_item_bg_trans = R.drawable.c_ui_selector_item_bg_trans;
}
