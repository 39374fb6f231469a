/*
 * Builds Room databases on demand and keeps one per database class for the life of the process,
 * behind a lazily created singleton. Migrations registered through addMigration are added to every
 * database built afterwards, so they must be registered before the first getDatabase call for a
 * class; a database already cached keeps the migrations it was built with. getDefaultDatabase
 * routes to getDatabase with a fixed file name.
 */
package app.db;

import androidx.collection.ArrayMap;

import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import com.cv.media.lib.common_utils.lazy.LazyValue;
import com.cv.media.lib.common_utils.provider.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private static final LazyValue<DatabaseManager> instanceHolder = new LazyValue<DatabaseManager>() {

        @Override
        protected DatabaseManager createValue() {
            return new DatabaseManager();
        }
    };

    /**
     * Shared by every database this manager builds; order of registration is the order handed to
     * the Room builder.
     */
    private List<Migration> migrations;
    /**
     * Created on first getDatabase call with room for 20 entries; maps a database class's
     * canonical name to its built instance.
     */
    private ArrayMap<String, Object> cache;

    public static DatabaseManager getInstance() {
        return instanceHolder.get();
    }

    private DatabaseManager() {
        migrations = new ArrayList<>();
    }

    public void addMigration(Migration migration) {
        migrations.add(migration);
    }

    public <T extends RoomDatabase> T getDefaultDatabase(Class<T> dbCls) {
        return getDatabase(dbCls, "cv_media_room.db");
    }

    /**
     * The cache key is the class alone, so the name only matters on the first call for a class; a
     * later call with another name returns the database already built.
     */
    public <T extends RoomDatabase> T getDatabase(Class<T> dbCls, String dbName) {
        if (cache == null) {
            cache = new ArrayMap<>(20);
        }
        RoomDatabase database = (RoomDatabase) Preconditions.requireNonNull(cache).get(dbCls.getCanonicalName());
        if (database == null) {
            synchronized (cache) {
                if (database == null) {
                    RoomDatabase.Builder builder = Room.databaseBuilder(
                            AppContextHolder.getContext().getApplicationContext(),
                            dbCls,
                            TextUtils.isEmpty(dbName) ? "cv_media_room.db" : dbName);
                    for (Migration migration : migrations) {
                        builder.addMigrations(migration);
                    }
                    // Without this, Room throws when a query runs on the main thread.
                    builder.allowMainThreadQueries();

                    database = builder.build();
                    cache.put(dbCls.getCanonicalName(), database);
                }
            }
        }
        // The unchecked cast holds because the cached entry was built from this same dbCls.
        return (T) database;
    }

}
