/*
 * Holds no state of its own and delegates straight to CaptionAdapter.getInstance(); it cannot be
 * instantiated.
 */
package app.prefs;

/**
 * The encrypted common store ("CommonCipherPreference") for account secrets, under the name the
 * account code uses; see {@link CaptionAdapter}.
 */
public final class SecurePreferenceStore {

    public static CaptionAdapter getInstance() {
        return CaptionAdapter.getInstance();
    }

    private SecurePreferenceStore() {
    }
}
