/*
 * Maps EpgBean objects to rows of the EPG_BEAN table through greenDAO's AbstractDao, keyed by the
 * Long stored in the _id column. The static createTable and dropTable build or remove the table
 * and its three indexes. The Properties constants give each column its position and name.
 * bindValues fills insert and update statements from an entity, and readEntity builds a new entity
 * from a cursor row. After an insert, updateKeyAfterInsert copies the row id SQLite assigned back
 * into the entity, so later updates and deletes can find the row by key.
 */
package com.mm.droid.livetvgreendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mm.droid.livetv.epg.EpgBean;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;

/**
 * DAO for table "EPG_BEAN".
 */
public class EpgBeanDao extends AbstractDao<EpgBean, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, since those build
     * their SQL from literals and not from this constant.
     */
    public static final String TABLENAME = "EPG_BEAN";

    /**
     * Properties of entity EpgBean.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal, which readEntity adds to the
         * cursor offset. Id, at ordinal 0 and stored in _id, is the only property marked as
         * primary key.
         */
        public final static Property Id = new Property(0, Long
                .class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property Date = new Property(2, Long
                .class, "date", false, "DATE");
        public final static Property ProgramName = new Property(3, String.class, "programName", false, "PROGRAM_NAME");
        public final static Property StartTime = new Property(4, Long
                .class, "startTime", false, "START_TIME");
        public final static Property StopTime = new Property(5, Long
                .class, "stopTime", false, "STOP_TIME");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property Key = new Property(7, String
                .class, "key", false, "KEY");
        /**
         * HasCatchUp and IsSubscribe use primitive types, so their columns are declared NOT NULL
         * and readEntity reads them without an isNull check.
         */
        public final static Property HasCatchUp = new Property(8, boolean.class, "hasCatchUp", false, "HAS_CATCH_UP");
        public final static Property IsSubscribe = new Property(9, int.class, "isSubscribe", false, "IS_SUBSCRIBE");
    }


    /**
     * The base class takes its prepared statements and table metadata from config, so config must
     * describe EPG_BEAN.
     */
    public EpgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the table statement and every index statement get IF NOT
        // EXISTS. Running this on a database that already has them then does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_BEAN\" (" +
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
        db.execSQL("CREATE INDEX " + constraint + "IDX_EPG_BEAN_CHANNEL_ID ON \"EPG_BEAN\"" +
                " (\"CHANNEL_ID\" ASC);");
        // Single-column index for lookups by DATE alone.
        db.execSQL("CREATE INDEX " + constraint + "IDX_EPG_BEAN_DATE ON \"EPG_BEAN\"" +
                " (\"DATE\" ASC);");
        // Composite index on CHANNEL_ID then DATE, for queries that filter by channel and then by
        // date. Its leading column overlaps the single CHANNEL_ID index.
        db.execSQL("CREATE INDEX " + constraint + "cid_date ON \"EPG_BEAN\"" +
                " (\"CHANNEL_ID\" ASC,\"DATE\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so no separate DROP INDEX is needed. IF
        // EXISTS avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EpgBean entity) {
        // The statement is reused across entities. Without this call, a parameter skipped below
        // because its value is null would keep the previous entity's value instead of becoming SQL
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so an insert into the INTEGER PRIMARY KEY column
        // lets SQLite pick the row id.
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
        // Parameters 9 and 10 are bound on every call because their columns are NOT NULL. The
        // boolean is stored as 1 or 0.
        stmt.bindLong(9, entity.isReminded() ? 1L : 0L);
        stmt.bindLong(10, entity.getPosition());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EpgBean entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database abstraction. Any change to
        // the parameter order must be made in both.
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
        stmt.bindLong(9, entity.isReminded() ? 1L : 0L);
        stmt.bindLong(10, entity.getPosition());
    }

    @Override
    public Long getKey(EpgBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpgBean entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null. A null id means the
        // entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    public EpgBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, which is non-zero when these
        // columns follow others in a joined query. Nullable columns become null through isNull.
        // hasCatchUp is true for any non-zero value, so a stored 1 gives true and 0 gives false.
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

    @Override
    protected final Long updateKeyAfterInsert(EpgBean entity, long rowId) {
        // rowId is the id SQLite just assigned. Storing it on the entity makes hasKey true and
        // lets later update or delete calls target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column 0 (_id) is read; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * In-place read, used only by refresh(). EpgBean has no setters for its columns in this tree, so
     * an existing entity cannot be refilled; load a fresh one with readEntity(cursor, offset).
     */
    @Override
    public void readEntity(Cursor cursor, EpgBean entity, int offset) {
        throw new UnsupportedOperationException("EpgBean cannot be refilled in place");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be written back to, for example to
        // set the primary key after an insert.
        return true;
    }

}
