/*
 * An accessor class with a private constructor; getInstance looks up SecurePreferenceStore's
 * instance on every call and returns it typed as CaptionAdapter.
 */
package app.core.base.common.storage.config;

import app.prefs.CaptionAdapter;
import app.prefs.SecurePreferenceStore;

/**
 * The encrypted common store, where the account code keeps the login request; see
 * {@link SecurePreferenceStore}.
 */
public final class AppPrefs {

    public static CaptionAdapter getInstance() {
        return SecurePreferenceStore.getInstance();
    }

    private AppPrefs() {
    }
}
