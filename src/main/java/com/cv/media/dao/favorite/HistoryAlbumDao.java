/*
 * Reads and writes HistoryAlbum rows in a Room database, using statements built once in the
 * constructor for writes and pooled queries built per call for reads. Writes bind the 38 entity
 * properties in a fixed column order to INSERT OR REPLACE or UPDATE OR REPLACE statements. Deletes
 * go through reusable shared statements that each method acquires, runs inside a transaction and
 * then releases. Reads bind account and metaId filters, copy every column of each cursor row onto
 * a new HistoryAlbum, then close the cursor and release the query. observeById instead keeps its
 * bound query alive and gives a mapping callable to Room's invalidation tracker, which recomputes
 * the list whenever the HistoryAlbum table changes.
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

import com.cv.media.dao.model.HistoryAlbum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete TrackDao for the HistoryAlbum table. Every field is final and assigned once in the
 * constructor, and every method works against the single RoomDatabase passed in there.
 */
public final class HistoryAlbumDao extends TrackDao {
  /**
   * Database that every statement and query runs against. It also supplies the transaction calls
   * (begin, mark successful, end) that wrap each write and delete below.
   */
  private final RoomDatabase database;

  /**
   * Writes whole entities with INSERT OR REPLACE. An entity that conflicts with an existing row on
   * a unique or primary key overwrites that row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<HistoryAlbum> insertAdapter;

  /**
   * Deletes the row whose metaId equals the given entity's metaId; it reads no other property of
   * the entity.
   */
  private final EntityDeletionOrUpdateAdapter<HistoryAlbum> deleteAdapter;

  /**
   * Rewrites every column of the row located by the entity's metaId, using the same column order
   * as the insertion adapter.
   */
  private final EntityDeletionOrUpdateAdapter<HistoryAlbum> updateAdapter;

  /**
   * Reusable DELETE keyed by a metaId passed as a plain long, so the caller needs no entity
   * instance to remove a row.
   */
  private final SharedSQLiteStatement deleteByMetaIdQuery;

  /**
   * Reusable DELETE of every row that matches one accountId and subAccountId pair.
   */
  private final SharedSQLiteStatement deleteByAccountQuery;

  /**
   * Reusable DELETE with no WHERE clause; running it empties the whole HistoryAlbum table.
   */
  private final SharedSQLiteStatement deleteAllQuery;

