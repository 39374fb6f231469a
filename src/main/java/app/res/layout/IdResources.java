/*
 * Holds R.id values as int constants under the same names, including lLayout_bg and
 * layout_no_remaind as they stand. The private constructor keeps the class from being
 * instantiated.
 */
package app.res.layout;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class IdResources {

    private IdResources() {
    }

    /**
     * R.id values form one namespace for the whole app, so a single constant such as btn_ok
     * matches that id in any layout that declares it. Removing an id from every layout breaks the
     * build here rather than at runtime.
     */
    public static final int bt_clear = R.id.bt_clear;
    public static final int btn_negative = R.id.btn_negative;
    public static final int btn_ok = R.id.btn_ok;
    public static final int btn_positive = R.id.btn_positive;
    public static final int c_ui_iv_backdrop = R.id.c_ui_iv_backdrop;
    public static final int c_ui_video_focus_play = R.id.c_ui_video_focus_play;
    public static final int checkbox = R.id.checkbox;
    public static final int lLayout_bg = R.id.lLayout_bg;
    public static final int layout_no_remaind = R.id.layout_no_remaind;
    public static final int lv_dialog_cancel = R.id.lv_dialog_cancel;
    public static final int lv_dialog_confirm = R.id.lv_dialog_confirm;
    public static final int lv_filter_content = R.id.lv_filter_content;
    public static final int sp_line = R.id.sp_line;
    public static final int tv_dialog_cancel = R.id.tv_dialog_cancel;
    public static final int tv_dialog_confirm = R.id.tv_dialog_confirm;
    public static final int tv_dialog_msg = R.id.tv_dialog_msg;
    public static final int tv_dialog_msg_title = R.id.tv_dialog_msg_title;
    public static final int tv_filter_title = R.id.tv_filter_title;
    public static final int tv_input = R.id.tv_input;
    public static final int tv_remaind = R.id.tv_remaind;
    public static final int tv_title = R.id.tv_title;
    public static final int txt_line = R.id.txt_line;
    public static final int txt_msg = R.id.txt_msg;
    public static final int txt_title = R.id.txt_title;
    public static final int webview = R.id.webview;
}
