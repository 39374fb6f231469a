/*
 * Prefs implementation over an MMKV instance that stores every value, booleans and numbers
 * included, as its string form. Typed getters read the string, using the default's string form
 * when the key is absent, and parse it; a value that fails to parse yields the default. Because
 * writes are all strings, a value put with putInt can be read back with getString and the reverse.
 */
package app.prefs;

import com.tencent.mmkv.MMKV;

class ChannelData implements Prefs {

    MMKV mmkv;

    public ChannelData(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    public boolean getBoolean(String key, boolean defValue) {
        boolean ret = defValue;
        try {
            // Boolean.parseBoolean never throws: any stored text other than "true" in any case,
            // such as "yes", gives false rather than the default.
            String boolStr = mmkv.getString(key, String.valueOf(defValue));
            ret = Boolean.parseBoolean(boolStr);
        } catch (Exception ignored) {
        }
        return ret;
    }

    public int getInt(String key, int defValue) {
        int ret = defValue;
        try {
            String intStr = mmkv.getString(key, String.valueOf(defValue));
            // Example: stored "12" gives 12, stored "abc" throws NumberFormatException, which is
            // caught, so the default is returned.
            ret = Integer.parseInt(intStr);
        } catch (Exception ignored) {
        }
        return ret;
    }

    public long getLong(String key, long defValue) {
        long ret = defValue;
        try {
            String longStr = mmkv.getString(key, String.valueOf(defValue));
            ret = Long.parseLong(longStr);
        } catch (Exception ignored) {
        }
        return ret;
    }

    public String getString(String key) {
        // Returns an empty string, not null, for an absent key.
        return mmkv.getString(key, "");
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mmkv.putString(key, String.valueOf(value));
    }

    @Override
    public void putInt(String key, int value) {
        mmkv.putString(key, String.valueOf(value));
    }

    @Override
    public void putLong(String key, long value) {
        mmkv.putString(key, String.valueOf(value));
    }

    @Override
    public void putString(String key, String value) {
        mmkv.putString(key, value);
    }

    @Override
    public void remove(String key) {
        mmkv.remove(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        String ret;
        ret = mmkv.getString(key, defaultValue);
        return ret;
    }

}
