/*
 * Stand-in for net.grandcentrix.tray.core.TrayItem of the Tray preferences library, which no
 * registry serves: one stored entry (module, key, migration key and value as text).
 */
package net.grandcentrix.tray.core;

public class TrayItem {

    private final String mModule;

    private final String mKey;

    private final String mMigratedKey;

    private final String mValue;

    /**
     * Holds no created or updated time, unlike Tray's item, which also carries both.
     */
    public TrayItem(final String module, final String key, final String migratedKey,
            final String value) {
        mModule = module;
        mKey = key;
        mMigratedKey = migratedKey;
        mValue = value;
    }

    public String key() {
        return mKey;
    }

    public String migratedKey() {
        return mMigratedKey;
    }

    public String module() {
        return mModule;
    }

    public String value() {
        return mValue;
    }
}
