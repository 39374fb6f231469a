/*
 * Stores, deletes and reads FavoriteAlbum rows in the FavoriteAlbum table through a Room database
 * handle. Each write wraps its statement in a transaction on the calling thread: inserts go
 * through one insertion adapter that replaces conflicting rows, and deletes reuse pooled
 * statements taken with acquire and handed back with release. Reads build a pooled query, bind its
 * arguments and map each cursor row onto a new FavoriteAlbum. They count rows, fetch one row,
 * fetch a bounded list, or return LiveData that re-runs its query after the table changes. Column
 * order in the SQL and the 1-based bind indexes must stay in step, or values land in the wrong
 * columns.
 */
package com.cv.media.dao.favorite;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cv.media.dao.model.FavoriteAlbum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data-access implementation for favourite-album rows. Its methods override abstract members of
 * FileDao, and all of them share the single database handle and the statement objects created in
 * the constructor.
 */
public final class FavoriteAlbumDaoImpl extends FileDao {
    /**
     * Database handle behind every transaction, every query and the invalidation tracker that
     * drives observeById. It is supplied once by the constructor and never replaced.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement text and the per-entity bind routine. insertAll and
     * insertList both go through it, so the two insert paths bind fields in exactly the same way.
     */
    private final EntityInsertionAdapter<FavoriteAlbum> __insertionAdapterOfFavoriteAlbum;

    private final EntityDeletionOrUpdateAdapter<FavoriteAlbum> __deletionAdapterOfFavoriteAlbum;

    private final EntityDeletionOrUpdateAdapter<FavoriteAlbum> __updateAdapterOfFavoriteAlbum;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByAccount;

