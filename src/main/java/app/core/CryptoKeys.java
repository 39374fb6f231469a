/*
 * A single shared instance is reached through INSTANCE, and the private constructor prevents any
 * other. Each of the eight key and crypt methods throws IllegalStateException with the shared
 * NO_KEYS message, whatever the input and whether or not init ran. Code that calls them has to be
 * ready for that exception.
 */
package app.core;

import android.content.Context;

/**
 * The live-TV module's key material: the auth, EPG, upgrade and cache keys, the AES IV, and the
 * string crypt and sign calls built on them. The shipped app kept this key material hidden from
 * readers; this tree holds none of it. So every key getter and crypt call throws
 * IllegalStateException; only init(context) works (it keeps the application context).
 */
public final class CryptoKeys {

    public static final CryptoKeys INSTANCE = new CryptoKeys();

    private static final String NO_KEYS = "no key material in this tree";

    private Context context;

    private CryptoKeys() {
    }

    /**
     * Keeps the given context as passed, replacing any earlier one; calling init does not change
     * what the other methods do.
     */
    public void init(Context context) {
        this.context = context;
    }

    public byte[] getAuthKeyBytes() {
        throw new IllegalStateException(NO_KEYS);
    }

    public byte[] getEpgKeyBytes() {
        throw new IllegalStateException(NO_KEYS);
    }

    public byte[] getUpgradeKeyBytes() {
        throw new IllegalStateException(NO_KEYS);
    }

    public byte[] getCacheKeyBytes() {
        throw new IllegalStateException(NO_KEYS);
    }

    public byte[] getAESIVBytes() {
        throw new IllegalStateException(NO_KEYS);
    }

    public String encryptString(String text) {
        throw new IllegalStateException(NO_KEYS);
    }

    public String decryptString(String text) {
        throw new IllegalStateException(NO_KEYS);
    }

    public String sign(String text) {
        throw new IllegalStateException(NO_KEYS);
    }
}
