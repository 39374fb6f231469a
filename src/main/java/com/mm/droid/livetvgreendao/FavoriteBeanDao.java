package com.mm.droid.livetvgreendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mm.droid.livetv.epg.FavoriteEntry;

/**
 * DAO for table "FAVORITE_BEAN".
 */
public class FavoriteBeanDao extends m.c.a.a_2<FavoriteEntry, Long> {

    /**
     * Table name used by the DDL; renaming it leaves existing rows behind.
     */
    public static final String TABLENAME = "FAVORITE_BEAN";

    /**
     * Properties of entity FavoriteEntry.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Indexes 0 to 4 must match the DDL column order and the cursor offsets in K.
         */
        public final static m.c.a.g_2 Id = new m.c.a.g_2(0, Long.class,
                "id", true, "_id");
        public final static m.c.a.g_2 ChannelId = new m.c.a.g_2(1, String.class, "channelId", false, "CHANNEL_ID");
        /**
         * STATUS and IN_ALL_POS are primitive ints in NOT NULL columns, so they always hold a
         * value, defaulting to 0.
         */
        public final static m.c.a.g_2 Status = new m.c.a.g_2(2, int.class, "status", false, "STATUS");
        public final static m.c.a.g_2 InAllPos = new m.c.a.g_2(3, int.class, "inAllPos", false, "IN_ALL_POS");
        public final static m.c.a.g_2 ChannelName = new m.c.a.g_2(4, String.class, "channelName", false, "CHANNEL_NAME");
    }


    public FavoriteBeanDao(m.c.a.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(m.c.a.h.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE CHANNEL_ID allows one favorite row per channel; inserting the same channel twice
        // fails.
        db.j("CREATE TABLE " + constraint + "\"FAVORITE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHANNEL_ID\" TEXT UNIQUE ," + // 1: channelId
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"IN_ALL_POS\" INTEGER NOT NULL ," + // 3: inAllPos
                "\"CHANNEL_NAME\" TEXT);"); // 4: channelName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(m.c.a.h.a_2 db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_BEAN\"";
        db.j(sql);
    }

    @Override
    protected final void d(SQLiteStatement stmt, FavoriteEntry entity) {
        // Clearing first makes skipped null fields bind as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
        // These two are bound without null checks, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getInAllProgramPos());

        String channelName = entity.getDname();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
    }

    /**
     * Same parameter order as d, through the wrapper statement; keep both in step.
     */
    @Override
    protected final void e(m.c.a.h.c_2 stmt, FavoriteEntry entity) {
        stmt.a();

        Long id = entity.getId();
        if (id != null) {
            stmt.n(1, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.k(2, channelId);
        }
        stmt.n(3, entity.getStatus());
        stmt.n(4, entity.getInAllProgramPos());

        String channelName = entity.getDname();
        if (channelName != null) {
            stmt.k(5, channelName);
        }
    }

    /**
     * Null for a null entity or one not yet inserted.
     */
    @Override
    public Long q(FavoriteEntry entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Columns 2 and 3 are NOT NULL and read directly, while the rest are guarded with isNull.
     */
    @Override
    public FavoriteEntry K(Cursor cursor, int offset) {
        FavoriteEntry entity = new FavoriteEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
                cursor.getInt(offset + 2), // status
                cursor.getInt(offset + 3), // inAllPos
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // channelName
        );
        return entity;
    }

    /**
     * Stores the generated row id back into the entity.
     */
    @Override
    protected final Long M(FavoriteEntry entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the key at offset + 0.
     */
    @Override
    public Long L(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final boolean B() {
        return true;
    }

}
