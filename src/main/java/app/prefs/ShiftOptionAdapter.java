/*
 * Process-wide store built on first getInstance through the holder-class idiom; passing the app
 * context makes PrefsFactory return EngineParams, and the null file name opens the MMKV instance
 * by package name alone.
 */
package app.prefs;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

public class ShiftOptionAdapter extends EngineConfig {
    private ShiftOptionAdapter() {
        PrefsProvider prefsProvider = PrefsFactory.create(AppContextHolder.getContext());
        super.setDelegate(prefsProvider.getPrefs(
                AppContextHolder.getContext().getPackageName(),
                null
                ));
    }

    public static ShiftOptionAdapter getInstance() {
        return ContextDefaultPrefsHolder.instance;
    }

    /**
     * Loaded only when getInstance first touches it, so AppContextHolder must already hold a
     * context then.
     */
    static class ContextDefaultPrefsHolder {
        static final ShiftOptionAdapter instance = new ShiftOptionAdapter();
    }

}
