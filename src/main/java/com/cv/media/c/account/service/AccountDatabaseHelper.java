/*
 * Lazily created singleton that sets up an encrypted SQLCipher open helper. initDatabase must run
 * before the helper exists. It names the database through AccountManager and uses the app's
 * versionCode as the schema version. Any failure is printed and swallowed, which leaves the helper
 * null.
 */
package com.cv.media.c.account.service;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cv.media.account.session.AccountManager;
import com.cv.media.c.dao.PublicDatabase;
import com.cv.media.dao.download.DownloadInfoDao;
import com.cv.media.lib.common_utils.helper.LazyValue;

import app.db.DatabaseManager;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AccountDatabaseHelper {
    /**
     * LazyValue calls createValue only on the first get(). Later calls return the same instance.
     */
    private static final LazyValue<AccountDatabaseHelper> instance = new LazyValue<AccountDatabaseHelper>() {
        @Override
        protected AccountDatabaseHelper createValue() {
            return new AccountDatabaseHelper();
        }
    };

    public static AccountDatabaseHelper getInstance() {
        return instance.get();
    }

    public void initDatabase(Context context) {
        try {
            // SQLCipher's native libraries must be loaded before any of its database classes are
            // used.
            SQLiteDatabase.loadLibs(context);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sqliteHelper = new SQLiteOpenHelper(
                    context,
                    AccountManager.getInstance().getDatabaseName(),
                    null, info.versionCode) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                }
            };
        } catch (Throwable e) {
            // Catching Throwable also catches errors from native library loading. In every failure
            // case sqliteHelper keeps its previous value.
            e.printStackTrace();
        }
    }


    private SQLiteOpenHelper sqliteHelper;

    /**
     * This initializer runs inside the private constructor. So the first getInstance() call also
     * resolves the public database through DatabaseManager.
     */
    private DownloadInfoDao publicDatabaseDao = DatabaseManager.getInstance()
            .getDefaultDatabase(PublicDatabase.class)
            .getSearchDao();

    private AccountDatabaseHelper() {
    }
}
