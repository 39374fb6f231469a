/*
 * Stores and reads watch-list entries, held as CueInfo objects, in the WatchListAlbum table of a
 * Room database. The constructor builds one insertion adapter, two adapters keyed by metaId and
 * three shared delete statements, all tied to the same database; the DAO methods then borrow these
 * or build one-off queries. Writes check they are off the main thread and run inside a transaction
 * that commits only when the statement returns without throwing. Reads look up all 36 column
 * indices by name and copy each row into a new CueInfo, turning SQL NULL into null for string
 * fields. observeById wraps that mapping in LiveData that re-runs whenever the table is
 * invalidated.
 */
package com.cv.media.dao.favorite;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cv.media.dao.model.CueInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the CueDao operations against the WatchListAlbum table; every statement and query it
 * runs goes through the RoomDatabase passed to the constructor.
 */
public final class WatchListDaoImpl extends CueDao {
    /**
     * Database behind every operation here: used for main-thread checks, transactions, one-off
     * queries and the invalidation tracker that drives observeById.
     */
    private final RoomDatabase database;

    /**
     * Writes whole CueInfo rows with INSERT OR REPLACE; insertList hands it the list and it binds
     * and executes each element in turn on one compiled statement.
     */
    private final EntityInsertionAdapter<CueInfo> insertAdapter;

    /**
     * Deletes rows matched by the entity's metaId alone; no other field of the entity is read.
     */
    private final EntityDeletionOrUpdateAdapter<CueInfo> deleteAdapter;

    /**
     * Rewrites all 36 columns of the row whose metaId matches the entity's.
     */
    private final EntityDeletionOrUpdateAdapter<CueInfo> updateAdapter;

    /**
     * Delete statement with two placeholders, bound as accountId first and subAccountId second.
     */
    private final SharedSQLiteStatement deleteByAccountStatement;

    /**
     * Reused by deleteById; its single placeholder is metaId.
     */
    private final SharedSQLiteStatement deleteByMetaStatement;

