/*
 * A static alias that forwards to RedHotPrefs.getInstance(); the private constructor stops
 * instances.
 */
package core.common.base.config.store.prefs;

import settings.prefs.RedHotPrefs;

/**
 * The settings module's preferences under the name these screens use; see {@link RedHotPrefs}.
 */
public final class AppPrefs {

    public static RedHotPrefs getInstance() {
        return RedHotPrefs.getInstance();
    }

    private AppPrefs() {
    }
}
