/*
 * Copies eight view ids of the upgrade screen from R into constants for this module's code. The
 * private constructor stops the class from being instantiated.
 */
package app.media.core.module.ota;

import com.cv.media.app.R;

/**
 * Ids of the views of the upgrade download page, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class GroupCache {

    private GroupCache() {
    }

    /**
     * Each name matches an R id one to one, so renaming a layout id means renaming it here too.
     */
    public static final int btn_download_background = R.id.btn_download_background;
    public static final int btn_exit = R.id.btn_exit;
    public static final int current_version = R.id.current_version;
    public static final int download_percent = R.id.download_percent;
    public static final int download_progress = R.id.download_progress;
    public static final int latest_version = R.id.latest_version;
    public static final int upgrade_content = R.id.upgrade_content;
    public static final int upgrade_download_hint = R.id.upgrade_download_hint;
}
