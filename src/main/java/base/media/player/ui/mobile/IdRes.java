/*
 * Re-exports six view ids from R.id, for the file items and the tabs, as static constants of the
 * same name.
 */
package base.media.player.ui.mobile;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class IdRes {

    /**
     * Constants only; there are no instances.
     */
    private IdRes() {
    }

    public static final int file_icon = R.id.file_icon;
    public static final int file_name = R.id.file_name;
    public static final int ls_container = R.id.ls_container;
    public static final int ls_tabs = R.id.ls_tabs;
    public static final int tab_icon = R.id.tab_icon;
    public static final int tab_title = R.id.tab_title;
}
