/*
 * Maps subscription entries to and from the SUBSCRIBE_BEAN table for greenDAO. createTable and
 * dropTable manage the twelve-column table, and bindValues fills the twelve positional parameters
 * of an insert or update from the entity's getters. readEntity builds an entity from twelve cursor
 * columns in CREATE TABLE order, and updateKeyAfterInsert stores the generated row id. The
 * Properties ordinals give the cursor positions used when reading.
 */
package com.mm.droid.livetvgreendao;

import android.database.Cursor;

import com.mm.droid.livetv.epg.SubscribeEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SubscribeBeanDao extends AbstractDao<SubscribeEntry, Long> {
    public static final String TABLENAME = "SUBSCRIBE_BEAN";
    public static class Properties {
        /**
         * Ordinals match the column order in createTable and the offsets in readEntity; the third
         * argument is the entity field name and the last the SQL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProgramName = new Property(1, String.class, "programName", false, "PROGRAM_NAME");
        public final static Property InAllProgramPos = new Property(2, int.class, "inAllProgramPos", false, "IN_ALL_PROGRAM_POS");
        public final static Property ChannelName = new Property(3, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property ChannelId = new Property(4, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property EpgId = new Property(5, Long.class, "epgId", false, "EPG_ID");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property EpgDesc = new Property(7, String.class, "epgDesc", false, "EPG_DESC");
        public final static Property StartTime = new Property(8, Long.class, "startTime", false, "START_TIME");
        public final static Property StopTime = new Property(9, Long.class, "stopTime", false, "STOP_TIME");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        /**
         * Declared boolean but stored as INTEGER 0 or 1, since SQLite has no boolean type.
         */
        public final static Property HasRemind = new Property(11, boolean.class, "hasRemind", false, "HAS_REMIND");
    }

    public SubscribeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept rather than the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // START_TIME is UNIQUE: a second row with the same non-null start time makes the insert
        // fail, while NULL start times may repeat. IN_ALL_PROGRAM_POS, STATUS and HAS_REMIND are
        // NOT NULL, so bindValues always binds parameters 3, 11 and 12.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIBE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROGRAM_NAME\" TEXT," + // 1: programName
                "\"IN_ALL_PROGRAM_POS\" INTEGER NOT NULL ," + // 2: inAllProgramPos
                "\"CHANNEL_NAME\" TEXT," + // 3: channelName
                "\"CHANNEL_ID\" TEXT," + // 4: channelId
                "\"EPG_ID\" INTEGER," + // 5: epgId
                "\"ICON\" TEXT," + // 6: icon
                "\"EPG_DESC\" TEXT," + // 7: epgDesc
                "\"START_TIME\" INTEGER UNIQUE ," + // 8: startTime
                "\"STOP_TIME\" INTEGER," + // 9: stopTime
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"HAS_REMIND\" INTEGER NOT NULL );"); // 11: hasRemind
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIBE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, SubscribeEntry entity) {
        // Clearing matters because greenDAO reuses the statement: every parameter skipped below
        // for a null getter becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the INTEGER PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }
 
        String programName = entity.getName();
        if (programName != null) {
            stmt.bindString(2, programName);
        }
        // The type value is always bound to parameter 3, so that NOT NULL column never receives
        // NULL from here.
        stmt.bindLong(3, entity.getType());
 
        // Parameters 4 to 10 take, in order, the entity's epg id, channel id, start time, channel
        // name, epg name, stop time and end time, each only when non-null. The parameter number,
        // not the local variable name, decides the column, because parameters follow createTable's
        // column order.
        String epgId = entity.getEpgId();
        if (epgId != null) {
            stmt.bindString(4, epgId);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(5, channelId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(7, channelName);
        }
 
        String icon = entity.getEpgName();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        Long epgDesc = entity.getStopTime();
        if (epgDesc != null) {
            stmt.bindLong(9, epgDesc);
        }
 
        Long epgId2 = entity.getEndTime();
        if (epgId2 != null) {
            stmt.bindLong(10, epgId2);
        }
        // Status is always bound; the reminder flag is stored as 1 or 0, so isReminder() true
        // writes 1.
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.isReminder() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeEntry entity) {
        // Same binding as the SQLiteStatement overload, through greenDAO's database-neutral
        // statement; a change to one must be made to both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String programName = entity.getName();
        if (programName != null) {
            stmt.bindString(2, programName);
        }
        stmt.bindLong(3, entity.getType());
 
        String epgId = entity.getEpgId();
        if (epgId != null) {
            stmt.bindString(4, epgId);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(5, channelId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(7, channelName);
        }
 
        String icon = entity.getEpgName();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        Long epgDesc = entity.getStopTime();
        if (epgDesc != null) {
            stmt.bindLong(9, epgDesc);
        }
 
        Long epgId2 = entity.getEndTime();
        if (epgId2 != null) {
            stmt.bindLong(10, epgId2);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.isReminder() ? 1L: 0L);
    }

    @Override
    public Long getKey(SubscribeEntry entity) {
        // Tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubscribeEntry entity) {
        return entity.getId() != null;
    }

    @Override
    public SubscribeEntry readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. Nullable columns pass through
        // isNull so NULL stays null, and the NOT NULL INTEGER columns at offsets 2 and 10 are read
        // directly. hasRemind is true for any non-zero stored value, such as 1.
        SubscribeEntry entity = new SubscribeEntry(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // programName
            cursor.getInt(offset + 2), // inAllProgramPos
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // epgId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // epgDesc
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // startTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // stopTime
            cursor.getInt(offset + 10), // status
            cursor.getShort(offset + 11) != 0 // hasRemind
        );
        return entity;
    }
     
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, so greenDAO can check its identity cache before building a
        // whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * In-place read, used only by refresh(). SubscribeEntry has no setters for its columns in this tree, so
     * an existing entity cannot be refilled; load a fresh one with readEntity(cursor, offset).
     */
    @Override
    public void readEntity(Cursor cursor, SubscribeEntry entity, int offset) {
        throw new UnsupportedOperationException("SubscribeEntry cannot be refilled in place");
    }
 
    @Override
    protected final Long updateKeyAfterInsert(SubscribeEntry entity, long rowId) {
        // Returns the row id as the key so greenDAO can register the entity in the session's
        // identity cache under it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO write generated ids back onto the entities it inserts, including in
        // batch inserts.
        return true;
    }
    
}
