/*
 * Process-wide store built on first getInstance through the holder-class idiom; the null context
 * selects SharedPrefsProvider and the null file name then selects the plain SharedPreferences file
 * wrapped in SharedPreferenceStore.
 */
package app.prefs;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

public class PreferenceStore extends EngineConfig {
    private PreferenceStore() {
        PrefsProvider prefsProvider = PrefsFactory.create(null);
        super.setDelegate(prefsProvider.getPrefs(
                AppContextHolder.getContext().getPackageName(),
                    null
                ));
    }

    public static PreferenceStore getInstance() {
        return DefaultCommonPrefsHolder.instance;
    }

    static class DefaultCommonPrefsHolder {
        static final PreferenceStore instance = new PreferenceStore();
    }

}
