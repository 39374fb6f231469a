/*
 * Process-wide preference store, built on first getInstance through the holder-class idiom;
 * passing a null context makes PrefsFactory return SharedPrefsProvider, and the non-empty file
 * name then selects an EncryptedPreferenceStore wrapped in ClientListener.
 */
package app.prefs;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

public class CaptionAdapter extends EngineConfig {
    private CaptionAdapter() {
        PrefsProvider prefsProvider = PrefsFactory.create(null);
        super.setDelegate(prefsProvider.getPrefs(
                AppContextHolder.getContext().getPackageName(),
                "CommonCipherPreference"
                ));
    }

    public static CaptionAdapter getInstance() {
        return CommonPrefsHolder.instance;
    }

    /**
     * Loaded only when getInstance first touches it, so AppContextHolder must already hold a
     * context by then.
     */
    static class CommonPrefsHolder {
        static final CaptionAdapter instance = new CaptionAdapter();
    }

}
