/*
 * Returns the SecurePreferenceStore singleton typed as app.prefs.CaptionAdapter; the private
 * constructor keeps the class static-only.
 */
package base.core.app.support.storage.session;

import app.prefs.CaptionAdapter;
import app.prefs.SecurePreferenceStore;

/**
 * The encrypted common store, where the login request is kept; see
 * {@link SecurePreferenceStore}.
 */
public final class LoginPrefs {

    public static CaptionAdapter getInstance() {
        return SecurePreferenceStore.getInstance();
    }

    private LoginPrefs() {
    }
}
