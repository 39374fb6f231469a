/*
 * Persists EpgUpdateBean objects in the EPG_UPDATE_BEAN table through greenDAO, holding at most
 * one row per non-null channel id with an update time and a checksum string. The static methods
 * create or drop the table. The bindValues overloads map an entity to statement parameters 1 to 4,
 * in the same order as the columns, and readEntity builds a fresh entity from a cursor row.
 * Inserts write the generated _id back through updateKeyAfterInsert. Refilling an existing
 * instance is not supported.
 */
package com.mm.droid.livetvgreendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mm.droid.livetv.epg.EpgUpdateBean;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;

/**
 * DAO for table "EPG_UPDATE_BEAN".
 */
public class EpgUpdateBeanDao extends AbstractDao<EpgUpdateBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "EPG_UPDATE_BEAN";

    /**
     * Properties of entity EpgUpdateBean.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position relative to the cursor offset used by readEntity and
         * readKey.
         */
        public final static Property Id = new Property(0, Long.class,
                "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property UpdateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Checksum = new Property(3, String.class, "checksum", false, "CHECKSUM");
    }


    public EpgUpdateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps deleted _id values from being reused. CHANNEL_ID is UNIQUE, so
        // inserting a second row for the same channel fails unless it is written with
        // insertOrReplace, which removes the older row.
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_UPDATE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" TEXT UNIQUE ," + // 1: channelId
                "\"UPDATE_TIME\" INTEGER," + // 2: updateTime
                "\"CHECKSUM\" TEXT);"); // 3: checksum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_UPDATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EpgUpdateBean entity) {
        // Resets all parameters first, so any field skipped below as null is bound as NULL and not
        // as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null channelId binds NULL, which the UNIQUE constraint lets repeat across rows.
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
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
    protected final void bindValues(DatabaseStatement stmt, EpgUpdateBean entity) {
        // Same parameter order as the SQLiteStatement overload above; a change to one must be
        // copied to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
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
    public Long getKey(EpgUpdateBean entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpgUpdateBean entity) {
        // Dereferences entity, so it must not be null. A null id marks an entity that was never
        // inserted.
        return entity.getId() != null;
    }

    @Override
    public EpgUpdateBean readEntity(Cursor cursor, int offset) {
        // All four columns may be NULL, so each is checked with isNull before reading. For
        // example, a row with no checksum gives an entity whose checksum is null.
        EpgUpdateBean entity = new EpgUpdateBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // updateTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // checksum
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(EpgUpdateBean entity, long rowId) {
        // rowId is the _id SQLite generated. Setting it lets later update and delete calls address
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * In-place read, used only by refresh(). EpgUpdateBean has no setters for its columns in this tree, so
     * an existing entity cannot be refilled; load a fresh one with readEntity(cursor, offset).
     */
    @Override
    public void readEntity(Cursor cursor, EpgUpdateBean entity, int offset) {
        throw new UnsupportedOperationException("EpgUpdateBean cannot be refilled in place");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares to the base class that EpgUpdateBean instances may have values, such as the key
        // set after insert, written into them.
        return true;
    }

}
