/*
 * Re-exports view ids from R.id as static int constants under the same names, so code here refers
 * to Ids rather than R.
 */
package app.tv.core.main;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class Ids {

    /**
     * Only constants live here; the private constructor stops anyone from creating an instance.
     */
    private Ids() {
    }

    /**
     * Each field copies the R.id field of the same name, in alphabetical order; if that field is
     * renamed or removed, this class no longer compiles.
     */
    public static final int avg_login_pwd = R.id.avg_login_pwd;
    public static final int avg_pwd = R.id.avg_pwd;
    public static final int avg_pwd_confirm = R.id.avg_pwd_confirm;
    public static final int btn_exit = R.id.btn_exit;
    public static final int btn_open_flash = R.id.btn_open_flash;
    public static final int btn_open_light = R.id.btn_open_light;
    public static final int btn_scan_file = R.id.btn_scan_file;
    public static final int btn_tologin = R.id.btn_tologin;
    public static final int ll_login = R.id.ll_login;
    public static final int ll_set = R.id.ll_set;
    public static final int qr_toolbar = R.id.qr_toolbar;
    public static final int tv_error = R.id.tv_error;
    public static final int tv_exit = R.id.tv_exit;
    public static final int tv_input_attention = R.id.tv_input_attention;
    public static final int tv_input_remind = R.id.tv_input_remind;
    public static final int tv_recharge_later = R.id.tv_recharge_later;
    public static final int tv_remind = R.id.tv_remind;
    public static final int tv_start_login = R.id.tv_start_login;
    public static final int tv_start_play = R.id.tv_start_play;
    public static final int tv_title = R.id.tv_title;
    public static final int zxingview = R.id.zxingview;
}
