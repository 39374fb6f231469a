/*
 * Stand-in for net.grandcentrix.tray.core.AbstractTrayPreference of the Tray preferences library
 * (0.10 API), which no registry serves. Only the called members: typed reads that throw
 * ItemNotFoundException for a missing key, getPref(key), put(key, value) and remove(key). Values
 * are kept as text in the storage and parsed on read, as Tray does.
 */
package net.grandcentrix.tray.core;

public abstract class AbstractTrayPreference<T extends TrayStorage> {

    private final T mStorage;

    private final int mVersion;

    public AbstractTrayPreference(final T storage, final int version) {
        mStorage = storage;
        mVersion = version;
    }

    public T getStorage() {
        return mStorage;
    }

    public int getVersion() {
        return mVersion;
    }

    public TrayItem getPref(final String key) {
        return mStorage.get(key);
    }

    public String getString(final String key) throws ItemNotFoundException {
        final TrayItem pref = getPref(key);
        if (pref == null) {
            throw new ItemNotFoundException("Value for Key <%s> not found", key);
        }
        return pref.value();
    }

    public boolean getBoolean(final String key) throws ItemNotFoundException {
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(final String key) throws ItemNotFoundException {
        final String value = getString(key);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // An unparsable value is reported as the checked ItemNotFoundException here, whereas
            // Tray throws its unchecked WrongTypeException.
            throw new ItemNotFoundException("%s is not an int", value);
        }
    }

    public long getLong(final String key) throws ItemNotFoundException {
        final String value = getString(key);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // As in getInt, Tray throws WrongTypeException here instead.
            throw new ItemNotFoundException("%s is not a long", value);
        }
    }

    public void put(final String key, final boolean value) {
        mStorage.put(key, null, value);
    }

    public void put(final String key, final long value) {
        mStorage.put(key, null, value);
    }

    public void put(final String key, final int value) {
        mStorage.put(key, null, value);
    }

    public void put(final String key, final String value) {
        mStorage.put(key, null, value);
    }

    public boolean remove(final String key) {
        return mStorage.remove(key);
    }
}
