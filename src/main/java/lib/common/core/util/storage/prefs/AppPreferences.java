/*
 * Forwards getInstance to PreferenceStore.getInstance and returns its result; the private
 * constructor keeps this class from being instantiated.
 */
package lib.common.core.util.storage.prefs;

import app.prefs.PreferenceStore;

/**
 * The app's common preferences under the name the player uses; see {@link PreferenceStore}.
 */
public final class AppPreferences {

    public static PreferenceStore getInstance() {
        return PreferenceStore.getInstance();
    }

    private AppPreferences() {
    }
}
