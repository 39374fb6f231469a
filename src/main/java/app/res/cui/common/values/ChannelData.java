/*
 * Holds R.string ids as int constants under the same names: the title, hint and two button labels
 * of the exit dialog. It cannot be instantiated.
 */
package app.res.cui.common.values;

import com.cv.media.app.R;

/**
 * Ids of the exit dialog strings, taken from the generated R so each matches the packaged resource
 * table.
 */
public final class ChannelData {

    private ChannelData() {
    }

    public static final int c_ui_exit_dialog_confirm_exit = R.string.c_ui_exit_dialog_confirm_exit;
    public static final int c_ui_exit_dialog_confirm_stay = R.string.c_ui_exit_dialog_confirm_stay;
    public static final int c_ui_exit_dialog_exit_hint = R.string.c_ui_exit_dialog_exit_hint;
    public static final int c_ui_exit_dialog_exit_title = R.string.c_ui_exit_dialog_exit_title;
}