    /**
     * Reusable delete-by-metaId statement. deleteById borrows it with acquire and must hand it
     * back with release so that later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByMetaId;

    /**
     * Reusable statement that empties the table. It takes no arguments, so deleteAll only acquires
     * it, runs it and releases it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only SQL text and bind logic are wired here; nothing touches the database until a public
     * method acquires a statement or runs a query. The caller owns the RoomDatabase passed in, and
     * every adapter and statement keeps a reference to that same handle.
     */
    public FavoriteAlbumDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Maps one FavoriteAlbum onto the 36 placeholders of the insert. The adapter calls bind
        // once for each entity in an array or list it is given.
        this.__insertionAdapterOfFavoriteAlbum = new EntityInsertionAdapter<FavoriteAlbum>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that clashes with a unique or primary-key constraint
                // delete the old row and write the new one, so inserting the same album twice
                // leaves one row holding the latest values. The 36 column names and the 36
                // question marks correspond by position to bind indexes 1 to 36 below; adding a
                // column means changing all three places.
                return "INSERT OR REPLACE INTO `FavoriteAlbum` (`metaId`,`vid`,`title`,`poster`,`backdrop`,`rating`,`linked`,`releaseDate`,`lastAirDate`,`metaId2`,`logo`,`logo2`,`backgroundImage`,`accountId`,`subAccountId`,`did`,`accountType`,`sortNo`,`episodeNo`,`seasonNo`,`loginType`,`videoId`,`imdbId`,`tmdbId`,`duration`,`collectionTime`,`playedTime`,`linkedDate`,`played`,`videoType`,`addTime`,`runtime`,`viewedAll`,`viewedFormat`,`limitSize`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteAlbum value) {
                // metaId comes from a primitive getter, so it is always bound as a number and
                // there is no NULL branch. With the default value it is stored as 0.
                stmt.bindLong(1, value.getMetaId());
                // A nullable string needs an explicit bindNull. Leaving a slot unbound on a reused
                // compiled statement could carry over a value from the previous entity.
                if (value.getVid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVid());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getPoster() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPoster());
                }
                if (value.getBackdrop() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBackdrop());
                }
                // rating is the only floating-point column, so it is the only one bound with
                // bindDouble. Every other numeric field goes through bindLong.
                stmt.bindDouble(6, value.getRating());
                // linked is read back later with getInt, so values written here round-trip as int.
                stmt.bindLong(7, value.getLinked());
                if (value.getReleaseDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getReleaseDate());
                }
                if (value.getLastAirDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLastAirDate());
                }
                if (value.getMetaId2() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getMetaId2());
                }
                if (value.getLogo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLogo());
                }
                if (value.getLogo2() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLogo2());
                }
                if (value.getBackgroundImage() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getBackgroundImage());
                }
                // accountId and subAccountId at indexes 14 and 15 are the scoping columns that
                // countInRange and findByKey later filter on. findPage and observeById filter on
                // subAccountId alone.
                stmt.bindLong(14, value.getAccountId());
                stmt.bindLong(15, value.getSubAccountId());
                // did is a nullable string bound at index 16. It is stored as NULL, not as an
                // empty string, when the getter returns null.
                if (value.getDid() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getDid());
                }
                // accountType and loginType are read back as int but widened to long here, because
                // bindLong is the only integer binder on the statement.
                stmt.bindLong(17, value.getAccountType());
                stmt.bindLong(18, value.getSortNo());
                // episodeNo and seasonNo travel as longs in both directions, so values beyond the
                // int range survive a round trip.
                stmt.bindLong(19, value.getEpisodeNo());
                stmt.bindLong(20, value.getSeasonNo());
                stmt.bindLong(21, value.getLoginType());
                stmt.bindLong(22, value.getVideoId());
                // The imdbId and tmdbId identifiers are kept as nullable strings. They are not
                // numbers, so an absent value is stored as NULL rather than 0.
                if (value.getImdbId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getImdbId());
                }
                if (value.getTmdbId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTmdbId());
                }
                stmt.bindLong(25, value.getDuration());
                // collectionTime at index 26 and playedTime at index 27 are written as longs.
                stmt.bindLong(26, value.getCollectionTime());
                stmt.bindLong(27, value.getPlayedTime());
                // linkedDate, like releaseDate and lastAirDate, is stored as text. The database
                // does not parse or compare it as a date.
                if (value.getLinkedDate() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getLinkedDate());
                }
                stmt.bindLong(29, value.getPlayed());
                // videoType is the only classification column stored as text. accountType and
                // loginType are numeric.
                if (value.getVideoType() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getVideoType());
                }
                // addTime at index 31 is the value that findPage and observeById sort by, newest
                // first, so entities inserted without setting it sort as 0 and fall to the end of
                // those lists.
                stmt.bindLong(31, value.getAddTime());
                stmt.bindLong(32, value.getRuntime());
                stmt.bindLong(33, value.getViewedAll());
                if (value.getViewedFormat() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getViewedFormat());
                }
                // limitSize and status at indexes 35 and 36 close the list. Index 36 must stay the
                // last bind, matching the 36th placeholder of the INSERT.
                stmt.bindLong(35, value.getLimitSize());
                stmt.bindLong(36, value.getStatus());
            }
        };
        this.__deletionAdapterOfFavoriteAlbum = new EntityDeletionOrUpdateAdapter<FavoriteAlbum>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FavoriteAlbum` WHERE `metaId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteAlbum value) {
                stmt.bindLong(1, value.getMetaId());
            }
        };
        this.__updateAdapterOfFavoriteAlbum = new EntityDeletionOrUpdateAdapter<FavoriteAlbum>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `FavoriteAlbum` SET `metaId` = ?,`vid` = ?,`title` = ?,`poster` = ?,`backdrop` = ?,`rating` = ?,`linked` = ?,`releaseDate` = ?,`lastAirDate` = ?,`metaId2` = ?,`logo` = ?,`logo2` = ?,`backgroundImage` = ?,`accountId` = ?,`subAccountId` = ?,`did` = ?,`accountType` = ?,`sortNo` = ?,`episodeNo` = ?,`seasonNo` = ?,`loginType` = ?,`videoId` = ?,`imdbId` = ?,`tmdbId` = ?,`duration` = ?,`collectionTime` = ?,`playedTime` = ?,`linkedDate` = ?,`played` = ?,`videoType` = ?,`addTime` = ?,`runtime` = ?,`viewedAll` = ?,`viewedFormat` = ?,`limitSize` = ?,`status` = ? WHERE `metaId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteAlbum value) {
                stmt.bindLong(1, value.getMetaId());
                if (value.getVid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVid());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getPoster() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPoster());
                }
                if (value.getBackdrop() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBackdrop());
                }
                stmt.bindDouble(6, value.getRating());
                stmt.bindLong(7, value.getLinked());
                if (value.getReleaseDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getReleaseDate());
                }
                if (value.getLastAirDate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLastAirDate());
                }
                if (value.getMetaId2() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getMetaId2());
                }
                if (value.getLogo() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLogo());
                }
                if (value.getLogo2() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLogo2());
                }
                if (value.getBackgroundImage() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getBackgroundImage());
                }
                stmt.bindLong(14, value.getAccountId());
                stmt.bindLong(15, value.getSubAccountId());
                if (value.getDid() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getDid());
                }
                stmt.bindLong(17, value.getAccountType());
                stmt.bindLong(18, value.getSortNo());
                stmt.bindLong(19, value.getEpisodeNo());
                stmt.bindLong(20, value.getSeasonNo());
                stmt.bindLong(21, value.getLoginType());
                stmt.bindLong(22, value.getVideoId());
                if (value.getImdbId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getImdbId());
                }
                if (value.getTmdbId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTmdbId());
                }
                stmt.bindLong(25, value.getDuration());
                stmt.bindLong(26, value.getCollectionTime());
                stmt.bindLong(27, value.getPlayedTime());
                if (value.getLinkedDate() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getLinkedDate());
                }
                stmt.bindLong(29, value.getPlayed());
                if (value.getVideoType() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getVideoType());
                }
                stmt.bindLong(31, value.getAddTime());
                stmt.bindLong(32, value.getRuntime());
                stmt.bindLong(33, value.getViewedAll());
                if (value.getViewedFormat() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getViewedFormat());
                }
                stmt.bindLong(35, value.getLimitSize());
                stmt.bindLong(36, value.getStatus());
                stmt.bindLong(37, value.getMetaId());
            }
        };
        this.__preparedStmtOfDeleteByAccount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM FavoriteAlbum WHERE accountId == ? AND subAccountId == ?";
            }
        };
        this.__preparedStmtOfDeleteByMetaId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the row or rows whose metaId equals the single bound argument. A metaId
                // with no row simply deletes nothing.
                return "DELETE FROM FavoriteAlbum WHERE metaId == ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: every row in the table is removed, across all accounts and
                // sub-accounts.
                return "DELETE FROM FavoriteAlbum";
            }
        };
    }

    /**
     * Reports that no type converters are needed. The empty list holds because every column binds
     * and reads as a plain string, long, int or double.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(FavoriteAlbum... data) {
        // Room throws here if the calling thread is inside a coroutine-suspending transaction.
        // This blocking call must not run within one.
        __db.assertNotSuspendingTransaction();
        // The begin, mark-successful, end order matters. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
        // everything back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavoriteAlbum.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure alike, so the transaction is always closed and the
            // connection is not left holding an open transaction.
            __db.endTransaction();
        }
    }

    @Override
    public void insertList(List<FavoriteAlbum> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavoriteAlbum.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(long metaId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMetaId.acquire();
        // Binding happens before the transaction opens. It only sets the argument on the borrowed
        // statement and does not touch the database.
        _stmt.bindLong(1, metaId);
        __db.beginTransaction();
        try {
            // The number of affected rows is discarded. Deleting a metaId that is absent succeeds
            // silently, and callers cannot tell zero rows from one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction and inside the finally block, so the statement
            // returns to the shared slot even when the delete throws. Without it, every later
            // deleteById would have to compile a fresh statement.
            __preparedStmtOfDeleteByMetaId.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int countInRange(long accountId, long subAccountId) {
        final String _sql = "SELECT COUNT(*) FROM FavoriteAlbum WHERE accountId == ? AND subAccountId == ?";
        // Takes a pooled query object sized for two arguments. It is released in the finally block
        // so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, accountId);
        _statement.bindLong(2, subAccountId);
        __db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory first, and null passes no
        // cancellation signal. The query runs synchronously on the calling thread.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields exactly one row, so the zero fallback only guards against an
            // empty cursor. Column 0 is the count itself.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released, and both happen whether or
            // not reading the result threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public FavoriteAlbum findByKey(long accountId, long subAccountId, long metaId) {
        final String _sql = "SELECT * FROM FavoriteAlbum WHERE accountId == ? AND subAccountId == ? AND metaId == ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindLong(1, accountId);
        _statement.bindLong(2, subAccountId);
        _statement.bindLong(3, metaId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name rather than assumed from SELECT *, so the
            // mapping survives column reordering. A missing column throws IllegalArgumentException
            // before any row is read.
            final int _cursorIndexOfMetaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
            final int _cursorIndexOfVid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPoster = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
            final int _cursorIndexOfBackdrop = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "backdrop");
            final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfLinked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linked");
            final int _cursorIndexOfReleaseDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
            final int _cursorIndexOfLastAirDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastAirDate");
            final int _cursorIndexOfMetaId2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metaId2");
            final int _cursorIndexOfLogo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfLogo2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logo2");
            final int _cursorIndexOfBackgroundImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
            final int _cursorIndexOfAccountId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
            final int _cursorIndexOfSubAccountId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subAccountId");
            final int _cursorIndexOfDid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "did");
            final int _cursorIndexOfAccountType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
            final int _cursorIndexOfSortNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sortNo");
            final int _cursorIndexOfEpisodeNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNo");
            final int _cursorIndexOfSeasonNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNo");
            final int _cursorIndexOfLoginType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
            final int _cursorIndexOfVideoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfImdbId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imdbId");
            final int _cursorIndexOfTmdbId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmdbId");
            final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfCollectionTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "collectionTime");
            final int _cursorIndexOfPlayedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "playedTime");
            final int _cursorIndexOfLinkedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linkedDate");
            final int _cursorIndexOfPlayed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "played");
            final int _cursorIndexOfVideoType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
            final int _cursorIndexOfAddTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            final int _cursorIndexOfRuntime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "runtime");
            final int _cursorIndexOfViewedAll = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "viewedAll");
            final int _cursorIndexOfViewedFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "viewedFormat");
            final int _cursorIndexOfLimitSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "limitSize");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final FavoriteAlbum _result;
            // Only the first row is read. moveToFirst returns false on an empty result, which
            // leads to the null branch.
            if (_cursor.moveToFirst()) {
                _result = new FavoriteAlbum();
                // metaId is read back as a long, the same width used when it was bound.
                _result.setMetaId(_cursor.getLong(_cursorIndexOfMetaId));
                // String columns are tested with isNull so that a stored NULL comes back as Java
                // null on the entity.
                _result.setVid(_cursor.isNull(_cursorIndexOfVid) ? null : _cursor.getString(_cursorIndexOfVid));
                _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                _result.setPoster(_cursor.isNull(_cursorIndexOfPoster) ? null : _cursor.getString(_cursorIndexOfPoster));
                _result.setBackdrop(_cursor.isNull(_cursorIndexOfBackdrop) ? null : _cursor.getString(_cursorIndexOfBackdrop));
                // Numeric columns are read without an isNull check. A NULL in one of them would
                // come back as 0 from the Android cursor.
                _result.setRating(_cursor.getDouble(_cursorIndexOfRating));
                _result.setLinked(_cursor.getInt(_cursorIndexOfLinked));
                _result.setReleaseDate(_cursor.isNull(_cursorIndexOfReleaseDate) ? null : _cursor.getString(_cursorIndexOfReleaseDate));
                _result.setLastAirDate(_cursor.isNull(_cursorIndexOfLastAirDate) ? null : _cursor.getString(_cursorIndexOfLastAirDate));
                _result.setMetaId2(_cursor.isNull(_cursorIndexOfMetaId2) ? null : _cursor.getString(_cursorIndexOfMetaId2));
                _result.setLogo(_cursor.isNull(_cursorIndexOfLogo) ? null : _cursor.getString(_cursorIndexOfLogo));
                _result.setLogo2(_cursor.isNull(_cursorIndexOfLogo2) ? null : _cursor.getString(_cursorIndexOfLogo2));
                _result.setBackgroundImage(_cursor.isNull(_cursorIndexOfBackgroundImage) ? null : _cursor.getString(_cursorIndexOfBackgroundImage));
                // accountId and subAccountId are restored as longs, so the entity carries the same
                // keys that were used to find it.
                _result.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
                _result.setSubAccountId(_cursor.getLong(_cursorIndexOfSubAccountId));
                _result.setDid(_cursor.isNull(_cursorIndexOfDid) ? null : _cursor.getString(_cursorIndexOfDid));
                // accountType is narrowed to int on the way out. A value written outside the int
                // range would not come back intact.
                _result.setAccountType(_cursor.getInt(_cursorIndexOfAccountType));
                _result.setSortNo(_cursor.getLong(_cursorIndexOfSortNo));
                _result.setEpisodeNo(_cursor.getLong(_cursorIndexOfEpisodeNo));
                _result.setSeasonNo(_cursor.getLong(_cursorIndexOfSeasonNo));
                _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
                _result.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
                _result.setImdbId(_cursor.isNull(_cursorIndexOfImdbId) ? null : _cursor.getString(_cursorIndexOfImdbId));
                _result.setTmdbId(_cursor.isNull(_cursorIndexOfTmdbId) ? null : _cursor.getString(_cursorIndexOfTmdbId));
                _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                _result.setCollectionTime(_cursor.getInt(_cursorIndexOfCollectionTime));
                _result.setPlayedTime(_cursor.getLong(_cursorIndexOfPlayedTime));
                _result.setLinkedDate(_cursor.isNull(_cursorIndexOfLinkedDate) ? null : _cursor.getString(_cursorIndexOfLinkedDate));
                _result.setPlayed(_cursor.getInt(_cursorIndexOfPlayed));
                _result.setVideoType(_cursor.isNull(_cursorIndexOfVideoType) ? null : _cursor.getString(_cursorIndexOfVideoType));
                // addTime, runtime and viewedAll are read as longs, matching how they were bound.
                _result.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
                _result.setRuntime(_cursor.getLong(_cursorIndexOfRuntime));
                _result.setViewedAll(_cursor.getLong(_cursorIndexOfViewedAll));
                _result.setViewedFormat(_cursor.isNull(_cursorIndexOfViewedFormat) ? null : _cursor.getString(_cursorIndexOfViewedFormat));
                _result.setLimitSize(_cursor.getInt(_cursorIndexOfLimitSize));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            } else {
                // Callers must handle null. A missing key is reported this way rather than by an
                // exception.
                _result = null;
            }
            return _result;
        } finally {
            // Always runs, including when column lookup throws, so neither the cursor nor the
            // pooled query is leaked.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FavoriteAlbum> findPage(long subAccountId, int maxSize) {
        final String _sql = "SELECT * FROM FavoriteAlbum WHERE subAccountId == ? ORDER BY addTime DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, subAccountId);
        // The int limit is widened and bound into LIMIT. In SQLite a negative LIMIT means no
        // limit, so a negative maxSize returns every matching row.
        _statement.bindLong(2, maxSize);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMetaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
            final int _cursorIndexOfVid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPoster = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
            final int _cursorIndexOfBackdrop = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "backdrop");
            final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfLinked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linked");
            final int _cursorIndexOfReleaseDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
            final int _cursorIndexOfLastAirDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastAirDate");
            final int _cursorIndexOfMetaId2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metaId2");
            final int _cursorIndexOfLogo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfLogo2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logo2");
            final int _cursorIndexOfBackgroundImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
            final int _cursorIndexOfAccountId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
            final int _cursorIndexOfSubAccountId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subAccountId");
            final int _cursorIndexOfDid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "did");
            final int _cursorIndexOfAccountType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
            final int _cursorIndexOfSortNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sortNo");
            final int _cursorIndexOfEpisodeNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNo");
            final int _cursorIndexOfSeasonNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNo");
            final int _cursorIndexOfLoginType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
            final int _cursorIndexOfVideoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfImdbId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imdbId");
            final int _cursorIndexOfTmdbId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmdbId");
            final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfCollectionTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "collectionTime");
            final int _cursorIndexOfPlayedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "playedTime");
            final int _cursorIndexOfLinkedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linkedDate");
            final int _cursorIndexOfPlayed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "played");
            final int _cursorIndexOfVideoType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
            final int _cursorIndexOfAddTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            final int _cursorIndexOfRuntime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "runtime");
            final int _cursorIndexOfViewedAll = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "viewedAll");
            final int _cursorIndexOfViewedFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "viewedFormat");
            final int _cursorIndexOfLimitSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "limitSize");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // The list is sized from the cursor's row count, at most maxSize, so it does not grow
            // while filling. An empty result gives an empty list, never null.
            final List<FavoriteAlbum> _result = new ArrayList<FavoriteAlbum>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once,
            // in the ORDER BY sequence.
            while (_cursor.moveToNext()) {
                final FavoriteAlbum _item;
                _item = new FavoriteAlbum();
                // Each row becomes a new FavoriteAlbum filled column by column, with the same null
                // handling as findByKey.
                _item.setMetaId(_cursor.getLong(_cursorIndexOfMetaId));
                _item.setVid(_cursor.isNull(_cursorIndexOfVid) ? null : _cursor.getString(_cursorIndexOfVid));
                _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                _item.setPoster(_cursor.isNull(_cursorIndexOfPoster) ? null : _cursor.getString(_cursorIndexOfPoster));
                _item.setBackdrop(_cursor.isNull(_cursorIndexOfBackdrop) ? null : _cursor.getString(_cursorIndexOfBackdrop));
                _item.setRating(_cursor.getDouble(_cursorIndexOfRating));
                _item.setLinked(_cursor.getInt(_cursorIndexOfLinked));
                _item.setReleaseDate(_cursor.isNull(_cursorIndexOfReleaseDate) ? null : _cursor.getString(_cursorIndexOfReleaseDate));
                _item.setLastAirDate(_cursor.isNull(_cursorIndexOfLastAirDate) ? null : _cursor.getString(_cursorIndexOfLastAirDate));
                _item.setMetaId2(_cursor.isNull(_cursorIndexOfMetaId2) ? null : _cursor.getString(_cursorIndexOfMetaId2));
                _item.setLogo(_cursor.isNull(_cursorIndexOfLogo) ? null : _cursor.getString(_cursorIndexOfLogo));
                _item.setLogo2(_cursor.isNull(_cursorIndexOfLogo2) ? null : _cursor.getString(_cursorIndexOfLogo2));
                _item.setBackgroundImage(_cursor.isNull(_cursorIndexOfBackgroundImage) ? null : _cursor.getString(_cursorIndexOfBackgroundImage));
                _item.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
                _item.setSubAccountId(_cursor.getLong(_cursorIndexOfSubAccountId));
                _item.setDid(_cursor.isNull(_cursorIndexOfDid) ? null : _cursor.getString(_cursorIndexOfDid));
                _item.setAccountType(_cursor.getInt(_cursorIndexOfAccountType));
                _item.setSortNo(_cursor.getLong(_cursorIndexOfSortNo));
                _item.setEpisodeNo(_cursor.getLong(_cursorIndexOfEpisodeNo));
                _item.setSeasonNo(_cursor.getLong(_cursorIndexOfSeasonNo));
                _item.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
                _item.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
                _item.setImdbId(_cursor.isNull(_cursorIndexOfImdbId) ? null : _cursor.getString(_cursorIndexOfImdbId));
                _item.setTmdbId(_cursor.isNull(_cursorIndexOfTmdbId) ? null : _cursor.getString(_cursorIndexOfTmdbId));
                _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                _item.setCollectionTime(_cursor.getInt(_cursorIndexOfCollectionTime));
                _item.setPlayedTime(_cursor.getLong(_cursorIndexOfPlayedTime));
                _item.setLinkedDate(_cursor.isNull(_cursorIndexOfLinkedDate) ? null : _cursor.getString(_cursorIndexOfLinkedDate));
                _item.setPlayed(_cursor.getInt(_cursorIndexOfPlayed));
                _item.setVideoType(_cursor.isNull(_cursorIndexOfVideoType) ? null : _cursor.getString(_cursorIndexOfVideoType));
                _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
                _item.setRuntime(_cursor.getLong(_cursorIndexOfRuntime));
                _item.setViewedAll(_cursor.getLong(_cursorIndexOfViewedAll));
                _item.setViewedFormat(_cursor.isNull(_cursorIndexOfViewedFormat) ? null : _cursor.getString(_cursorIndexOfViewedFormat));
                _item.setLimitSize(_cursor.getInt(_cursorIndexOfLimitSize));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                // Rows are appended in cursor order, so the list keeps the newest-first ordering
                // from the SQL.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<FavoriteAlbum>> observeById(long subAccountId) {
        final String _sql = "SELECT * FROM FavoriteAlbum WHERE subAccountId == ? ORDER BY addTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, subAccountId);
        // The tracker watches the FavoriteAlbum table. After a committed write to it, for example
        // from insertAll, deleteById or deleteAll, the callable runs again while the LiveData has
        // active observers. false marks the query as not needing a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"FavoriteAlbum"}, false, new Callable<List<FavoriteAlbum>>() {
            @Override
            public List<FavoriteAlbum> call() throws Exception {
                // Runs on a Room background executor rather than the caller's thread, each time
                // the LiveData needs fresh data.
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMetaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
                    final int _cursorIndexOfVid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
                    final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPoster = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
                    final int _cursorIndexOfBackdrop = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "backdrop");
                    final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final int _cursorIndexOfLinked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linked");
                    final int _cursorIndexOfReleaseDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
                    final int _cursorIndexOfLastAirDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastAirDate");
                    final int _cursorIndexOfMetaId2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metaId2");
                    final int _cursorIndexOfLogo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final int _cursorIndexOfLogo2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logo2");
                    final int _cursorIndexOfBackgroundImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
                    final int _cursorIndexOfAccountId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
                    final int _cursorIndexOfSubAccountId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subAccountId");
                    final int _cursorIndexOfDid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "did");
                    final int _cursorIndexOfAccountType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
                    final int _cursorIndexOfSortNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sortNo");
                    final int _cursorIndexOfEpisodeNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNo");
                    final int _cursorIndexOfSeasonNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNo");
                    final int _cursorIndexOfLoginType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
                    final int _cursorIndexOfVideoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
                    final int _cursorIndexOfImdbId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imdbId");
                    final int _cursorIndexOfTmdbId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tmdbId");
                    final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfCollectionTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "collectionTime");
                    final int _cursorIndexOfPlayedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "playedTime");
                    final int _cursorIndexOfLinkedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "linkedDate");
                    final int _cursorIndexOfPlayed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "played");
                    final int _cursorIndexOfVideoType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
                    final int _cursorIndexOfAddTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
                    final int _cursorIndexOfRuntime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "runtime");
                    final int _cursorIndexOfViewedAll = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "viewedAll");
                    final int _cursorIndexOfViewedFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "viewedFormat");
                    final int _cursorIndexOfLimitSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "limitSize");
                    final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    // A fresh list is built on every run, so each emitted value is a separate list
                    // instance rather than an update to the previous one.
                    final List<FavoriteAlbum> _result = new ArrayList<FavoriteAlbum>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FavoriteAlbum _item;
                        _item = new FavoriteAlbum();
                        _item.setMetaId(_cursor.getLong(_cursorIndexOfMetaId));
                        _item.setVid(_cursor.isNull(_cursorIndexOfVid) ? null : _cursor.getString(_cursorIndexOfVid));
                        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                        _item.setPoster(_cursor.isNull(_cursorIndexOfPoster) ? null : _cursor.getString(_cursorIndexOfPoster));
                        _item.setBackdrop(_cursor.isNull(_cursorIndexOfBackdrop) ? null : _cursor.getString(_cursorIndexOfBackdrop));
                        _item.setRating(_cursor.getDouble(_cursorIndexOfRating));
                        _item.setLinked(_cursor.getInt(_cursorIndexOfLinked));
                        _item.setReleaseDate(_cursor.isNull(_cursorIndexOfReleaseDate) ? null : _cursor.getString(_cursorIndexOfReleaseDate));
                        _item.setLastAirDate(_cursor.isNull(_cursorIndexOfLastAirDate) ? null : _cursor.getString(_cursorIndexOfLastAirDate));
                        _item.setMetaId2(_cursor.isNull(_cursorIndexOfMetaId2) ? null : _cursor.getString(_cursorIndexOfMetaId2));
                        _item.setLogo(_cursor.isNull(_cursorIndexOfLogo) ? null : _cursor.getString(_cursorIndexOfLogo));
                        _item.setLogo2(_cursor.isNull(_cursorIndexOfLogo2) ? null : _cursor.getString(_cursorIndexOfLogo2));
                        _item.setBackgroundImage(_cursor.isNull(_cursorIndexOfBackgroundImage) ? null : _cursor.getString(_cursorIndexOfBackgroundImage));
                        _item.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
                        _item.setSubAccountId(_cursor.getLong(_cursorIndexOfSubAccountId));
                        _item.setDid(_cursor.isNull(_cursorIndexOfDid) ? null : _cursor.getString(_cursorIndexOfDid));
                        _item.setAccountType(_cursor.getInt(_cursorIndexOfAccountType));
                        _item.setSortNo(_cursor.getLong(_cursorIndexOfSortNo));
                        _item.setEpisodeNo(_cursor.getLong(_cursorIndexOfEpisodeNo));
                        _item.setSeasonNo(_cursor.getLong(_cursorIndexOfSeasonNo));
                        _item.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
                        _item.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
                        _item.setImdbId(_cursor.isNull(_cursorIndexOfImdbId) ? null : _cursor.getString(_cursorIndexOfImdbId));
                        _item.setTmdbId(_cursor.isNull(_cursorIndexOfTmdbId) ? null : _cursor.getString(_cursorIndexOfTmdbId));
                        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                        _item.setCollectionTime(_cursor.getInt(_cursorIndexOfCollectionTime));
                        _item.setPlayedTime(_cursor.getLong(_cursorIndexOfPlayedTime));
                        _item.setLinkedDate(_cursor.isNull(_cursorIndexOfLinkedDate) ? null : _cursor.getString(_cursorIndexOfLinkedDate));
                        _item.setPlayed(_cursor.getInt(_cursorIndexOfPlayed));
                        _item.setVideoType(_cursor.isNull(_cursorIndexOfVideoType) ? null : _cursor.getString(_cursorIndexOfVideoType));
                        _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
                        _item.setRuntime(_cursor.getLong(_cursorIndexOfRuntime));
                        _item.setViewedAll(_cursor.getLong(_cursorIndexOfViewedAll));
                        _item.setViewedFormat(_cursor.isNull(_cursorIndexOfViewedFormat) ? null : _cursor.getString(_cursorIndexOfViewedFormat));
                        _item.setLimitSize(_cursor.getInt(_cursorIndexOfLimitSize));
                        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The statement must stay alive
                    // because later refreshes execute it again.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
