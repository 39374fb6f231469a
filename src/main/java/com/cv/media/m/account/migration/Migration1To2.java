/*
 * Upgrades the database from version 1 to 2 through TableMigrator. It creates three album tables
 * from the MediaItem model, each keyed by metaId, and adds two extra columns to the history table.
 * It then rebuilds the DownloadInfo table, keyed by id, with the map of column names and types
 * built below.
 */
package com.cv.media.m.account.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.dao.model.MediaItem;
import com.cv.media.account.util.TableMigrator;

import java.util.HashMap;
import java.util.Map;

public class Migration1To2 extends Migration {
    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        TableMigrator.getInstance()
                .createTable(database, "HistoryAlbum", new MediaItem(), "metaId");
        // These ALTER statements run after the createTable call for HistoryAlbum, because SQLite
        // can only alter a table that already exists.
        database.execSQL("ALTER TABLE HistoryAlbum ADD COLUMN resId TEXT");
        database.execSQL(
                "ALTER TABLE HistoryAlbum ADD COLUMN cid INTEGER NOT NULL DEFAULT ('null')");

        TableMigrator.getInstance()
                .createTable(database, "FavoriteAlbum", new MediaItem(), "metaId");
        TableMigrator.getInstance()
                .createTable(database, "WatchListAlbum", new MediaItem(), "metaId");

        // Column name to field type for the migrated DownloadInfo table
        Map<String, String> keepFields = new HashMap<>();
        keepFields.put("cid", "long");
        keepFields.put("lastPlayProgress", "long");
        keepFields.put("resolution", "String");
        keepFields.put("audioLang", "String");
        keepFields.put("rating", "double");
        keepFields.put("genre", "String");

        // Columns must be put into keepFields before this call, since the map is handed over
        // whole.
        TableMigrator.getInstance()
                .migrateTable(database, "DownloadInfo", new DownloadInfo(), keepFields, "id");
    }
}
