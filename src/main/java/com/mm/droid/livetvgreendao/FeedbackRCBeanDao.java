/*
 * Maps feedback entries to and from the FEEDBACK_RCBEAN table for greenDAO. createTable and
 * dropTable manage the table, bindValues writes an entity into the six positional parameters of an
 * insert or update, and readEntity rebuilds one from a cursor row. updateKeyAfterInsert copies the
 * row id SQLite assigns back onto the entity. Parameter and cursor positions follow the column
 * order of the CREATE TABLE statement and the Properties ordinals.
 */
package com.mm.droid.livetvgreendao;

import android.database.Cursor;

import com.mm.droid.livetv.epg.FeedbackRcEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FeedbackRCBeanDao extends AbstractDao<FeedbackRcEntry, Long> { public static final String TABLENAME = "FEEDBACK_RCBEAN";
    public static class Properties {
        /**
         * Property ordinals are the column positions used by the cursor reads below, and the last
         * argument is the SQL column name; changing one without the other puts reads out of step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Seq = new Property(1, int.class, "seq", false, "SEQ");
        public final static Property IssueId = new Property(2, int.class, "issueId", false, "ISSUE_ID");
        public final static Property IssueDesc = new Property(3, String.class, "issueDesc", false, "ISSUE_DESC");
        public final static Property Lang = new Property(4, String.class, "lang", false, "LANG");
        public final static Property Key = new Property(5, String.class, "key", false, "KEY");
    }

    public FeedbackRCBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as is instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // KEY is UNIQUE: inserting a second row with an equal non-null key fails, while SQLite
        // allows any number of NULL keys. A NULL _id lets SQLite assign the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDBACK_RCBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEQ\" INTEGER NOT NULL ," + // 1: seq
                "\"ISSUE_ID\" INTEGER NOT NULL ," + // 2: issueId
                "\"ISSUE_DESC\" TEXT," + // 3: issueDesc
                "\"LANG\" TEXT," + // 4: lang
                "\"KEY\" TEXT UNIQUE );"); // 5: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDBACK_RCBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, FeedbackRcEntry entity) {
        // Clearing first matters because greenDAO reuses the statement: any parameter skipped
        // below for a null value becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so on insert SQLite generates the INTEGER PRIMARY KEY and
            // updateKeyAfterInsert stores it.
            stmt.bindLong(1, id);
        }
        // Type and issue id are always bound, into the NOT NULL SEQ and ISSUE_ID columns at
        // parameters 2 and 3; getContent then fills ISSUE_DESC.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIssueId());
 
        String issueDesc = entity.getContent();
        if (issueDesc != null) {
            stmt.bindString(4, issueDesc);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedbackRcEntry entity) {
        // Same binding as the SQLiteStatement overload above, through greenDAO's database-neutral
        // statement; the two must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIssueId());
 
        String issueDesc = entity.getContent();
        if (issueDesc != null) {
            stmt.bindString(4, issueDesc);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
    }

    @Override
    public Long getKey(FeedbackRcEntry entity) {
        // Null-tolerant, so asking for the key of a missing entity gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeedbackRcEntry entity) {
        return entity.getId() != null;
    }

    @Override
    public FeedbackRcEntry readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, non-zero when the row
        // carries other columns first. Nullable columns are checked with isNull so NULL becomes
        // null rather than 0; SEQ and ISSUE_ID are NOT NULL and read directly.
        FeedbackRcEntry entity = new FeedbackRcEntry(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // seq
            cursor.getInt(offset + 2), // issueId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // issueDesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lang
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // key
        );
        return entity;
    }
     
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * In-place read, used only by refresh(). FeedbackRcEntry has no setters for its columns in this tree, so
     * an existing entity cannot be refilled; load a fresh one with readEntity(cursor, offset).
     */
    @Override
    public void readEntity(Cursor cursor, FeedbackRcEntry entity, int offset) {
        throw new UnsupportedOperationException("FeedbackRcEntry cannot be refilled in place");
    }
 
    @Override
    protected final Long updateKeyAfterInsert(FeedbackRcEntry entity, long rowId) {
        // Writes the generated row id onto the entity so a later update or delete addresses the
        // same row; for example rowId 42 becomes id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO set keys on entities after insert, including in batch inserts.
        return true;
    }
    
}
