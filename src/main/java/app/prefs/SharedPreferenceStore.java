/*
 * Prefs implementation over Android SharedPreferences that writes values with their native types
 * and reads them leniently. Each typed getter first tries the native read; a ClassCastException
 * means the key holds another type, so it reads the value as a string and parses it. Writes use
 * apply, so they take effect in memory at once and reach disk asynchronously.
 */
package app.prefs;

import android.content.SharedPreferences;

public class SharedPreferenceStore implements Prefs {
    private SharedPreferences prefs;

    public SharedPreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            // If the key holds something other than a string, getString catches its own
            // ClassCastException and returns the default's text; example: a stored int 5 read with
            // getBoolean(key, true) yields "true" and so true.
            String boolStr = getString(key, String.valueOf(defValue));
            // Any text other than "true", ignoring case, parses to false rather than to the
            // default.
            return Boolean.parseBoolean(boolStr);
        } catch (Exception ignored) {
            return defValue;
        }
    }

    public int getInt(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            String intStr = getString(key, String.valueOf(defValue));
            // Example: a value stored through putString as "42" fails the native getInt and is
            // parsed here to 42.
            return Integer.parseInt(intStr);
        } catch (Exception ignored) {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        try {
            return prefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            String longStr = getString(key, String.valueOf(defValue));
            return Long.parseLong(longStr);
        } catch (Exception ignored) {
            return defValue;
        }
    }

    public String getString(String key) {
        // Returns an empty string, not null, for an absent key.
        return getString(key, "");
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * Any failure, including a non-string value under this key, gives the default.
     */
    @Override
    public String getString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
