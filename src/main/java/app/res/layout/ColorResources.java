/*
 * Holds R.color ids as int constants under the same names, so dialogs, filters and focus states
 * reach their colours through one class. It cannot be instantiated.
 */
package app.res.layout;

import com.cv.media.app.R;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorResources {

    private ColorResources() {
    }

    public static final int c_ui_common_dialog_bg_color = R.color.c_ui_common_dialog_bg_color;
    public static final int c_ui_filter_bg_color = R.color.c_ui_filter_bg_color;
    public static final int c_ui_focus_color = R.color.c_ui_focus_color;
    public static final int c_ui_transparent = R.color.c_ui_transparent;
    public static final int hot_hll = R.color.hot_hll;
}
