/*
 * Static wrappers over one SharedPreferences file held in a static field. Every accessor goes
 * through that field, so any call made before init throws a NullPointerException. Encrypted
 * strings are written with commit and read back through getDecryptedString, which hides any
 * decryption failure behind the default value.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live-TV module's preferences file. init(context) runs once at module start. The put*2
 * variants write synchronously (commit), the others in the background (apply). Secrets go through
 * putEncryptedString/getDecryptedString and are kept AES-encrypted with the cache key.
 */
public class SharedPrefs {

    private static final String FILE_NAME = "live_prefs";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context keeps the static field from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        // commit blocks the calling thread until the value is written, and its success flag is
        // dropped.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putString2(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static void putEncryptedString(String key, String value) {
        CryptoKeys k = CryptoKeys.INSTANCE;
        // Goes through putString2, so the encrypted value is on disk before this returns.
        putString2(key, AesCrypto.encryptToBase64(value, k.getCacheKeyBytes(), k.getAESIVBytes()));
    }

    /** The stored value decrypted; defValue when nothing is stored or it cannot be decrypted. */
    public static String getDecryptedString(String key, String defValue) {
        String stored = prefs.getString(key, null);
        // An empty stored string counts as nothing stored.
        if (stored == null || stored.isEmpty()) {
            return defValue;
        }
        try {
            CryptoKeys k = CryptoKeys.INSTANCE;
            return AesCrypto.decryptFromBase64(stored, k.getCacheKeyBytes(), k.getAESIVBytes());
        } catch (Exception e) {
            return defValue;
        }
    }
}
