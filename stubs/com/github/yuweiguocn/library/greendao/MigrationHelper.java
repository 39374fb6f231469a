/*
 * Stand-in for com.github.yuweiguocn.library.greendao.MigrationHelper (GreenDaoUpgradeHelper,
 * which no registry the build reaches serves). Only the called members. Keeps the rows of the
 * given DAOs' tables across a schema change: each table is copied to a temporary table, all
 * tables are dropped and recreated through the listener, then the columns that the old and the
 * new table share are copied back and the temporary table is dropped.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
            Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + TEMP_SUFFIX + "`");
            if (tableExists(db, table)) {
                db.execSQL("CREATE TABLE `" + table + TEMP_SUFFIX + "` AS SELECT * FROM `" + table + "`");
            }
        }
        if (listener != null) {
            // With a null listener the tables are neither dropped nor recreated here, unlike
            // GreenDaoUpgradeHelper, which then drops and recreates them through each DAO class's
            // static dropTable and createTable methods.
            listener.onDropAllTables(db, true);
            listener.onCreateAllTables(db, false);
        }
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> columns = columns(db, table);
            columns.retainAll(columns(db, temp));
            if (!columns.isEmpty()) {
                String names = "`" + TextUtils.join("`,`", columns) + "`";
                db.execSQL("INSERT INTO `" + table + "` (" + names + ") SELECT " + names + " FROM `" + temp + "`");
            }
            db.execSQL("DROP TABLE `" + temp + "`");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    public interface ReCreateAllTableListener {

        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }
}
