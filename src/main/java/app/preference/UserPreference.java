/*
 * Process-wide preference facade over two encrypted stores that share one key. Reads check the
 * user store and then the group store, and writes go only to the user store. init must run before
 * getInstance, which throws otherwise. The instance is created once, and later init calls leave it
 * unchanged. Each write also records the current time under a fixed key.
 */
package app.preference;

import android.content.Context;
import android.util.Log;

public class UserPreference {

    private static final String TAG = "d.c.a.b.f.d.c";

    /**
     * Static and shared by all init calls. It counts retries after a failed construction.
     */
    private static int initRetryCount = 0;
    private Context context;
    private String encryptionKey;
    private PreferenceStorePair stores;
    private static UserPreference instance;

    /**
     * Builds two stores with the authorities "group" and "user". Each is given a retry count of 1,
     * and both use the same key.
     */
    private UserPreference(Context context, String encryptionKey) {
        this.context = context;
        this.encryptionKey = encryptionKey;
        EncryptedPreferenceStore groupStore = new EncryptedPreferenceStore(context, "group", 1, encryptionKey);
        EncryptedPreferenceStore userStore = new EncryptedPreferenceStore(context, "user", 1, encryptionKey);
        this.stores = new PreferenceStorePair(groupStore, userStore);
    }

    public static synchronized UserPreference getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Should init before use this class");
        }
        return instance;
    }

    /**
     * Starting with the counter at 0, a failing construction is retried recursively while the
     * value read before the increment is below 5. The values 0 to 4 give five retries, six
     * attempts in all. The sixth failure resets the counter to 0 and rethrows the exception to the
     * caller.
     */
    public static void init(Context context, String encryptionKey) {
        try {
            if (instance == null) {
                instance = new UserPreference(context, encryptionKey);
            }
        } catch (Exception ex) {
            Log.e(TAG, "init user preference error", ex);
            if (initRetryCount++ < 5) {
                init(context, encryptionKey);
            } else {
                initRetryCount = 0;
                throw ex;
            }
        }
        Log.i(TAG, "UserPreferenceInit, init total time : ms");
    }

    /**
     * Asks the stores in list order, user then group, and stops at the first one that returns. Any
     * Throwable from a store moves the lookup on to the next store. For example, if the user store
     * throws and the group store returns true, the result is true; if both throw, the result is
     * defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        for (EncryptedPreferenceStore preferenceStore : this.stores.getStores()) {
            try {
                ret = preferenceStore.getBoolean(key);
                break;
            } catch (Throwable throwable) {

            }
        }
        return ret;
    }

    /**
     * Uses the same first-success lookup as getBoolean and returns defaultValue when every store
     * throws.
     */
    public int getInt(String key, int defaultValue) {
        int ret = defaultValue;
        for (EncryptedPreferenceStore preferenceStore : this.stores.getStores()) {
            try {
                ret = preferenceStore.getInt(key);
                break;
            } catch (Throwable throwable) {

            }
        }
        return ret;
    }

    public long getLong(String key, long defaultValue) {
        long ret = defaultValue;
        for (EncryptedPreferenceStore preferenceStore : this.stores.getStores()) {
            try {
                ret = preferenceStore.getLong(key);
                break;
            } catch (Throwable throwable) {

            }
        }
        return ret;
    }

    /**
     * Goes through EncryptedPreferenceStore.getString, so the value comes back decrypted.
     */
    public String getString(String key, String defaultValue) {
        String ret = defaultValue;
        for (EncryptedPreferenceStore preferenceStore : this.stores.getStores()) {
            try {
                ret = preferenceStore.getString(key);
                break;
            } catch (Throwable throwable) {

            }
        }
        return ret;
    }

    /**
     * Writes only to the user store. Because reads check that store first, the new value shadows
     * any group value for the same key.
     */
    public void putBoolean(String key, boolean value) {
        this.stores.getUserStore().put(key, value);
        updateLastUpdateTime();
    }

    /**
     * Stores System.currentTimeMillis() as a Long under app_pref_last_update_time in the user
     * store after every putBoolean.
     */
    protected void updateLastUpdateTime() {
        long currentTime = System.currentTimeMillis();
        stores.getUserStore().put("app_pref_last_update_time", currentTime);
    }

}
