/*
 * Stores EpgRecord objects in the EPG_DCS_BEAN table through greenDAO, at most one row per
 * non-null DATE, each with an update time and a checksum string. createTable defines the schema,
 * and bindValues sets statement parameters 1 to 4 in column order. One readEntity builds a new
 * entity from a cursor row; the other overwrites an existing one. After an insert,
 * updateKeyAfterInsert stores the generated _id in the entity.
 */
package com.mm.droid.livetvgreendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mm.droid.livetv.epg.EpgRecord;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;

/**
 * DAO for table "EPG_DCS_BEAN".
 */
public class EpgDcsBeanDao extends AbstractDao<EpgRecord, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "EPG_DCS_BEAN";

    /**
     * Properties of entity EpgRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column order in createTable and the offsets the readEntity
         * methods use.
         */
        public final static Property Id = new Property(0, Long.class,
                "id", true, "_id");
        public final static Property Date = new Property(1, Long.class, "date", false, "DATE");
        public final static Property UpdateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Checksum = new Property(3, String.class, "checksum", false, "CHECKSUM");
    }


    public EpgDcsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing an _id, even after the highest row is deleted.
        // DATE is UNIQUE, so a plain insert of a second record for the same date fails, while
        // greenDAO's insertOrReplace replaces the old row.
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_DCS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER UNIQUE ," + // 1: date
                "\"UPDATE_TIME\" INTEGER," + // 2: updateTime
                "\"CHECKSUM\" TEXT);"); // 3: checksum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_DCS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EpgRecord entity) {
        // Clears the reused statement so that null fields skipped below are bound as NULL rather
        // than keeping old values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null date binds NULL. SQLite's UNIQUE allows any number of NULLs, so records without a
        // date never clash with each other.
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }

        String checksum = entity.getChecksum();
        if (checksum != null) {
            stmt.bindString(4, checksum);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EpgRecord entity) {
        // Same parameter order as the SQLiteStatement overload; keep the two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }

        String checksum = entity.getChecksum();
        if (checksum != null) {
            stmt.bindString(4, checksum);
        }
    }

    @Override
    public Long getKey(EpgRecord entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpgRecord entity) {
        // entity must not be null here. A null id means the record has not been inserted.
        return entity.getId() != null;
    }

    @Override
    public EpgRecord readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each one goes through isNull. offset shifts all four reads
        // when this table's columns do not start at cursor index 0.
        EpgRecord entity = new EpgRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // updateTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // checksum
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(EpgRecord entity, long rowId) {
        // Copies the new row id into the entity so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, EpgRecord entity, int offset) {
        // Used to reload an existing entity from its row. Each field is overwritten, so NULL
        // columns reset fields to null instead of leaving stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setChecksum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write values such as the new key back into EpgRecord instances.
        return true;
    }

}
