/*
 * Holds one int constant for each string resource the cloud module reads; unlike the livetv lists,
 * it imports com.cv.media.app.R, so every id comes from the app's generated class and not from a
 * package-local one.
 */
package media.vod.cloud.module;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringIds {

    private StringIds() {
    }

    public static final int account_add_new = R.string.account_add_new;
    public static final int cancel = R.string.cancel;
    public static final int cloud_delete_tip = R.string.cloud_delete_tip;
    public static final int cloud_download_link = R.string.cloud_download_link;
    public static final int cloud_import_from_internet = R.string.cloud_import_from_internet;
    public static final int cloud_input_activation_code = R.string.cloud_input_activation_code;
    public static final int cloud_prof_title = R.string.cloud_prof_title;
    public static final int cloud_site_not_supported = R.string.cloud_site_not_supported;
    public static final int cloud_type_mega = R.string.cloud_type_mega;
    public static final int cloud_type_redboxes = R.string.cloud_type_redboxes;
    /**
     * Names repeat their R.string fields exactly, including the mixed case of
     * popup_confirmation_dialog_Positive, so each constant and its resource carry one name.
     */
    public static final int popup_confirmation_dialog_Positive = R.string.popup_confirmation_dialog_Positive;
    public static final int register_check_privacy = R.string.register_check_privacy;
}
