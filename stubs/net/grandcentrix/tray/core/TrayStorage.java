/*
 * Stand-in for net.grandcentrix.tray.core.TrayStorage of the Tray preferences library (0.10 API),
 * which no registry serves. Only the members the app uses: the storage type, the module name,
 * get(key) and put(key, migrationKey, data).
 */
package net.grandcentrix.tray.core;

public abstract class TrayStorage {

    public enum Type {
        UNDEFINED, USER, DEVICE
    }

    private final String mModuleName;

    private final Type mType;

    public TrayStorage(final String moduleName, final Type type) {
        mModuleName = moduleName;
        mType = type;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public Type getType() {
        return mType;
    }

    public abstract TrayItem get(String key);

    public abstract void put(String key, String migrationKey, Object data);

    public abstract boolean remove(String key);
}
