/*
 * Maps FeedbackFAQBean objects to rows of the FEEDBACK_FAQBEAN table through greenDAO, with an
 * integer seq, text columns q, a and lang, and a unique text key. The static methods create or
 * drop the table. The bindValues overloads bind parameters 1 to 6 in column order from the
 * entity's getters, and readEntity creates a new entity from a cursor row. An insert ends in
 * updateKeyAfterInsert, which stores the assigned _id on the entity. The in-place readEntity
 * variant is not supported.
 */
package com.mm.droid.livetvgreendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mm.droid.livetv.epg.FeedbackFAQBean;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;

/**
 * DAO for table "FEEDBACK_FAQBEAN".
 */
public class FeedbackFAQBeanDao extends AbstractDao<FeedbackFAQBean, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "FEEDBACK_FAQBEAN";

    /**
     * Properties of entity FeedbackFAQBean.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the column order of createTable and are the offsets added in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class,
                "id", true, "_id");
        /**
         * Seq is a primitive int, so its column is NOT NULL and it is always bound and read
         * without a null check.
         */
        public final static Property Seq = new Property(1, int.class,
                "seq", false, "SEQ");
        public final static Property Q = new Property(2, String.class,
                "q", false, "Q");
        public final static Property A = new Property(3, String.class,
                "a", false, "A");
        public final static Property Lang = new Property(4, String.class,
                "lang", false, "LANG");
        /**
         * The key property is a text column with a UNIQUE constraint. It is separate from the Long
         * primary key in _id.
         */
        public final static Property Key = new Property(5, String.class,
                "key", false, "KEY");
    }


    public FeedbackFAQBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is UNIQUE, so a plain insert of a row whose key already exists fails; greenDAO's
        // insertOrReplace replaces the older row instead. NULL keys may repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDBACK_FAQBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEQ\" INTEGER NOT NULL ," + // 1: seq
                "\"Q\" TEXT," + // 2: q
                "\"A\" TEXT," + // 3: a
                "\"LANG\" TEXT," + // 4: lang
                "\"KEY\" TEXT UNIQUE );"); // 5: key
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes the drop a no-op when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDBACK_FAQBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedbackFAQBean entity) {
        // Clears the previous entity's values so that the null strings skipped below are bound as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, because SEQ is NOT NULL and getSeq returns a value with no null case.
        stmt.bindLong(2, entity.getSeq());

        String q = entity.getQ();
        if (q != null) {
            stmt.bindString(3, q);
        }

        String a = entity.getA();
        if (a != null) {
            stmt.bindString(4, a);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }

        // A null key binds NULL, which the UNIQUE constraint on KEY allows in any number of rows.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedbackFAQBean entity) {
        // Same parameter order as the SQLiteStatement overload; a change to one must be made in
        // the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSeq());

        String q = entity.getQ();
        if (q != null) {
            stmt.bindString(3, q);
        }

        String a = entity.getA();
        if (a != null) {
            stmt.bindString(4, a);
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
    public Long getKey(FeedbackFAQBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeedbackFAQBean entity) {
        // entity must not be null. A null id means the row has not been inserted.
        return entity.getId() != null;
    }

    @Override
    public FeedbackFAQBean readEntity(Cursor cursor, int offset) {
        // seq uses getInt without isNull because its column is NOT NULL. The four text columns
        // become null when empty in SQL terms, i.e. NULL, and not when they hold an empty string.
        FeedbackFAQBean entity = new FeedbackFAQBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // seq
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // q
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // a
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lang
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // key
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(FeedbackFAQBean entity, long rowId) {
        // Stores the row id SQLite assigned so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 0; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * In-place read, used only by refresh(). FeedbackFAQBean has no setters for its columns in this tree, so
     * an existing entity cannot be refilled; load a fresh one with readEntity(cursor, offset).
     */
    @Override
    public void readEntity(Cursor cursor, FeedbackFAQBean entity, int offset) {
        throw new UnsupportedOperationException("FeedbackFAQBean cannot be refilled in place");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write values such as the key assigned after insert into
        // FeedbackFAQBean instances.
        return true;
    }

}
