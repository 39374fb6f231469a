/*
 * Adapts an EncryptedPreferenceStore to Prefs. Typed getters ask the store without passing a
 * default and return the caller's default only when the store call throws; writes and removal go
 * straight to the store without catching anything.
 */
package app.prefs;

import app.preference.EncryptedPreferenceStore;

public class ClientListener implements Prefs {
    private EncryptedPreferenceStore store;

    public ClientListener(EncryptedPreferenceStore store) {
        this.store = store;
    }

    public boolean getBoolean(String key, boolean defValue) {
        boolean ret = defValue;
        try {
            // Catches Throwable, not just Exception, so errors thrown by the store also fall back
            // to the default.
            ret = store.getBoolean(key);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public int getInt(String key, int defValue) {
        int ret = defValue;
        try {
            ret = store.getInt(key);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public long getLong(String key, long defValue) {
        long ret = defValue;
        try {
            ret = store.getLong(key);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public String getString(String key) {
        // Defaults to null here, unlike ChannelData and SharedPreferenceStore, which default to an
        // empty string.
        return getString(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        store.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        store.put(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        store.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        store.put(key, value);
    }

    @Override
    public void remove(String key) {
        store.remove(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            ret = store.getString(key);
        } catch (Throwable ignored) {
        }
        return ret;
    }
}
