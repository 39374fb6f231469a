/*
 * A typed get and put contract over string keys. The getters take the fallback value the caller
 * wants for a missing key, and the one-argument getString leaves that fallback to the
 * implementation.
 */
package app.prefs;

/**
 * Key-value preference store shared by the engine and app settings.
 */
public interface Prefs {
    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void remove(String key);
}
