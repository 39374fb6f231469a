/*
 * Supplies the upgrade step for the version 7 schema by handing migration to MigrationHelper, with
 * callbacks that drop and recreate all seven tables through DatabaseSchema.
 */
package com.mm.droid.livetvgreendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class UpgradeOpenHelper extends DatabaseSchema.SchemaOpenHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only FavoriteBeanDao is passed, so only favorites rows are copied aside and restored
        // across the drop and recreate; the other tables come back empty.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DatabaseSchema.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DatabaseSchema.dropAllTables(db, ifExists);
            }
        }, FavoriteBeanDao.class);

    }
}