    /**
     * Reused by deleteAll; it takes no arguments and empties the table.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the adapter and statement objects; each one's SQL comes from its createQuery
     * override and is compiled when the statement is first acquired, so construction itself runs
     * no SQL.
     */
    public WatchListDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        // Room calls createQuery to compile the insert and then bind once per entity before
        // executing it.
        this.insertAdapter = new EntityInsertionAdapter<CueInfo>(__db) {
            @Override
            public String createQuery() {
                // The column list and the 36 placeholders must stay in the same order as the bind
                // indices below; OR REPLACE means a new row that collides with a uniqueness
                // constraint replaces the old row instead of making the insert fail.
                return "INSERT OR REPLACE INTO `WatchListAlbum` (`metaId`,`vid`,`title`,`poster`,`backdrop`,`rating`,`linked`,`releaseDate`,`lastAirDate`,`metaId2`,`logo`,`logo2`,`backgroundImage`,`accountId`,`subAccountId`,`did`,`accountType`,`sortNo`,`episodeNo`,`seasonNo`,`loginType`,`videoId`,`imdbId`,`tmdbId`,`duration`,`collectionTime`,`playedTime`,`linkedDate`,`played`,`videoType`,`addTime`,`runtime`,`viewedAll`,`viewedFormat`,`limitSize`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CueInfo entity) {
                // Indices are 1-based and follow the column list, from 1 for metaId to 36 for
                // status. Each String getter is checked first so a null field is stored as SQL
                // NULL through bindNull instead of being handed to bindString.
                statement.bindLong(1, entity.getMetaId());
                if (entity.getVid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getVid());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTitle());
                }
                if (entity.getPoster() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPoster());
                }
                if (entity.getBackdrop() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getBackdrop());
                }
                // rating is the only column bound as a double; every other numeric field, whether
                // CueInfo holds it as int or long, is widened and bound with bindLong.
                statement.bindDouble(6, entity.getRating());
                statement.bindLong(7, entity.getLinked());
                if (entity.getReleaseDate() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getReleaseDate());
                }
                if (entity.getLastAirDate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getLastAirDate());
                }
                if (entity.getMetaId2() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getMetaId2());
                }
                if (entity.getLogo() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getLogo());
                }
                if (entity.getLogo2() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLogo2());
                }
                if (entity.getBackgroundImage() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getBackgroundImage());
                }
                // accountId and subAccountId are the columns that findOne and the account delete
                // statement filter on, so wrong values here make a row invisible to those lookups.
                statement.bindLong(14, entity.getAccountId());
                statement.bindLong(15, entity.getSubAccountId());
                if (entity.getDid() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getDid());
                }
                // accountType through videoId are six numeric fields bound in a run at 17 to 22;
                // none of them can be null, so none needs a null check.
                statement.bindLong(17, entity.getAccountType());
                statement.bindLong(18, entity.getSortNo());
                statement.bindLong(19, entity.getEpisodeNo());
                statement.bindLong(20, entity.getSeasonNo());
                statement.bindLong(21, entity.getLoginType());
                statement.bindLong(22, entity.getVideoId());
                if (entity.getImdbId() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getImdbId());
                }
                if (entity.getTmdbId() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getTmdbId());
                }
                // duration, collectionTime and playedTime go in at 25 to 27; findOne reads the
                // first two back as int and the third as long.
                statement.bindLong(25, entity.getDuration());
                statement.bindLong(26, entity.getCollectionTime());
                statement.bindLong(27, entity.getPlayedTime());
                if (entity.getLinkedDate() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getLinkedDate());
                }
                statement.bindLong(29, entity.getPlayed());
                if (entity.getVideoType() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getVideoType());
                }
                // addTime is the sort key of observeById, so the value written here decides where
                // the entry appears in that list.
                statement.bindLong(31, entity.getAddTime());
                statement.bindLong(32, entity.getRuntime());
                statement.bindLong(33, entity.getViewedAll());
                if (entity.getViewedFormat() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getViewedFormat());
                }
                // limitSize and status close the list at 35 and 36, matching the last two columns
                // named in the SQL.
                statement.bindLong(35, entity.getLimitSize());
                statement.bindLong(36, entity.getStatus());
            }
        };
        // Deletion adapter whose SQL and binder both use metaId only.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CueInfo>(__db) {
            @Override
            public String createQuery() {
                // Account columns play no part here, so the match depends entirely on the metaId
                // the entity carries.
                return "DELETE FROM `WatchListAlbum` WHERE `metaId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CueInfo entity) {
                // One placeholder, so only metaId is bound; the rest of the entity is ignored.
                statement.bindLong(1, entity.getMetaId());
            }
        };
        // Update adapter that overwrites a stored row with every field of an entity.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CueInfo>(__db) {
            @Override
            public String createQuery() {
                // Has 37 placeholders: 36 for the SET list in the same order as the insert, and
                // the 37th for the WHERE clause. OR REPLACE lets the update overwrite a row it
                // would otherwise collide with under a uniqueness constraint.
                return "UPDATE OR REPLACE `WatchListAlbum` SET `metaId` = ?,`vid` = ?,`title` = ?,`poster` = ?,`backdrop` = ?,`rating` = ?,`linked` = ?,`releaseDate` = ?,`lastAirDate` = ?,`metaId2` = ?,`logo` = ?,`logo2` = ?,`backgroundImage` = ?,`accountId` = ?,`subAccountId` = ?,`did` = ?,`accountType` = ?,`sortNo` = ?,`episodeNo` = ?,`seasonNo` = ?,`loginType` = ?,`videoId` = ?,`imdbId` = ?,`tmdbId` = ?,`duration` = ?,`collectionTime` = ?,`playedTime` = ?,`linkedDate` = ?,`played` = ?,`videoType` = ?,`addTime` = ?,`runtime` = ?,`viewedAll` = ?,`viewedFormat` = ?,`limitSize` = ?,`status` = ? WHERE `metaId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CueInfo entity) {
                // Indices 1 to 36 mirror the insertion binder exactly; a field added to one binder
                // has to be added at the same index in the other and in both column lists.
                statement.bindLong(1, entity.getMetaId());
                if (entity.getVid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getVid());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTitle());
                }
                if (entity.getPoster() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPoster());
                }
                if (entity.getBackdrop() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getBackdrop());
                }
                // As in the insert, rating is the one double; the rest of the numeric fields are
                // bound as longs.
                statement.bindDouble(6, entity.getRating());
                statement.bindLong(7, entity.getLinked());
                if (entity.getReleaseDate() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getReleaseDate());
                }
                if (entity.getLastAirDate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getLastAirDate());
                }
                if (entity.getMetaId2() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getMetaId2());
                }
                if (entity.getLogo() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getLogo());
                }
                if (entity.getLogo2() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLogo2());
                }
                if (entity.getBackgroundImage() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getBackgroundImage());
                }
                // The account ids are rewritten along with everything else, so an update can move
                // a row to another account or sub-account.
                statement.bindLong(14, entity.getAccountId());
                statement.bindLong(15, entity.getSubAccountId());
                if (entity.getDid() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getDid());
                }
                statement.bindLong(17, entity.getAccountType());
                statement.bindLong(18, entity.getSortNo());
                statement.bindLong(19, entity.getEpisodeNo());
                statement.bindLong(20, entity.getSeasonNo());
                statement.bindLong(21, entity.getLoginType());
                statement.bindLong(22, entity.getVideoId());
                if (entity.getImdbId() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getImdbId());
                }
                if (entity.getTmdbId() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getTmdbId());
                }
                statement.bindLong(25, entity.getDuration());
                statement.bindLong(26, entity.getCollectionTime());
                statement.bindLong(27, entity.getPlayedTime());
                if (entity.getLinkedDate() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getLinkedDate());
                }
                statement.bindLong(29, entity.getPlayed());
                if (entity.getVideoType() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getVideoType());
                }
                // addTime is overwritten too, which changes the row's place in the observeById
                // ordering.
                statement.bindLong(31, entity.getAddTime());
                statement.bindLong(32, entity.getRuntime());
                statement.bindLong(33, entity.getViewedAll());
                if (entity.getViewedFormat() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getViewedFormat());
                }
                statement.bindLong(35, entity.getLimitSize());
                statement.bindLong(36, entity.getStatus());
                // The WHERE value comes from the same getter as index 1, so the row is found by
                // the entity's current metaId and that key is written back unchanged; for metaId 7
                // both index 1 and index 37 are bound to 7.
                statement.bindLong(37, entity.getMetaId());
            }
        };
        // Shared statement that removes the rows of one account and sub-account pair.
        this.deleteByAccountStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both conditions must hold: with accountId 1 and subAccountId 5 bound, a row
                // under account 1 with sub-account 6 stays.
                final String _query = "DELETE FROM WatchListAlbum WHERE accountId == ? AND subAccountId == ?";
                return _query;
            }
        };
        // Shared statement that removes rows by metaId.
        this.deleteByMetaStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike findOne, this ignores the account columns, so binding 42 removes every
                // row with metaId 42 whatever account it was saved under.
                final String _query = "DELETE FROM WatchListAlbum WHERE metaId == ?";
                return _query;
            }
        };
        // Shared statement that clears the whole table.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so rows of every account and sub-account are removed.
                final String _query = "DELETE FROM WatchListAlbum";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list: the mapping code here reads and writes each column with plain
     * getters, setters, binders and cursor reads, with no type converter involved.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        // Throws when called on the main thread unless the database was configured to allow
        // main-thread queries, so callers must run this on a background thread.
        this.database.assertNotMainThread();
        // Borrows the shared compiled statement; it has to be handed back through release in the
        // finally block, or later calls will each compile a new one.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        // Running the delete in a transaction means a failure leaves the table as it was.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Reached only if the delete did not throw; without this mark endTransaction rolls the
            // delete back.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike: commits if the transaction was marked successful,
            // otherwise rolls back, then returns the statement for reuse.
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void deleteById(long metaId) {
        // Same main-thread check as deleteAll; it runs before the shared statement is borrowed.
        this.database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = this.deleteByMetaStatement.acquire();
        // The single placeholder takes metaId. Binding happens before the try block, and release
        // sits in finally, so any failure after beginTransaction still returns the statement.
        _stmt.bindLong(1, metaId);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Marks the delete for commit; if executeUpdateDelete threw, this is skipped and
            // endTransaction rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByMetaStatement.release(_stmt);
        }
    }

    @Override
    public void insertList(final List<CueInfo> mediaHistoryNew)
    {
        // Checked before the transaction opens, so a main-thread call throws without touching the
        // database.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try
        {
            // All elements go in within one transaction: if any insert throws,
            // setTransactionSuccessful is skipped and none of the list is kept. An empty list
            // commits a transaction that changes nothing.
            this.insertAdapter.insert(mediaHistoryNew);
            this.database.setTransactionSuccessful();
        }
        finally
        {
            // Commits or rolls back depending on whether the line above was reached.
            this.database.endTransaction();
        }
    }

    @Override
    public CueInfo findOne(long accountId, long subAccountId, long metaId) {
        // All three ids must match, so the same metaId saved under another account or sub-account
        // is not returned.
        final String _sql = "SELECT * FROM WatchListAlbum WHERE accountId == ? AND subAccountId == ? AND metaId == ? ";
        final int _argCount = 3;
        // Takes a query object sized for three arguments from a shared pool; release in the
        // finally block returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Arguments are bound in SQL order: accountId, subAccountId, metaId.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, accountId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, subAccountId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, metaId);
        this.database.assertNotMainThread();
        // false asks for the cursor as returned, without copying it, and null means the query
        // cannot be cancelled.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indices are found by name once before any row is read, so the column order of SELECT
            // * does not matter; a missing column throws here, before any CueInfo is built.
            final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
            final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
            final int _cursorIndexOfBackdrop = CursorUtil.getColumnIndexOrThrow(_cursor, "backdrop");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "linked");
            final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
            final int _cursorIndexOfLastAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAirDate");
            final int _cursorIndexOfMetaId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId2");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfLogo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "logo2");
            final int _cursorIndexOfBackgroundImage = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
            final int _cursorIndexOfSubAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "subAccountId");
            final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
            final int _cursorIndexOfSortNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sortNo");
            final int _cursorIndexOfEpisodeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNo");
            final int _cursorIndexOfSeasonNo = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNo");
            final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfImdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "imdbId");
            final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdbId");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfCollectionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionTime");
            final int _cursorIndexOfPlayedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playedTime");
            final int _cursorIndexOfLinkedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedDate");
            final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
            final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
            final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            final int _cursorIndexOfRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "runtime");
            final int _cursorIndexOfViewedAll = CursorUtil.getColumnIndexOrThrow(_cursor, "viewedAll");
            final int _cursorIndexOfViewedFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "viewedFormat");
            final int _cursorIndexOfLimitSize = CursorUtil.getColumnIndexOrThrow(_cursor, "limitSize");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final CueInfo _result;
            // Only the first row is read: if more than one row matches, the others are ignored,
            // and an empty result gives null, so callers must handle null.
            if (_cursor.moveToFirst()) {
                _result = new CueInfo();
                // Each setter follows the column list; String columns are checked with isNull
                // first so SQL NULL becomes a Java null, while numeric columns are read directly
                // with getInt, getLong or getDouble to match the setter's type.
                _result.setMetaId(_cursor.getLong(_cursorIndexOfMetaId));
                final String _tmpVid;
                if (_cursor.isNull(_cursorIndexOfVid)) {
                    _tmpVid = null;
                } else {
                    _tmpVid = _cursor.getString(_cursorIndexOfVid);
                }
                _result.setVid(_tmpVid);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpPoster;
                if (_cursor.isNull(_cursorIndexOfPoster)) {
                    _tmpPoster = null;
                } else {
                    _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
                }
                _result.setPoster(_tmpPoster);
                final String _tmpBackdrop;
                if (_cursor.isNull(_cursorIndexOfBackdrop)) {
                    _tmpBackdrop = null;
                } else {
                    _tmpBackdrop = _cursor.getString(_cursorIndexOfBackdrop);
                }
                _result.setBackdrop(_tmpBackdrop);
                // rating is the only column read as a double, mirroring bindDouble on the write
                // side.
                _result.setRating(_cursor.getDouble(_cursorIndexOfRating));
                // linked is read as int although it was written with bindLong; values outside the
                // int range would not survive the round trip.
                _result.setLinked(_cursor.getInt(_cursorIndexOfLinked));
                final String _tmpReleaseDate;
                if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
                    _tmpReleaseDate = null;
                } else {
                    _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
                }
                _result.setReleaseDate(_tmpReleaseDate);
                final String _tmpLastAirDate;
                if (_cursor.isNull(_cursorIndexOfLastAirDate)) {
                    _tmpLastAirDate = null;
                } else {
                    _tmpLastAirDate = _cursor.getString(_cursorIndexOfLastAirDate);
                }
                _result.setLastAirDate(_tmpLastAirDate);
                // This local holds the text of the metaId2 column, not the numeric metaId read
                // earlier.
                final String _tmpMetaId;
                if (_cursor.isNull(_cursorIndexOfMetaId2)) {
                    _tmpMetaId = null;
                } else {
                    _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId2);
                }
                _result.setMetaId2(_tmpMetaId);
                final String _tmpLogo;
                if (_cursor.isNull(_cursorIndexOfLogo)) {
                    _tmpLogo = null;
                } else {
                    _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                }
                _result.setLogo(_tmpLogo);
                final String _tmpLogo2;
                if (_cursor.isNull(_cursorIndexOfLogo2)) {
                    _tmpLogo2 = null;
                } else {
                    _tmpLogo2 = _cursor.getString(_cursorIndexOfLogo2);
                }
                _result.setLogo2(_tmpLogo2);
                final String _tmpBackgroundImage;
                if (_cursor.isNull(_cursorIndexOfBackgroundImage)) {
                    _tmpBackgroundImage = null;
                } else {
                    _tmpBackgroundImage = _cursor.getString(_cursorIndexOfBackgroundImage);
                }
                _result.setBackgroundImage(_tmpBackgroundImage);
                // The account ids are read as longs, the same width they are bound with.
                _result.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
                _result.setSubAccountId(_cursor.getLong(_cursorIndexOfSubAccountId));
                final String _tmpDid;
                if (_cursor.isNull(_cursorIndexOfDid)) {
                    _tmpDid = null;
                } else {
                    _tmpDid = _cursor.getString(_cursorIndexOfDid);
                }
                _result.setDid(_tmpDid);
                _result.setAccountType(_cursor.getInt(_cursorIndexOfAccountType));
                _result.setSortNo(_cursor.getLong(_cursorIndexOfSortNo));
                _result.setEpisodeNo(_cursor.getLong(_cursorIndexOfEpisodeNo));
                _result.setSeasonNo(_cursor.getLong(_cursorIndexOfSeasonNo));
                _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
                _result.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
                final String _tmpImdbId;
                if (_cursor.isNull(_cursorIndexOfImdbId)) {
                    _tmpImdbId = null;
                } else {
                    _tmpImdbId = _cursor.getString(_cursorIndexOfImdbId);
                }
                _result.setImdbId(_tmpImdbId);
                final String _tmpTmdbId;
                if (_cursor.isNull(_cursorIndexOfTmdbId)) {
                    _tmpTmdbId = null;
                } else {
                    _tmpTmdbId = _cursor.getString(_cursorIndexOfTmdbId);
                }
                _result.setTmdbId(_tmpTmdbId);
                // duration and collectionTime are read as int, while playedTime next to them is
                // read as long; these reads have to match CueInfo's setter types.
                _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                _result.setCollectionTime(_cursor.getInt(_cursorIndexOfCollectionTime));
                _result.setPlayedTime(_cursor.getLong(_cursorIndexOfPlayedTime));
                final String _tmpLinkedDate;
                if (_cursor.isNull(_cursorIndexOfLinkedDate)) {
                    _tmpLinkedDate = null;
                } else {
                    _tmpLinkedDate = _cursor.getString(_cursorIndexOfLinkedDate);
                }
                _result.setLinkedDate(_tmpLinkedDate);
                _result.setPlayed(_cursor.getInt(_cursorIndexOfPlayed));
                final String _tmpVideoType;
                if (_cursor.isNull(_cursorIndexOfVideoType)) {
                    _tmpVideoType = null;
                } else {
                    _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
                }
                _result.setVideoType(_tmpVideoType);
                // addTime, runtime and viewedAll are all read as longs.
                _result.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
                _result.setRuntime(_cursor.getLong(_cursorIndexOfRuntime));
                _result.setViewedAll(_cursor.getLong(_cursorIndexOfViewedAll));
                final String _tmpViewedFormat;
                if (_cursor.isNull(_cursorIndexOfViewedFormat)) {
                    _tmpViewedFormat = null;
                } else {
                    _tmpViewedFormat = _cursor.getString(_cursorIndexOfViewedFormat);
                }
                _result.setViewedFormat(_tmpViewedFormat);
                // limitSize and status are the last two columns, both read as int.
                _result.setLimitSize(_cursor.getInt(_cursorIndexOfLimitSize));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen even when mapping throws; release
            // returns the query to the pool for the next caller.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<CueInfo>> observeById(long subAccountId) {
        // Filters on subAccountId only: rows saved as account 1 with sub-account 5 and account 2
        // with sub-account 5 both appear for observeById(5). Newest addTime comes first, and rows
        // with equal addTime have no defined order among themselves.
        final String _sql = "SELECT * FROM WatchListAlbum WHERE subAccountId == ? ORDER BY addTime DESC";
        final int _argCount = 1;
        // Acquired once here and reused by every run of the callable below, not once per run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, subAccountId);
        // Watches only WatchListAlbum: any write to that table, including insertList or the delete
        // methods, invalidates the LiveData and re-runs call while it has active observers. false
        // means the query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"WatchListAlbum"}, false, new Callable<List<CueInfo>>() {
            @Override
            public List<CueInfo> call() {
                // Called by Room on its query executor, not the main thread, each time the
                // LiveData needs fresh data; the bound subAccountId stays the same on every run.
                final Cursor _cursor = DBUtil.query(WatchListDaoImpl.this.database, _statement, false, null);
                try {
                    // Lookups are repeated on every run because each run gets a new cursor.
                    final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId");
                    final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
                    final int _cursorIndexOfBackdrop = CursorUtil.getColumnIndexOrThrow(_cursor, "backdrop");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final int _cursorIndexOfLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "linked");
                    final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
                    final int _cursorIndexOfLastAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAirDate");
                    final int _cursorIndexOfMetaId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "metaId2");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final int _cursorIndexOfLogo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "logo2");
                    final int _cursorIndexOfBackgroundImage = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
                    final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
                    final int _cursorIndexOfSubAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "subAccountId");
                    final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
                    final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
                    final int _cursorIndexOfSortNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sortNo");
                    final int _cursorIndexOfEpisodeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNo");
                    final int _cursorIndexOfSeasonNo = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNo");
                    final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
                    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
                    final int _cursorIndexOfImdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "imdbId");
                    final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdbId");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfCollectionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionTime");
                    final int _cursorIndexOfPlayedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playedTime");
                    final int _cursorIndexOfLinkedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedDate");
                    final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
                    final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
                    final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
                    final int _cursorIndexOfRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "runtime");
                    final int _cursorIndexOfViewedAll = CursorUtil.getColumnIndexOrThrow(_cursor, "viewedAll");
                    final int _cursorIndexOfViewedFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "viewedFormat");
                    final int _cursorIndexOfLimitSize = CursorUtil.getColumnIndexOrThrow(_cursor, "limitSize");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    // Sized from the row count so the list never has to grow; zero matching rows
                    // yields an empty list, never null.
                    final List<CueInfo> _result = new ArrayList<CueInfo>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once,
                    // in the ORDER BY order.
                    while (_cursor.moveToNext()) {
                        final CueInfo _item = new CueInfo();
                        // Same per-column mapping as findOne: null-checked String columns and
                        // direct numeric reads.
                        _item.setMetaId(_cursor.getLong(_cursorIndexOfMetaId));
                        final String _tmpVid;
                        if (_cursor.isNull(_cursorIndexOfVid)) {
                            _tmpVid = null;
                        } else {
                            _tmpVid = _cursor.getString(_cursorIndexOfVid);
                        }
                        _item.setVid(_tmpVid);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        final String _tmpPoster;
                        if (_cursor.isNull(_cursorIndexOfPoster)) {
                            _tmpPoster = null;
                        } else {
                            _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
                        }
                        _item.setPoster(_tmpPoster);
                        final String _tmpBackdrop;
                        if (_cursor.isNull(_cursorIndexOfBackdrop)) {
                            _tmpBackdrop = null;
                        } else {
                            _tmpBackdrop = _cursor.getString(_cursorIndexOfBackdrop);
                        }
                        _item.setBackdrop(_tmpBackdrop);
                        _item.setRating(_cursor.getDouble(_cursorIndexOfRating));
                        _item.setLinked(_cursor.getInt(_cursorIndexOfLinked));
                        final String _tmpReleaseDate;
                        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
                            _tmpReleaseDate = null;
                        } else {
                            _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
                        }
                        _item.setReleaseDate(_tmpReleaseDate);
                        final String _tmpLastAirDate;
                        if (_cursor.isNull(_cursorIndexOfLastAirDate)) {
                            _tmpLastAirDate = null;
                        } else {
                            _tmpLastAirDate = _cursor.getString(_cursorIndexOfLastAirDate);
                        }
                        _item.setLastAirDate(_tmpLastAirDate);
                        final String _tmpMetaId2;
                        if (_cursor.isNull(_cursorIndexOfMetaId2)) {
                            _tmpMetaId2 = null;
                        } else {
                            _tmpMetaId2 = _cursor.getString(_cursorIndexOfMetaId2);
                        }
                        _item.setMetaId2(_tmpMetaId2);
                        final String _tmpLogo;
                        if (_cursor.isNull(_cursorIndexOfLogo)) {
                            _tmpLogo = null;
                        } else {
                            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        }
                        _item.setLogo(_tmpLogo);
                        final String _tmpLogo2;
                        if (_cursor.isNull(_cursorIndexOfLogo2)) {
                            _tmpLogo2 = null;
                        } else {
                            _tmpLogo2 = _cursor.getString(_cursorIndexOfLogo2);
                        }
                        _item.setLogo2(_tmpLogo2);
                        final String _tmpBackgroundImage;
                        if (_cursor.isNull(_cursorIndexOfBackgroundImage)) {
                            _tmpBackgroundImage = null;
                        } else {
                            _tmpBackgroundImage = _cursor.getString(_cursorIndexOfBackgroundImage);
                        }
                        _item.setBackgroundImage(_tmpBackgroundImage);
                        _item.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
                        _item.setSubAccountId(_cursor.getLong(_cursorIndexOfSubAccountId));
                        final String _tmpDid;
                        if (_cursor.isNull(_cursorIndexOfDid)) {
                            _tmpDid = null;
                        } else {
                            _tmpDid = _cursor.getString(_cursorIndexOfDid);
                        }
                        _item.setDid(_tmpDid);
                        _item.setAccountType(_cursor.getInt(_cursorIndexOfAccountType));
                        _item.setSortNo(_cursor.getLong(_cursorIndexOfSortNo));
                        _item.setEpisodeNo(_cursor.getLong(_cursorIndexOfEpisodeNo));
                        _item.setSeasonNo(_cursor.getLong(_cursorIndexOfSeasonNo));
                        _item.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
                        _item.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
                        final String _tmpImdbId;
                        if (_cursor.isNull(_cursorIndexOfImdbId)) {
                            _tmpImdbId = null;
                        } else {
                            _tmpImdbId = _cursor.getString(_cursorIndexOfImdbId);
                        }
                        _item.setImdbId(_tmpImdbId);
                        final String _tmpTmdbId;
                        if (_cursor.isNull(_cursorIndexOfTmdbId)) {
                            _tmpTmdbId = null;
                        } else {
                            _tmpTmdbId = _cursor.getString(_cursorIndexOfTmdbId);
                        }
                        _item.setTmdbId(_tmpTmdbId);
                        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
                        _item.setCollectionTime(_cursor.getInt(_cursorIndexOfCollectionTime));
                        _item.setPlayedTime(_cursor.getLong(_cursorIndexOfPlayedTime));
                        final String _tmpLinkedDate;
                        if (_cursor.isNull(_cursorIndexOfLinkedDate)) {
                            _tmpLinkedDate = null;
                        } else {
                            _tmpLinkedDate = _cursor.getString(_cursorIndexOfLinkedDate);
                        }
                        _item.setLinkedDate(_tmpLinkedDate);
                        _item.setPlayed(_cursor.getInt(_cursorIndexOfPlayed));
                        final String _tmpVideoType;
                        if (_cursor.isNull(_cursorIndexOfVideoType)) {
                            _tmpVideoType = null;
                        } else {
                            _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
                        }
                        _item.setVideoType(_tmpVideoType);
                        _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
                        _item.setRuntime(_cursor.getLong(_cursorIndexOfRuntime));
                        _item.setViewedAll(_cursor.getLong(_cursorIndexOfViewedAll));
                        final String _tmpViewedFormat;
                        if (_cursor.isNull(_cursorIndexOfViewedFormat)) {
                            _tmpViewedFormat = null;
                        } else {
                            _tmpViewedFormat = _cursor.getString(_cursorIndexOfViewedFormat);
                        }
                        _item.setViewedFormat(_tmpViewedFormat);
                        _item.setLimitSize(_cursor.getInt(_cursorIndexOfLimitSize));
                        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                        // Each row becomes its own CueInfo, so entries in one emitted list share
                        // no objects.
                        _result.add(_item);
                    }
                    // A new list is built on each run, so each value the LiveData delivers is a
                    // fresh list.
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the shared query stays bound for the next
                    // run.
                    _cursor.close();
                }
            }

            // The query is shared by every run of the live data, so it is released only once this callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