  /**
   * Only builds the adapters and statement holders. Each SQL string is compiled lazily, the first
   * time its statement is acquired, so construction itself runs no SQL.
   */
  public HistoryAlbumDao(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<HistoryAlbum>(database) {
      @Override
      public void bind(SupportSQLiteStatement dis, HistoryAlbum value) {
        // metaId fills index 1. The delete and update statements locate rows by this same column,
        // so it is the value that identifies a row across all writes.
        dis.bindLong(1, value.getMetaId());
        if (value.getVid() == null) {
          dis.bindNull(2);
        } else {
          dis.bindString(2, value.getVid());
        }
        if (value.getTitle() == null) {
          dis.bindNull(3);
        } else {
          dis.bindString(3, value.getTitle());
        }
        if (value.getPoster() == null) {
          dis.bindNull(4);
        } else {
          dis.bindString(4, value.getPoster());
        }
        if (value.getBackdrop() == null) {
          dis.bindNull(5);
        } else {
          dis.bindString(5, value.getBackdrop());
        }
        // rating is the only floating-point column and is bound as a double. Every other number
        // goes through bindLong, so int-valued properties such as linked are widened and stored as
        // SQLite integers.
        dis.bindDouble(6, value.getRating());
        dis.bindLong(7, value.getLinked());
        if (value.getReleaseDate() == null) {
          dis.bindNull(8);
        } else {
          dis.bindString(8, value.getReleaseDate());
        }
        if (value.getLastAirDate() == null) {
          dis.bindNull(9);
        } else {
          dis.bindString(9, value.getLastAirDate());
        }
        if (value.getMetaId2() == null) {
          dis.bindNull(10);
        } else {
          dis.bindString(10, value.getMetaId2());
        }
        if (value.getLogo() == null) {
          dis.bindNull(11);
        } else {
          dis.bindString(11, value.getLogo());
        }
        if (value.getLogo2() == null) {
          dis.bindNull(12);
        } else {
          dis.bindString(12, value.getLogo2());
        }
        if (value.getBackgroundImage() == null) {
          dis.bindNull(13);
        } else {
          dis.bindString(13, value.getBackgroundImage());
        }
        // accountId and subAccountId, at indexes 14 and 15, are the columns that the count, lookup
        // and account-scoped delete queries filter on. A wrong value here hides the row from those
        // queries.
        dis.bindLong(14, value.getAccountId());
        dis.bindLong(15, value.getSubAccountId());
        if (value.getDid() == null) {
          dis.bindNull(16);
        } else {
          dis.bindString(16, value.getDid());
        }
        dis.bindLong(17, value.getAccountType());
        dis.bindLong(18, value.getSortNo());
        dis.bindLong(19, value.getEpisodeNo());
        dis.bindLong(20, value.getSeasonNo());
        dis.bindLong(21, value.getLoginType());
        dis.bindLong(22, value.getVideoId());
        if (value.getImdbId() == null) {
          dis.bindNull(23);
        } else {
          dis.bindString(23, value.getImdbId());
        }
        if (value.getTmdbId() == null) {
          dis.bindNull(24);
        } else {
          dis.bindString(24, value.getTmdbId());
        }
        dis.bindLong(25, value.getDuration());
        dis.bindLong(26, value.getCollectionTime());
        // playedTime at index 27 is the sort key used by findAllById, observeById and findLatest.
        dis.bindLong(27, value.getPlayedTime());
        if (value.getLinkedDate() == null) {
          dis.bindNull(28);
        } else {
          dis.bindString(28, value.getLinkedDate());
        }
        dis.bindLong(29, value.getPlayed());
        if (value.getVideoType() == null) {
          dis.bindNull(30);
        } else {
          dis.bindString(30, value.getVideoType());
        }
        dis.bindLong(31, value.getAddTime());
        dis.bindLong(32, value.getRuntime());
        dis.bindLong(33, value.getViewedAll());
        if (value.getViewedFormat() == null) {
          dis.bindNull(34);
        } else {
          dis.bindString(34, value.getViewedFormat());
        }
        dis.bindLong(35, value.getLimitSize());
        dis.bindLong(36, value.getStatus());
        if (value.getResId() == null) {
          dis.bindNull(37);
        } else {
          dis.bindString(37, value.getResId());
        }
        // cid is the 38th and last parameter, matching the 38 placeholders in the VALUES list
        // below.
        dis.bindLong(38, value.getCid());
      }

      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that conflicts on a unique or
        // primary key before inserting the new one. A repeated insert therefore acts as an upsert:
        // the old row is replaced whole, not merged column by column.
        return "INSERT OR REPLACE INTO `HistoryAlbum` (`metaId`,`vid`,`title`,`poster`,`backdrop`,`rating`,`linked`,`releaseDate`,`lastAirDate`,`metaId2`,`logo`,`logo2`,`backgroundImage`,`accountId`,`subAccountId`,`did`,`accountType`,`sortNo`,`episodeNo`,`seasonNo`,`loginType`,`videoId`,`imdbId`,`tmdbId`,`duration`,`collectionTime`,`playedTime`,`linkedDate`,`played`,`videoType`,`addTime`,`runtime`,`viewedAll`,`viewedFormat`,`limitSize`,`status`,`resId`,`cid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<HistoryAlbum>(database) {
      @Override
      public void bind(SupportSQLiteStatement dis, HistoryAlbum value) {
        dis.bindLong(1, value.getMetaId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `HistoryAlbum` WHERE `metaId` = ?";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<HistoryAlbum>(database) {
      @Override
      public void bind(SupportSQLiteStatement dis, HistoryAlbum value) {
        dis.bindLong(1, value.getMetaId());
        if (value.getVid() == null) {
          dis.bindNull(2);
        } else {
          dis.bindString(2, value.getVid());
        }
        if (value.getTitle() == null) {
          dis.bindNull(3);
        } else {
          dis.bindString(3, value.getTitle());
        }
        if (value.getPoster() == null) {
          dis.bindNull(4);
        } else {
          dis.bindString(4, value.getPoster());
        }
        if (value.getBackdrop() == null) {
          dis.bindNull(5);
        } else {
          dis.bindString(5, value.getBackdrop());
        }
        dis.bindDouble(6, value.getRating());
        dis.bindLong(7, value.getLinked());
        if (value.getReleaseDate() == null) {
          dis.bindNull(8);
        } else {
          dis.bindString(8, value.getReleaseDate());
        }
        if (value.getLastAirDate() == null) {
          dis.bindNull(9);
        } else {
          dis.bindString(9, value.getLastAirDate());
        }
        if (value.getMetaId2() == null) {
          dis.bindNull(10);
        } else {
          dis.bindString(10, value.getMetaId2());
        }
        if (value.getLogo() == null) {
          dis.bindNull(11);
        } else {
          dis.bindString(11, value.getLogo());
        }
        if (value.getLogo2() == null) {
          dis.bindNull(12);
        } else {
          dis.bindString(12, value.getLogo2());
        }
        if (value.getBackgroundImage() == null) {
          dis.bindNull(13);
        } else {
          dis.bindString(13, value.getBackgroundImage());
        }
        dis.bindLong(14, value.getAccountId());
        dis.bindLong(15, value.getSubAccountId());
        if (value.getDid() == null) {
          dis.bindNull(16);
        } else {
          dis.bindString(16, value.getDid());
        }
        dis.bindLong(17, value.getAccountType());
        dis.bindLong(18, value.getSortNo());
        dis.bindLong(19, value.getEpisodeNo());
        dis.bindLong(20, value.getSeasonNo());
        dis.bindLong(21, value.getLoginType());
        dis.bindLong(22, value.getVideoId());
        if (value.getImdbId() == null) {
          dis.bindNull(23);
        } else {
          dis.bindString(23, value.getImdbId());
        }
        if (value.getTmdbId() == null) {
          dis.bindNull(24);
        } else {
          dis.bindString(24, value.getTmdbId());
        }
        dis.bindLong(25, value.getDuration());
        dis.bindLong(26, value.getCollectionTime());
        dis.bindLong(27, value.getPlayedTime());
        if (value.getLinkedDate() == null) {
          dis.bindNull(28);
        } else {
          dis.bindString(28, value.getLinkedDate());
        }
        dis.bindLong(29, value.getPlayed());
        if (value.getVideoType() == null) {
          dis.bindNull(30);
        } else {
          dis.bindString(30, value.getVideoType());
        }
        dis.bindLong(31, value.getAddTime());
        dis.bindLong(32, value.getRuntime());
        dis.bindLong(33, value.getViewedAll());
        if (value.getViewedFormat() == null) {
          dis.bindNull(34);
        } else {
          dis.bindString(34, value.getViewedFormat());
        }
        dis.bindLong(35, value.getLimitSize());
        dis.bindLong(36, value.getStatus());
        if (value.getResId() == null) {
          dis.bindNull(37);
        } else {
          dis.bindString(37, value.getResId());
        }
        dis.bindLong(38, value.getCid());
        // This second binding ties the 39th placeholder, the WHERE clause, to the entity's own
        // key. Dropping it would leave the update with no row to match.
        dis.bindLong(39, value.getMetaId());
      }

      @Override
      public String createQuery() {
        // UPDATE OR REPLACE handles a unique-constraint conflict caused by the new values by
        // deleting the other, conflicting row instead of aborting the update.
        return "UPDATE OR REPLACE `HistoryAlbum` SET `metaId` = ?,`vid` = ?,`title` = ?,`poster` = ?,`backdrop` = ?,`rating` = ?,`linked` = ?,`releaseDate` = ?,`lastAirDate` = ?,`metaId2` = ?,`logo` = ?,`logo2` = ?,`backgroundImage` = ?,`accountId` = ?,`subAccountId` = ?,`did` = ?,`accountType` = ?,`sortNo` = ?,`episodeNo` = ?,`seasonNo` = ?,`loginType` = ?,`videoId` = ?,`imdbId` = ?,`tmdbId` = ?,`duration` = ?,`collectionTime` = ?,`playedTime` = ?,`linkedDate` = ?,`played` = ?,`videoType` = ?,`addTime` = ?,`runtime` = ?,`viewedAll` = ?,`viewedFormat` = ?,`limitSize` = ?,`status` = ?,`resId` = ?,`cid` = ? WHERE `metaId` = ?";
      }
    };
    // Each SharedSQLiteStatement keeps one compiled statement that acquire hands out and release
    // returns. If the statement is still held when acquire is called, a separate statement is
    // compiled for that caller.
    this.deleteByMetaIdQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        // == is SQLite's equality operator, the same as =. deleteById binds the metaId at position
        // 1.
        _sb.append("DELETE FROM HistoryAlbum WHERE metaId == ?");
        return _sb.toString();
      }
    };
    this.deleteByAccountQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        // Both conditions must match. A row with the right accountId but a different subAccountId
        // is kept.
        _sb.append("DELETE FROM HistoryAlbum WHERE accountId == ? AND subAccountId == ?");
        return _sb.toString();
      }
    };
    this.deleteAllQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        _sb.append("DELETE FROM HistoryAlbum");
        return _sb.toString();
      }
    };
  }

  /**
   * Returns the shared immutable empty list from Collections. Calling add on it throws
   * UnsupportedOperationException, so callers must copy it before adding anything.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // runs before any statement is touched.
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteAllQuery.acquire();
    this.database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and this method discards it. On a
      // table that is already empty it simply deletes zero rows.
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back.
      this.database.setTransactionSuccessful();
    } finally {
      // endTransaction commits if the transaction was marked successful and rolls back otherwise,
      // for example when executeUpdateDelete threw.
      this.database.endTransaction();
      this.deleteAllQuery.release(_stmt);
    }
  }

  @Override
  public void deleteById(long metaId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByMetaIdQuery.acquire();
    int _argIndex = 1;
    // metaId fills the single placeholder. SQLite parameter indexes start at 1, not 0.
    _stmt.bindLong(_argIndex, metaId);
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released after endTransaction so the next call can reuse the compiled statement. Without
      // the release, each later acquire would compile a new statement.
      this.deleteByMetaIdQuery.release(_stmt);
    }
  }

  @Override
  public int countInRange(long accountId, long subAccountId) {
    final String _sql = "SELECT COUNT(*) FROM HistoryAlbum WHERE accountId == ? AND subAccountId == ?";
    // Takes a pooled query object sized for the 2 placeholders. It must be released in finally so
    // the pool can reuse it, and it must not be used after that release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, subAccountId);
    this.database.assertNotSuspendingTransaction();
    // false asks DBUtil for a cursor that reads the database directly rather than an in-memory
    // copy. null passes no cancellation signal, so the read cannot be cancelled once it starts.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields exactly one row even when nothing matches. The else
      // branch that returns 0 is therefore only a fallback for an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the query object is not back in the
      // pool while an open cursor still depends on it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(HistoryAlbum... taskAlbum) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The insertion adapter acquires its shared statement, then binds and executes it once for
      // each entity before releasing it.
      this.insertAdapter.insert(taskAlbum);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void insertList(List<HistoryAlbum> taskAlbum) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(taskAlbum);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<HistoryAlbum> findAllById(long subAccountId) {
    final String _sql = "SELECT * FROM HistoryAlbum WHERE subAccountId == ?  ORDER BY playedTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subAccountId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the per-row reads need no
      // name lookups. getColumnIndexOrThrow throws if any named column is missing from the result,
      // for example when the table schema no longer has it.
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
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "resId");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      // Sized from the cursor's row count, so the list does not have to grow while rows are
      // appended.
      final List<HistoryAlbum> _result = new ArrayList<HistoryAlbum>(_cursor.getCount());
      // A new cursor sits before its first row, so moveToNext visits each row exactly once. The
      // loop body never runs for an empty result.
      while(_cursor.moveToNext()) {
        final HistoryAlbum _item;
        _item = new HistoryAlbum();
        final long _tmpMetaId;
        // metaId is read as a long with no null check, the same type and column position that the
        // write adapters bind.
        _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        _item.setMetaId(_tmpMetaId);
        final String _tmpVid;
        // String columns are checked with isNull first, so a SQL NULL becomes a Java null on the
        // entity rather than depending on how getString treats NULL.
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
        final double _tmpRating;
        // Numeric columns are read without a null check. A NULL stored in one reads back through
        // the cursor as 0.
        _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
        _item.setRating(_tmpRating);
        final int _tmpLinked;
        _tmpLinked = _cursor.getInt(_cursorIndexOfLinked);
        _item.setLinked(_tmpLinked);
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
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _item.setAccountId(_tmpAccountId);
        final long _tmpSubAccountId;
        _tmpSubAccountId = _cursor.getLong(_cursorIndexOfSubAccountId);
        _item.setSubAccountId(_tmpSubAccountId);
        final String _tmpDid;
        if (_cursor.isNull(_cursorIndexOfDid)) {
          _tmpDid = null;
        } else {
          _tmpDid = _cursor.getString(_cursorIndexOfDid);
        }
        _item.setDid(_tmpDid);
        final int _tmpAccountType;
        // accountType is read with getInt while the writers bind it with bindLong. Each numeric
        // column's read type has to agree with its entity setter.
        _tmpAccountType = _cursor.getInt(_cursorIndexOfAccountType);
        _item.setAccountType(_tmpAccountType);
        final long _tmpSortNo;
        _tmpSortNo = _cursor.getLong(_cursorIndexOfSortNo);
        _item.setSortNo(_tmpSortNo);
        final long _tmpEpisodeNo;
        _tmpEpisodeNo = _cursor.getLong(_cursorIndexOfEpisodeNo);
        _item.setEpisodeNo(_tmpEpisodeNo);
        final long _tmpSeasonNo;
        _tmpSeasonNo = _cursor.getLong(_cursorIndexOfSeasonNo);
        _item.setSeasonNo(_tmpSeasonNo);
        final int _tmpLoginType;
        _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType);
        _item.setLoginType(_tmpLoginType);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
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
        // duration and collectionTime are read as int, so a stored value only keeps its meaning
        // within the int range, even though the writers bind these columns as longs.
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpCollectionTime;
        _tmpCollectionTime = _cursor.getInt(_cursorIndexOfCollectionTime);
        _item.setCollectionTime(_tmpCollectionTime);
        final long _tmpPlayedTime;
        // playedTime is read as a long, preserving the full range of the value that the list
        // queries sort by.
        _tmpPlayedTime = _cursor.getLong(_cursorIndexOfPlayedTime);
        _item.setPlayedTime(_tmpPlayedTime);
        final String _tmpLinkedDate;
        if (_cursor.isNull(_cursorIndexOfLinkedDate)) {
          _tmpLinkedDate = null;
        } else {
          _tmpLinkedDate = _cursor.getString(_cursorIndexOfLinkedDate);
        }
        _item.setLinkedDate(_tmpLinkedDate);
        final int _tmpPlayed;
        _tmpPlayed = _cursor.getInt(_cursorIndexOfPlayed);
        _item.setPlayed(_tmpPlayed);
        final String _tmpVideoType;
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _tmpVideoType = null;
        } else {
          _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        _item.setVideoType(_tmpVideoType);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item.setAddTime(_tmpAddTime);
        final long _tmpRuntime;
        _tmpRuntime = _cursor.getLong(_cursorIndexOfRuntime);
        _item.setRuntime(_tmpRuntime);
        final long _tmpViewedAll;
        _tmpViewedAll = _cursor.getLong(_cursorIndexOfViewedAll);
        _item.setViewedAll(_tmpViewedAll);
        final String _tmpViewedFormat;
        if (_cursor.isNull(_cursorIndexOfViewedFormat)) {
          _tmpViewedFormat = null;
        } else {
          _tmpViewedFormat = _cursor.getString(_cursorIndexOfViewedFormat);
        }
        _item.setViewedFormat(_tmpViewedFormat);
        final int _tmpLimitSize;
        _tmpLimitSize = _cursor.getInt(_cursorIndexOfLimitSize);
        _item.setLimitSize(_tmpLimitSize);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpResId;
        if (_cursor.isNull(_cursorIndexOfResId)) {
          _tmpResId = null;
        } else {
          _tmpResId = _cursor.getString(_cursorIndexOfResId);
        }
        _item.setResId(_tmpResId);
        final long _tmpCid;
        _tmpCid = _cursor.getLong(_cursorIndexOfCid);
        _item.setCid(_tmpCid);
        // Each row becomes a new HistoryAlbum, so callers can change a returned object without
        // affecting the others or the database.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query happen in finally, so both take place even
      // if a column lookup threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryAlbum findOne(long subAccountId, long metaId) {
    final String _sql = "SELECT * FROM HistoryAlbum WHERE subAccountId == ? AND metaId == ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subAccountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, metaId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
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
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "resId");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final HistoryAlbum _result;
      // moveToFirst returns false for an empty result, and that is what selects the null branch
      // below.
      if (_cursor.moveToFirst()) {
        _result = new HistoryAlbum();
        final long _tmpMetaId;
        _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        // The per-column mapping from here on repeats the list readers' rules: strings go through
        // isNull, and numbers are read directly.
        _result.setMetaId(_tmpMetaId);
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
        final double _tmpRating;
        _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
        _result.setRating(_tmpRating);
        final int _tmpLinked;
        _tmpLinked = _cursor.getInt(_cursorIndexOfLinked);
        _result.setLinked(_tmpLinked);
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
        final String _tmpMetaId2;
        if (_cursor.isNull(_cursorIndexOfMetaId2)) {
          _tmpMetaId2 = null;
        } else {
          _tmpMetaId2 = _cursor.getString(_cursorIndexOfMetaId2);
        }
        _result.setMetaId2(_tmpMetaId2);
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
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _result.setAccountId(_tmpAccountId);
        final long _tmpSubAccountId;
        _tmpSubAccountId = _cursor.getLong(_cursorIndexOfSubAccountId);
        _result.setSubAccountId(_tmpSubAccountId);
        final String _tmpDid;
        if (_cursor.isNull(_cursorIndexOfDid)) {
          _tmpDid = null;
        } else {
          _tmpDid = _cursor.getString(_cursorIndexOfDid);
        }
        _result.setDid(_tmpDid);
        final int _tmpAccountType;
        _tmpAccountType = _cursor.getInt(_cursorIndexOfAccountType);
        _result.setAccountType(_tmpAccountType);
        final long _tmpSortNo;
        _tmpSortNo = _cursor.getLong(_cursorIndexOfSortNo);
        _result.setSortNo(_tmpSortNo);
        final long _tmpEpisodeNo;
        _tmpEpisodeNo = _cursor.getLong(_cursorIndexOfEpisodeNo);
        _result.setEpisodeNo(_tmpEpisodeNo);
        final long _tmpSeasonNo;
        _tmpSeasonNo = _cursor.getLong(_cursorIndexOfSeasonNo);
        _result.setSeasonNo(_tmpSeasonNo);
        final int _tmpLoginType;
        _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType);
        _result.setLoginType(_tmpLoginType);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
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
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpCollectionTime;
        _tmpCollectionTime = _cursor.getInt(_cursorIndexOfCollectionTime);
        _result.setCollectionTime(_tmpCollectionTime);
        final long _tmpPlayedTime;
        _tmpPlayedTime = _cursor.getLong(_cursorIndexOfPlayedTime);
        _result.setPlayedTime(_tmpPlayedTime);
        final String _tmpLinkedDate;
        if (_cursor.isNull(_cursorIndexOfLinkedDate)) {
          _tmpLinkedDate = null;
        } else {
          _tmpLinkedDate = _cursor.getString(_cursorIndexOfLinkedDate);
        }
        _result.setLinkedDate(_tmpLinkedDate);
        final int _tmpPlayed;
        _tmpPlayed = _cursor.getInt(_cursorIndexOfPlayed);
        _result.setPlayed(_tmpPlayed);
        final String _tmpVideoType;
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _tmpVideoType = null;
        } else {
          _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        _result.setVideoType(_tmpVideoType);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result.setAddTime(_tmpAddTime);
        final long _tmpRuntime;
        _tmpRuntime = _cursor.getLong(_cursorIndexOfRuntime);
        _result.setRuntime(_tmpRuntime);
        final long _tmpViewedAll;
        _tmpViewedAll = _cursor.getLong(_cursorIndexOfViewedAll);
        _result.setViewedAll(_tmpViewedAll);
        final String _tmpViewedFormat;
        if (_cursor.isNull(_cursorIndexOfViewedFormat)) {
          _tmpViewedFormat = null;
        } else {
          _tmpViewedFormat = _cursor.getString(_cursorIndexOfViewedFormat);
        }
        _result.setViewedFormat(_tmpViewedFormat);
        final int _tmpLimitSize;
        _tmpLimitSize = _cursor.getInt(_cursorIndexOfLimitSize);
        _result.setLimitSize(_tmpLimitSize);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpResId;
        if (_cursor.isNull(_cursorIndexOfResId)) {
          _tmpResId = null;
        } else {
          _tmpResId = _cursor.getString(_cursorIndexOfResId);
        }
        _result.setResId(_tmpResId);
        final long _tmpCid;
        _tmpCid = _cursor.getLong(_cursorIndexOfCid);
        _result.setCid(_tmpCid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryAlbum findLatest(long accountId, long subAccountId) {
    // LIMIT 0,1 means offset 0 and count 1, so SQLite returns at most one row.
    final String _sql = "SELECT * FROM HistoryAlbum WHERE accountId == ? AND subAccountId == ? ORDER BY playedTime ASC LIMIT 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, subAccountId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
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
      final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "resId");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final HistoryAlbum _result;
      // This mapping block matches findOne's. Any change to the column set has to be made in every
      // read method here, because each one repeats the full mapping.
      if (_cursor.moveToFirst()) {
        _result = new HistoryAlbum();
        final long _tmpMetaId;
        _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
        _result.setMetaId(_tmpMetaId);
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
        final double _tmpRating;
        _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
        _result.setRating(_tmpRating);
        final int _tmpLinked;
        _tmpLinked = _cursor.getInt(_cursorIndexOfLinked);
        _result.setLinked(_tmpLinked);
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
        final String _tmpMetaId2;
        if (_cursor.isNull(_cursorIndexOfMetaId2)) {
          _tmpMetaId2 = null;
        } else {
          _tmpMetaId2 = _cursor.getString(_cursorIndexOfMetaId2);
        }
        _result.setMetaId2(_tmpMetaId2);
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
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        _result.setAccountId(_tmpAccountId);
        final long _tmpSubAccountId;
        _tmpSubAccountId = _cursor.getLong(_cursorIndexOfSubAccountId);
        _result.setSubAccountId(_tmpSubAccountId);
        final String _tmpDid;
        if (_cursor.isNull(_cursorIndexOfDid)) {
          _tmpDid = null;
        } else {
          _tmpDid = _cursor.getString(_cursorIndexOfDid);
        }
        _result.setDid(_tmpDid);
        final int _tmpAccountType;
        _tmpAccountType = _cursor.getInt(_cursorIndexOfAccountType);
        _result.setAccountType(_tmpAccountType);
        final long _tmpSortNo;
        _tmpSortNo = _cursor.getLong(_cursorIndexOfSortNo);
        _result.setSortNo(_tmpSortNo);
        final long _tmpEpisodeNo;
        _tmpEpisodeNo = _cursor.getLong(_cursorIndexOfEpisodeNo);
        _result.setEpisodeNo(_tmpEpisodeNo);
        final long _tmpSeasonNo;
        _tmpSeasonNo = _cursor.getLong(_cursorIndexOfSeasonNo);
        _result.setSeasonNo(_tmpSeasonNo);
        final int _tmpLoginType;
        _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType);
        _result.setLoginType(_tmpLoginType);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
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
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpCollectionTime;
        _tmpCollectionTime = _cursor.getInt(_cursorIndexOfCollectionTime);
        _result.setCollectionTime(_tmpCollectionTime);
        final long _tmpPlayedTime;
        _tmpPlayedTime = _cursor.getLong(_cursorIndexOfPlayedTime);
        // playedTime is copied onto the result like every other column, so callers can read the
        // value that decided which row was chosen.
        _result.setPlayedTime(_tmpPlayedTime);
        final String _tmpLinkedDate;
        if (_cursor.isNull(_cursorIndexOfLinkedDate)) {
          _tmpLinkedDate = null;
        } else {
          _tmpLinkedDate = _cursor.getString(_cursorIndexOfLinkedDate);
        }
        _result.setLinkedDate(_tmpLinkedDate);
        final int _tmpPlayed;
        _tmpPlayed = _cursor.getInt(_cursorIndexOfPlayed);
        _result.setPlayed(_tmpPlayed);
        final String _tmpVideoType;
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _tmpVideoType = null;
        } else {
          _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        _result.setVideoType(_tmpVideoType);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result.setAddTime(_tmpAddTime);
        final long _tmpRuntime;
        _tmpRuntime = _cursor.getLong(_cursorIndexOfRuntime);
        _result.setRuntime(_tmpRuntime);
        final long _tmpViewedAll;
        _tmpViewedAll = _cursor.getLong(_cursorIndexOfViewedAll);
        _result.setViewedAll(_tmpViewedAll);
        final String _tmpViewedFormat;
        if (_cursor.isNull(_cursorIndexOfViewedFormat)) {
          _tmpViewedFormat = null;
        } else {
          _tmpViewedFormat = _cursor.getString(_cursorIndexOfViewedFormat);
        }
        _result.setViewedFormat(_tmpViewedFormat);
        final int _tmpLimitSize;
        _tmpLimitSize = _cursor.getInt(_cursorIndexOfLimitSize);
        _result.setLimitSize(_tmpLimitSize);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpResId;
        if (_cursor.isNull(_cursorIndexOfResId)) {
          _tmpResId = null;
        } else {
          _tmpResId = _cursor.getString(_cursorIndexOfResId);
        }
        _result.setResId(_tmpResId);
        final long _tmpCid;
        _tmpCid = _cursor.getLong(_cursorIndexOfCid);
        _result.setCid(_tmpCid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<HistoryAlbum>> observeById(long subAccountId) {
    final String _sql = "SELECT * FROM HistoryAlbum WHERE subAccountId == ? ORDER BY playedTime DESC";
    // Acquired and bound here on the calling thread, before any query runs. The subAccountId is
    // therefore fixed for the life of the returned LiveData; observing a different id needs
    // another call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subAccountId);
    // The table-name array tells the invalidation tracker which table's changes trigger a
    // re-query. false means each run of the callable is not wrapped in a transaction.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"HistoryAlbum"}, false, new Callable<List<HistoryAlbum>>() {
      @Override
      public List<HistoryAlbum> call() throws Exception {
        // Runs on Room's background query executor, not on the caller's thread, and reads through
        // the outer database field.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are resolved again on every run, because each run opens a new cursor.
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
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "resId");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          // A new list is built on every run, so a list already delivered to observers is never
          // changed by a later re-query.
          final List<HistoryAlbum> _result = new ArrayList<HistoryAlbum>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryAlbum _item;
            _item = new HistoryAlbum();
            final long _tmpMetaId;
            _tmpMetaId = _cursor.getLong(_cursorIndexOfMetaId);
            _item.setMetaId(_tmpMetaId);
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
            final double _tmpRating;
            _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
            _item.setRating(_tmpRating);
            final int _tmpLinked;
            _tmpLinked = _cursor.getInt(_cursorIndexOfLinked);
            _item.setLinked(_tmpLinked);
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
            final long _tmpAccountId;
            _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
            _item.setAccountId(_tmpAccountId);
            final long _tmpSubAccountId;
            _tmpSubAccountId = _cursor.getLong(_cursorIndexOfSubAccountId);
            _item.setSubAccountId(_tmpSubAccountId);
            final String _tmpDid;
            if (_cursor.isNull(_cursorIndexOfDid)) {
              _tmpDid = null;
            } else {
              _tmpDid = _cursor.getString(_cursorIndexOfDid);
            }
            _item.setDid(_tmpDid);
            final int _tmpAccountType;
            _tmpAccountType = _cursor.getInt(_cursorIndexOfAccountType);
            _item.setAccountType(_tmpAccountType);
            final long _tmpSortNo;
            _tmpSortNo = _cursor.getLong(_cursorIndexOfSortNo);
            _item.setSortNo(_tmpSortNo);
            final long _tmpEpisodeNo;
            _tmpEpisodeNo = _cursor.getLong(_cursorIndexOfEpisodeNo);
            _item.setEpisodeNo(_tmpEpisodeNo);
            final long _tmpSeasonNo;
            _tmpSeasonNo = _cursor.getLong(_cursorIndexOfSeasonNo);
            _item.setSeasonNo(_tmpSeasonNo);
            final int _tmpLoginType;
            _tmpLoginType = _cursor.getInt(_cursorIndexOfLoginType);
            _item.setLoginType(_tmpLoginType);
            final long _tmpVideoId;
            _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
            _item.setVideoId(_tmpVideoId);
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
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final int _tmpCollectionTime;
            _tmpCollectionTime = _cursor.getInt(_cursorIndexOfCollectionTime);
            _item.setCollectionTime(_tmpCollectionTime);
            final long _tmpPlayedTime;
            _tmpPlayedTime = _cursor.getLong(_cursorIndexOfPlayedTime);
            _item.setPlayedTime(_tmpPlayedTime);
            final String _tmpLinkedDate;
            if (_cursor.isNull(_cursorIndexOfLinkedDate)) {
              _tmpLinkedDate = null;
            } else {
              _tmpLinkedDate = _cursor.getString(_cursorIndexOfLinkedDate);
            }
            _item.setLinkedDate(_tmpLinkedDate);
            final int _tmpPlayed;
            _tmpPlayed = _cursor.getInt(_cursorIndexOfPlayed);
            _item.setPlayed(_tmpPlayed);
            final String _tmpVideoType;
            if (_cursor.isNull(_cursorIndexOfVideoType)) {
              _tmpVideoType = null;
            } else {
              _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
            }
            _item.setVideoType(_tmpVideoType);
            final long _tmpAddTime;
            _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
            _item.setAddTime(_tmpAddTime);
            final long _tmpRuntime;
            _tmpRuntime = _cursor.getLong(_cursorIndexOfRuntime);
            _item.setRuntime(_tmpRuntime);
            final long _tmpViewedAll;
            _tmpViewedAll = _cursor.getLong(_cursorIndexOfViewedAll);
            _item.setViewedAll(_tmpViewedAll);
            final String _tmpViewedFormat;
            if (_cursor.isNull(_cursorIndexOfViewedFormat)) {
              _tmpViewedFormat = null;
            } else {
              _tmpViewedFormat = _cursor.getString(_cursorIndexOfViewedFormat);
            }
            _item.setViewedFormat(_tmpViewedFormat);
            final int _tmpLimitSize;
            _tmpLimitSize = _cursor.getInt(_cursorIndexOfLimitSize);
            _item.setLimitSize(_tmpLimitSize);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpResId;
            if (_cursor.isNull(_cursorIndexOfResId)) {
              _tmpResId = null;
            } else {
              _tmpResId = _cursor.getString(_cursorIndexOfResId);
            }
            _item.setResId(_tmpResId);
            final long _tmpCid;
            _tmpCid = _cursor.getLong(_cursorIndexOfCid);
            _item.setCid(_tmpCid);
            // Items are appended in cursor order, which follows the query's ORDER BY playedTime
            // DESC.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. The query stays bound and ready for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The query is shared by every re-run of this callable, so it is released only once the callable is collected.
      @Override
      protected void finalize() {
          // finalize runs at most once per callable, whenever the garbage collector chooses, so
          // this release can happen long after the last observer has gone.
          _statement.release();
      }
    });
  }
}
