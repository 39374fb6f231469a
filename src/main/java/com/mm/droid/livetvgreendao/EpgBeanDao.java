package com.mm.droid.livetvgreendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mm.droid.livetv.epg.EpgBean;

/**
 * DAO for table "EPG_BEAN".
 */
public class EpgBeanDao extends m.c.a.a_2<EpgBean, Long> {

    /**
     * Table name used by the DDL below; changing it orphans rows already stored under the old
     * name.
     */
    public static final String TABLENAME = "EPG_BEAN";

    /**
     * Properties of entity EpgBean.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's first argument is its column index, which must match both the CREATE
         * TABLE order and the cursor offsets read in K.
         */
        public final static m.c.a.g_2 Id = new m.c.a.g_2(0, Long
                .class, "id", true, "_id");
        public final static m.c.a.g_2 ChannelId = new m.c.a.g_2(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static m.c.a.g_2 Date = new m.c.a.g_2(2, Long
                .class, "date", false, "DATE");
        public final static m.c.a.g_2 ProgramName = new m.c.a.g_2(3, String.class, "programName", false, "PROGRAM_NAME");
        public final static m.c.a.g_2 StartTime = new m.c.a.g_2(4, Long
                .class, "startTime", false, "START_TIME");
        public final static m.c.a.g_2 StopTime = new m.c.a.g_2(5, Long
                .class, "stopTime", false, "STOP_TIME");
        public final static m.c.a.g_2 Desc = new m.c.a.g_2(6, String.class, "desc", false, "DESC");
        public final static m.c.a.g_2 Key = new m.c.a.g_2(7, String
                .class, "key", false, "KEY");
        /**
         * Stored as a NOT NULL INTEGER, so it is always written as 1 or 0 and read back as
         * non-zero means true.
         */
        public final static m.c.a.g_2 HasCatchUp = new m.c.a.g_2(8, boolean.class, "hasCatchUp", false, "HAS_CATCH_UP");
        /**
         * Primitive int with a NOT NULL column: no null state exists, and a missing value reads as
         * 0.
         */
        public final static m.c.a.g_2 IsSubscribe = new m.c.a.g_2(9, int.class, "isSubscribe", false, "IS_SUBSCRIBE");
    }


    public EpgBeanDao(m.c.a.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(m.c.a.h.a_2 db, boolean ifNotExists) {
        // An empty prefix makes a second call fail when the table or an index already exists; pass
        // true when creating on every start.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only HAS_CATCH_UP and IS_SUBSCRIBE are NOT NULL; every other column may hold NULL and is
        // read back as a Java null.
        db.j("CREATE TABLE " + constraint + "\"EPG_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"DATE\" INTEGER," + // 2: date
                "\"PROGRAM_NAME\" TEXT," + // 3: programName
                "\"START_TIME\" INTEGER," + // 4: startTime
                "\"STOP_TIME\" INTEGER," + // 5: stopTime
                "\"DESC\" TEXT," + // 6: desc
                "\"KEY\" TEXT," + // 7: key
                "\"HAS_CATCH_UP\" INTEGER NOT NULL ," + // 8: hasCatchUp
                "\"IS_SUBSCRIBE\" INTEGER NOT NULL );"); // 9: isSubscribe
        // Add Indexes
        db.j("CREATE INDEX " + constraint + "IDX_EPG_BEAN_CHANNEL_ID ON \"EPG_BEAN\"" +
                " (\"CHANNEL_ID\" ASC);");
        // The single-column indexes and the composite cid_date index share the IF NOT EXISTS
        // prefix, so a partial earlier run can be repeated safely with true.
        db.j("CREATE INDEX " + constraint + "IDX_EPG_BEAN_DATE ON \"EPG_BEAN\"" +
                " (\"DATE\" ASC);");
        // Composite index on (CHANNEL_ID, DATE) serves lookups that filter on a channel and then
        // on a date.
        db.j("CREATE INDEX " + constraint + "cid_date ON \"EPG_BEAN\"" +
                " (\"CHANNEL_ID\" ASC,\"DATE\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(m.c.a.h.a_2 db, boolean ifExists) {
        // Dropping the table also removes its three indexes; with ifExists false a missing table
        // raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_BEAN\"";
        db.j(sql);
    }

    /**
     * Binds one entity to a framework SQLiteStatement; parameter numbers are 1-based, unlike the
     * 0-based cursor offsets in K.
     */
    @Override
    protected final void d(SQLiteStatement stmt, EpgBean entity) {
        // Clearing first matters because null fields below are skipped, and a skipped parameter
        // must read as NULL rather than keep the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }

        Long stopTime = entity.getEndTime();
        if (stopTime != null) {
            stmt.bindLong(3, stopTime);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(7, subtitle);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
        // The flag is written unconditionally as 1 or 0, since its column rejects NULL.
        stmt.bindLong(9, entity.isReminded() ? 1L : 0L);
        // Written without a null check because the getter's value is bound directly as a long.
        stmt.bindLong(10, entity.getPosition());
    }

    /**
     * Same binding sequence as d, through the wrapper statement type; keep both methods in step
     * whenever a field is added or moved.
     */
    @Override
    protected final void e(m.c.a.h.c_2 stmt, EpgBean entity) {
        // Clears earlier bindings so that skipped null fields end up NULL.
        stmt.a();

        Long id = entity.getId();
        if (id != null) {
            stmt.n(1, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.k(2, channelId);
        }

        Long stopTime = entity.getEndTime();
        if (stopTime != null) {
            stmt.n(3, stopTime);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.k(4, title);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.n(5, date);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.n(6, startTime);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.k(7, subtitle);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.k(8, description);
        }
        stmt.n(9, entity.isReminded() ? 1L : 0L);
        stmt.n(10, entity.getPosition());
    }

    /**
     * Returns the key of an entity, or null for a null entity or one that has not been inserted
     * yet.
     */
    @Override
    public Long q(EpgBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Builds an entity from the row starting at offset; nullable columns are checked with isNull
     * so NULL becomes null rather than 0 or an empty value.
     */
    @Override
    public EpgBean K(Cursor cursor, int offset) {
        EpgBean entity = new EpgBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // date
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // programName
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // startTime
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // stopTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // key
                cursor.getShort(offset + 8) != 0, // hasCatchUp
                cursor.getInt(offset + 9) // isSubscribe
        );
        return entity;
    }

    /**
     * After an insert the new row id is written back into the entity, so later updates and deletes
     * find the same row.
     */
    @Override
    protected final Long M(EpgBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the key column at offset + 0, so a cursor that projects just _id is enough.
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
