/*
 * Stand-in for net.grandcentrix.tray.provider.ContentProviderStorage of the Tray preferences
 * library (0.10 API), which no registry serves. Tray keeps its items in a content provider's
 * database; this stand-in keeps each module's items, as text, in a private SharedPreferences file
 * named after the module and type, with the migration key beside each value.
 */
package net.grandcentrix.tray.provider;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.core.TrayStorage;

public class ContentProviderStorage extends TrayStorage {

    private static final String MIGRATION_SUFFIX = "::migration_key";

    private final SharedPreferences mPrefs;

    public ContentProviderStorage(final Context context, final String module, final Type type) {
        super(module, type);
        mPrefs = context.getApplicationContext()
                .getSharedPreferences("tray_" + type.name().toLowerCase() + "_" + module,
                        Context.MODE_PRIVATE);
    }

    @Override
    public TrayItem get(final String key) {
        if (!mPrefs.contains(key)) {
            return null;
        }
        return new TrayItem(getModuleName(), key, mPrefs.getString(key + MIGRATION_SUFFIX, null),
                mPrefs.getString(key, null));
    }

    @Override
    public void put(final String key, final String migrationKey, final Object data) {
        final String value = data == null ? null : String.valueOf(data);
        // Written with apply to a per-process SharedPreferences, so another process may read stale
        // values, unlike Tray, whose content provider gives every process the same data.
        mPrefs.edit()
                .putString(key, value)
                .putString(key + MIGRATION_SUFFIX, migrationKey)
                .apply();
    }

    @Override
    public boolean remove(final String key) {
        mPrefs.edit().remove(key).remove(key + MIGRATION_SUFFIX).apply();
        return true;
    }
}
