/*
 * Declares schema version 7 for the seven greenDAO tables and is the entry point for opening them.
 * The constructor registers each DAO class so the base class builds a config per table, and
 * newSession hands those configs to a DaoSession. The static create and drop helpers touch every
 * table in one fixed order. They are shared by first-time creation in SchemaOpenHelper and by
 * upgrade migration in its subclass.
 */
package com.mm.droid.livetvgreendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DatabaseSchema extends AbstractDaoMaster {
    /**
     * Left abstract so a subclass supplies onUpgrade; the version 7 passed up is what the platform
     * compares with the stored version to choose between onCreate and onUpgrade.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 7);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 7");
            // No IF NOT EXISTS here, since onCreate runs only on a database that has no schema
            // yet.
            createAllTables(db, false);
        }
    }

    public DatabaseSchema(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's adapter so both constructors share one
        // registration path.
        this(new StandardDatabase(db));
    }

    public DatabaseSchema(Database db) {
        super(db, 7);
        registerDaoClass(EpgBeanDao.class);
        registerDaoClass(EpgDcsBeanDao.class);
        registerDaoClass(EpgUpdateBeanDao.class);
        registerDaoClass(FavoriteBeanDao.class);
        registerDaoClass(FeedbackFAQBeanDao.class);
        registerDaoClass(FeedbackRCBeanDao.class);
        registerDaoClass(SubscribeBeanDao.class);
    }

    /**
     * Defaults to a Session identity scope, so entities are cached per session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        EpgBeanDao.createTable(db, ifNotExists);
        EpgDcsBeanDao.createTable(db, ifNotExists);
        EpgUpdateBeanDao.createTable(db, ifNotExists);
        FavoriteBeanDao.createTable(db, ifNotExists);
        FeedbackFAQBeanDao.createTable(db, ifNotExists);
        FeedbackRCBeanDao.createTable(db, ifNotExists);
        SubscribeBeanDao.createTable(db, ifNotExists);
    }
    
    public static void dropAllTables(Database db, boolean ifExists) {
        EpgBeanDao.dropTable(db, ifExists);
        EpgDcsBeanDao.dropTable(db, ifExists);
        EpgUpdateBeanDao.dropTable(db, ifExists);
        FavoriteBeanDao.dropTable(db, ifExists);
        FeedbackFAQBeanDao.dropTable(db, ifExists);
        FeedbackRCBeanDao.dropTable(db, ifExists);
        SubscribeBeanDao.dropTable(db, ifExists);
    }
    
}
