/*
 * Keeps FavoriteEntry objects in the FAVORITE_BEAN table through greenDAO, at most one row per
 * non-null channel id, along with integer status and position columns and a channel name.
 * createTable and dropTable manage the schema. bindValues maps entity getters to parameters 1 to 5
 * in column order, and the two readEntity methods map a cursor row back, either into a new entity
 * or into an existing one. updateKeyAfterInsert completes the insert path by storing the assigned
 * _id.
 */
package com.mm.droid.livetvgreendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mm.droid.livetv.epg.FavoriteEntry;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;

/**
 * DAO for table "FAVORITE_BEAN".
 */
public class FavoriteBeanDao extends AbstractDao<FavoriteEntry, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "FAVORITE_BEAN";

    /**
     * Properties of entity FavoriteEntry.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class,
                "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        /**
         * Status and InAllPos are primitive ints, matching their NOT NULL columns; the Id,
         * ChannelId and ChannelName columns allow NULL.
         */
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property InAllPos = new Property(3, int.class, "inAllPos", false, "IN_ALL_POS");
        public final static Property ChannelName = new Property(4, String.class, "channelName", false, "CHANNEL_NAME");
    }


    public FavoriteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a
        // deleted highest row. CHANNEL_ID is UNIQUE, so a second favorite for the same channel
        // fails a plain insert.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHANNEL_ID\" TEXT UNIQUE ," + // 1: channelId
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"IN_ALL_POS\" INTEGER NOT NULL ," + // 3: inAllPos
                "\"CHANNEL_NAME\" TEXT);"); // 4: channelName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteEntry entity) {
        // Clearing first makes the null fields skipped below bind as NULL instead of keeping the
        // previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
        // Both ints are bound on every call, since their columns are NOT NULL and the getters
        // return values with no null case.
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getInAllProgramPos());

        // The value from getDname fills the CHANNEL_NAME column at parameter 5; null leaves that
        // column NULL.
        String channelName = entity.getDname();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteEntry entity) {
        // Same parameter order as the SQLiteStatement overload; keep the two identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getInAllProgramPos());

        String channelName = entity.getDname();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
    }

    @Override
    public Long getKey(FavoriteEntry entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoriteEntry entity) {
        // entity must not be null. A null id means the favorite has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    public FavoriteEntry readEntity(Cursor cursor, int offset) {
        // status and inAllPos are read with getInt and no isNull check, which relies on their NOT
        // NULL columns. The string and id columns become null when they are SQL NULL.
        FavoriteEntry entity = new FavoriteEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
                cursor.getInt(offset + 2), // status
                cursor.getInt(offset + 3), // inAllPos
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // channelName
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoriteEntry entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so hasKey becomes true and later
        // updates reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, FavoriteEntry entity, int offset) {
        // Refills an existing entity from the row, as used when reloading it. Every field is
        // overwritten, so a NULL channel name clears any old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setInAllProgramPos(cursor.getInt(offset + 3));
        entity.setDname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to write values such as the generated key into FavoriteEntry
        // instances.
        return true;
    }

}
