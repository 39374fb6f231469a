/*
 * Process-wide store built on first getInstance through the holder-class idiom; passing the app
 * context makes PrefsFactory return EngineParams, so values live in MMKV opened with the package
 * name as ID and "CommonCipherPreference" as the file name argument.
 */
package app.prefs;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

public class ContextCommonPrefs extends EngineConfig {
    private ContextCommonPrefs() {
        PrefsProvider prefsProvider = PrefsFactory.create(AppContextHolder.getContext());
        super.setDelegate(prefsProvider.getPrefs(
                AppContextHolder.getContext().getPackageName(),
                "CommonCipherPreference"
                ));
    }

    public static ContextCommonPrefs getInstance() {
        return ContextCommonPrefsHolder.instance;
    }

    /**
     * Constructing the instance runs MMKV initialization through EngineParams, and it needs
     * AppContextHolder to hold a context at that point.
     */
    static class ContextCommonPrefsHolder {
        static final ContextCommonPrefs instance = new ContextCommonPrefs();
    }

}
