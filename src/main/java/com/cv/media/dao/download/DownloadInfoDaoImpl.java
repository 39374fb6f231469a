/*
 * Stores download tasks in the DownloadInfo SQLite table and reads them back as DownloadInfo
 * objects, using Room's adapter, statement and cursor helpers. The constructor builds one
 * whole-row insert adapter, one whole-row update adapter and a set of shared statements that each
 * change a few columns, all tied to the same RoomDatabase. Every write first passes Room's
 * suspending-transaction check, binds its arguments in placeholder order, runs inside a begin,
 * mark-successful, end transaction and returns any shared statement it acquired in finally. Row
 * readers acquire a pooled RoomSQLiteQuery, open a cursor, look up all 38 column indexes by name
 * once, copy each row field by field into a new DownloadInfo, then close the cursor and release
 * the query. The status field is the one value that goes through __statusConverter on the
 * whole-row paths: toJson when writing and fromJson when reading.
 */
package com.cv.media.dao.download;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cv.media.subtitle.converter.GsonConverter;
import com.cv.media.dao.model.DownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements DownloadInfoDao with literal SQL. A method's behaviour is therefore exactly its SQL
 * text plus the binding and cursor code around it. Adding a column means changing both adapters'
 * SQL and bind methods and every row reader below.
 */
public final class DownloadInfoDaoImpl extends DownloadInfoDao {
  /**
   * Supplies the transactions, the query entry point and the statement compilation for every
   * adapter and statement in this instance. All methods of one DAO instance therefore work against
   * this single database.
   */
  private final RoomDatabase __db;

  /**
   * Writes one whole entity with INSERT OR REPLACE; only insert() uses it. Its bind method must
   * fill placeholders 1 to 38 in the same order as the column list in its SQL, or values land in
   * the wrong columns.
   */
  private final EntityInsertionAdapter<DownloadInfo> __insertionAdapterOfDownloadInfo;

  /**
   * One converter shared by both adapters and every row reader. It turns the status field into the
   * text stored in the status column and back again. Because it is an instance field, it is
   * created once per DAO.
   */
  private final GsonConverter __statusConverter = new GsonConverter();

  /**
   * Rewrites every column of one row chosen by id; only update() uses it. Its statement takes 39
   * bindings: the 38 column values, then the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadInfo> __updateAdapterOfDownloadInfo;

  /**
   * Shared statements are compiled from createQuery when first acquired and are reused after
   * release. Every method that acquires one releases it in a finally block, so the next caller can
   * reuse it even after a failed execution.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Sets status, message, failedDate, failedCount and updateDate on one id; only updateStatus uses
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Sets downloadSpeed, bytesReceived, downloadETA, downloadProgress and updateDate on one id;
   * only updateProgress uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  /**
   * Sets downloadSpeed, downloadProgress and updateDate, and leaves bytesReceived and downloadETA
   * as they were.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSpeedAndProgress;

  /**
   * Sets bytesReceived, downloadProgress and updateDate, and leaves downloadSpeed and downloadETA
   * as they were.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBytesAndProgress;

  /**
   * Writes channelHash together with updateDate. That value is the key getByChannelHash later
   * looks rows up by.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChannelHash;

  /**
   * Writes decodeKey together with updateDate for one id, and touches no other column.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDecodeKey;

  // Prepared here but not used by any method of this class.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySiteAcct;

  /**
   * Only creates adapter and statement objects; no SQL runs or compiles here. Each createQuery
   * supplies its text when that statement is first acquired, so constructing the DAO costs nothing
   * against the database.
   */
  public DownloadInfoDaoImpl(RoomDatabase __db) {
    // The insertion adapter is an anonymous subclass: createQuery gives the SQL text, and bind
    // copies one entity's fields into that statement's placeholders.
    this.__db = __db;    this.__insertionAdapterOfDownloadInfo = new EntityInsertionAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that collides with an existing row on a unique or
        // primary-key constraint makes SQLite delete the old row and insert this one. Inserting a
        // task that is already stored therefore overwrites it instead of throwing. The column
        // order here fixes the placeholder numbers used by bind.
        return "INSERT OR REPLACE INTO `DownloadInfo` (`id`,`resourceId`,`cid`,`albumId`,`ttid`,`season`,`episode`,`quality`,`videoType`,`title`,`picUrl`,`site`,`acct`,`resName`,`format`,`extra`,`decodeKey`,`fileTimestamp`,`savePath`,`fileSize`,`bytesReceived`,`downloadSpeed`,`downloadETA`,`downloadProgress`,`status`,`message`,`failedDate`,`failedCount`,`createDate`,`updateDate`,`displayMode`,`channelHash`,`mediaPlayType`,`lastPlayProgress`,`resolution`,`audioLang`,`rating`,`genre`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.resourceId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.resourceId);
        }
        // cid is the only column read through a getter, getCid(), instead of a public field. The
        // row readers mirror this by storing it through setCid.
        statement.bindLong(3, entity.getCid());
        statement.bindLong(4, entity.albumId);
        if (entity.ttid == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.ttid);
        }
        // season and episode are Java ints widened to long for binding. The row readers narrow
        // them back with getInt, so values outside the int range would not come back intact.
        statement.bindLong(6, entity.season);
        statement.bindLong(7, entity.episode);
        if (entity.quality == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.quality);
        }
        if (entity.videoType == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.videoType);
        }
        if (entity.title == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.title);
        }
        if (entity.picUrl == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.picUrl);
        }
        if (entity.site == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.site);
        }
        if (entity.acct == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.acct);
        }
        if (entity.resName == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.resName);
        }
        if (entity.format == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.format);
        }
        if (entity.extra == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.extra);
        }
        if (entity.decodeKey == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.decodeKey);
        }
        // Primitive fields have no null case and are always bound with bindLong. A task with
        // fileTimestamp 0 stores 0, not NULL.
        statement.bindLong(18, entity.fileTimestamp);
        if (entity.savePath == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.savePath);
        }
        // The transfer counters fileSize, bytesReceived, downloadSpeed and downloadETA are bound
        // as they stand on the entity. An insert therefore also records whatever progress the
        // object already carries.
        statement.bindLong(20, entity.fileSize);
        statement.bindLong(21, entity.bytesReceived);
        statement.bindLong(22, entity.downloadSpeed);
        statement.bindLong(23, entity.downloadETA);
        // downloadProgress is an int field bound as a long; the row readers read it back with
        // getInt.
        statement.bindLong(24, entity.downloadProgress);
        // status is converted before binding: the text toJson returns is stored, and a null result
        // is stored as SQL NULL. Queries that filter on status, such as the two status counts,
        // compare against this stored text.
        final String _tmp = __statusConverter.toJson(entity.status);
        if (_tmp == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, _tmp);
        }
        if (entity.message == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.message);
        }
        // The failure and timing fields are plain longs and ints, bound with no conversion. Their
        // units are whatever the caller uses.
        statement.bindLong(27, entity.failedDate);
        statement.bindLong(28, entity.failedCount);
        statement.bindLong(29, entity.createDate);
        statement.bindLong(30, entity.updateDate);
        if (entity.displayMode == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.displayMode);
        }
        if (entity.channelHash == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.channelHash);
        }
        if (entity.mediaPlayType == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.mediaPlayType);
        }
        statement.bindLong(34, entity.lastPlayProgress);
        if (entity.resolution == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.resolution);
        }
        if (entity.audioLang == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.audioLang);
        }
        // rating is the only value bound with bindDouble. The readers read it back with getDouble.
        statement.bindDouble(37, entity.rating);
        if (entity.genre == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.genre);
        }
      }
    };
    // The update adapter is the same kind of anonymous subclass as the insertion adapter. Its bind
    // fills one extra placeholder, the id in the WHERE clause.
    this.__updateAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE rewrites every listed column, id included, of the row whose id equals
        // placeholder 39. Because id is set from the same field it is matched on, the row's key
        // stays the same. If the new values collide with a different row on a unique constraint,
        // SQLite deletes that other row first. If no row has this id, nothing changes.
        return "UPDATE OR REPLACE `DownloadInfo` SET `id` = ?,`resourceId` = ?,`cid` = ?,`albumId` = ?,`ttid` = ?,`season` = ?,`episode` = ?,`quality` = ?,`videoType` = ?,`title` = ?,`picUrl` = ?,`site` = ?,`acct` = ?,`resName` = ?,`format` = ?,`extra` = ?,`decodeKey` = ?,`fileTimestamp` = ?,`savePath` = ?,`fileSize` = ?,`bytesReceived` = ?,`downloadSpeed` = ?,`downloadETA` = ?,`downloadProgress` = ?,`status` = ?,`message` = ?,`failedDate` = ?,`failedCount` = ?,`createDate` = ?,`updateDate` = ?,`displayMode` = ?,`channelHash` = ?,`mediaPlayType` = ?,`lastPlayProgress` = ?,`resolution` = ?,`audioLang` = ?,`rating` = ?,`genre` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo entity) {
        // Placeholders 1 to 38 are bound exactly as in the insertion adapter. The two bind methods
        // must change together, or an update writes values into shifted columns.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.resourceId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.resourceId);
        }
        statement.bindLong(3, entity.getCid());
        statement.bindLong(4, entity.albumId);
        if (entity.ttid == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.ttid);
        }
        statement.bindLong(6, entity.season);
        statement.bindLong(7, entity.episode);
        if (entity.quality == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.quality);
        }
        if (entity.videoType == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.videoType);
        }
        if (entity.title == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.title);
        }
        if (entity.picUrl == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.picUrl);
        }
        if (entity.site == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.site);
        }
        if (entity.acct == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.acct);
        }
        if (entity.resName == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.resName);
        }
        if (entity.format == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.format);
        }
        if (entity.extra == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.extra);
        }
        if (entity.decodeKey == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.decodeKey);
        }
        statement.bindLong(18, entity.fileTimestamp);
        if (entity.savePath == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.savePath);
        }
        statement.bindLong(20, entity.fileSize);
        statement.bindLong(21, entity.bytesReceived);
        statement.bindLong(22, entity.downloadSpeed);
        statement.bindLong(23, entity.downloadETA);
        statement.bindLong(24, entity.downloadProgress);
        // The update path converts status with the same converter as the insert path, so rows
        // written by insert() and update() store status in the same form.
        final String _tmp = __statusConverter.toJson(entity.status);
        if (_tmp == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, _tmp);
        }
        if (entity.message == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.message);
        }
        statement.bindLong(27, entity.failedDate);
        statement.bindLong(28, entity.failedCount);
        statement.bindLong(29, entity.createDate);
        statement.bindLong(30, entity.updateDate);
        if (entity.displayMode == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.displayMode);
        }
        if (entity.channelHash == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.channelHash);
        }
        if (entity.mediaPlayType == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.mediaPlayType);
        }
        statement.bindLong(34, entity.lastPlayProgress);
        if (entity.resolution == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.resolution);
        }
        if (entity.audioLang == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.audioLang);
        }
        statement.bindDouble(37, entity.rating);
        if (entity.genre == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.genre);
        }
        // Placeholder 39 is the WHERE id. A null id binds NULL, and in SQL id = NULL is never
        // true, so an entity without an id updates no row.
        if (entity.id == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.id);
        }
      }
    };
    // Deletes by id with SQLite's == equality. A NULL argument matches no row, so the delete then
    // removes nothing.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has one placeholder, the id.
        final String _query = "DELETE FROM DownloadInfo WHERE id == ?";
        return _query;
      }
    };
    // The SET list fixes the binding order for updateStatus: status 1, message 2, failedDate 3,
    // failedCount 4, updateDate 5, then id 6 for the WHERE clause.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No other column changes, so bytes, speed and progress keep their stored values while
        // status and failure details are replaced.
        final String _query = "UPDATE DownloadInfo SET status = ?,message = ?,failedDate = ?,failedCount = ?,updateDate = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is speed 1, bytesReceived 2, ETA 3, progress 4, updateDate 5 and id 6,
        // the same order updateProgress takes its arguments in.
        final String _query = "UPDATE DownloadInfo SET downloadSpeed = ?,bytesReceived = ?,downloadETA = ?,downloadProgress = ?,updateDate = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSpeedAndProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is speed 1, progress 2, updateDate 3, id 4.
        final String _query = "UPDATE DownloadInfo SET downloadSpeed = ?,downloadProgress = ?,updateDate = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBytesAndProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is bytesReceived 1, progress 2, updateDate 3, id 4.
        final String _query = "UPDATE DownloadInfo SET bytesReceived = ?,downloadProgress = ?,updateDate = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChannelHash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is channelHash 1, updateDate 2, id 3.
        final String _query = "UPDATE DownloadInfo SET channelHash = ?,updateDate = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDecodeKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is decodeKey 1, updateDate 2, id 3.
        final String _query = "UPDATE DownloadInfo SET decodeKey = ?,updateDate = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySiteAcct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DownloadInfo WHERE site == ? AND acct == ?";
        return _query;
      }
    };
  }

  /**
   * Lists no converter classes for the database to supply. Status conversion uses the
   * __statusConverter field that this instance creates itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void insert(DownloadInfo downloadInfo) {
    // Room's guard: it throws if a suspending transaction is open and this thread is not part of
    // it, instead of letting a blocking call wait on that transaction. Every method here calls it
    // before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds the entity and executes it. The new row
      // id the insert produces is not returned to the caller.
      __insertionAdapterOfDownloadInfo.insert(downloadInfo);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction always runs, committing if the transaction was marked successful and
      // rolling back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public int countFinishedByAlbumSeason(long albumId, int season) {
    final String _sql = "SELECT COUNT(*) FROM DownloadInfo WHERE albumId == ? AND season == ? AND (status IN ('FINISHED','FINISHED_INCONSISTENT'))";
    // Takes a query object from Room's shared pool, sized for two arguments. The release in
    // finally returns it to the pool, so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // albumId is placeholder 1 and season is placeholder 2. season is an int widened to long.
    _statement.bindLong(_argIndex, albumId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, season);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal. The cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      int _result;
      // COUNT(*) yields exactly one row even when nothing matches, so moveToFirst normally
      // succeeds. The 0 branch is only a fallback.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both happen even if
      // reading the count throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countAll() {
    final String _sql = "SELECT COUNT(*) FROM DownloadInfo";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      int _result;
      if (_cursor.moveToFirst()) {
        // Returns the single COUNT(*) value; an empty table gives 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countUnfinishedByAlbumSeason(long albumId, int season) {
    final String _sql = "SELECT COUNT(*) FROM DownloadInfo WHERE albumId == ? AND season == ? AND (status NOT IN ('FINISHED','FINISHED_INCONSISTENT'))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, season);
    // The guard runs after binding but before the cursor opens, so a failed check still leaves the
    // pooled query unreleased. This differs from the finally-protected path below.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      int _result;
      if (_cursor.moveToFirst()) {
        // The first and only column of the first row holds the count.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo> getAll() {
    final String _sql = "SELECT * FROM DownloadInfo WHERE id is not null ORDER BY createDate ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the query runs, as in the count methods.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once per query, not once per row.
      // getColumnIndexOrThrow throws if the SELECT * result lacks any expected column, for example
      // when the table schema is missing one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfTtid = CursorUtil.getColumnIndexOrThrow(_cursor, "ttid");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
      final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
      final int _cursorIndexOfAcct = CursorUtil.getColumnIndexOrThrow(_cursor, "acct");
      final int _cursorIndexOfResName = CursorUtil.getColumnIndexOrThrow(_cursor, "resName");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeKey");
      final int _cursorIndexOfFileTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTimestamp");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "savePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfBytesReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesReceived");
      final int _cursorIndexOfDownloadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSpeed");
      final int _cursorIndexOfDownloadETA = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadETA");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFailedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "failedDate");
      final int _cursorIndexOfFailedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failedCount");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
      final int _cursorIndexOfChannelHash = CursorUtil.getColumnIndexOrThrow(_cursor, "channelHash");
      final int _cursorIndexOfMediaPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPlayType");
      final int _cursorIndexOfLastPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayProgress");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      // The initial capacity comes from the cursor's row count, so the list does not have to grow
      // while it fills.
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // ends the loop after the last one.
      while (_cursor.moveToNext()) {
        final DownloadInfo _item;
        // A fresh DownloadInfo for each row, so the returned objects share no state with one
        // another.
        _item = new DownloadInfo();
        // Nullable text columns are checked with isNull first, so a NULL column always becomes a
        // null field instead of depending on how getString handles NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        // cid is read into a local and handed to setCid, matching the getCid used when binding. It
        // is the only column stored through a setter.
        final long _tmpCid;
        _tmpCid = _cursor.getLong(_cursorIndexOfCid);
        _item.setCid(_tmpCid);
        _item.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        if (_cursor.isNull(_cursorIndexOfTtid)) {
          _item.ttid = null;
        } else {
          _item.ttid = _cursor.getString(_cursorIndexOfTtid);
        }
        // Primitive columns are read with no isNull check. What a NULL stored in such a column
        // turns into is left to the cursor implementation.
        _item.season = _cursor.getInt(_cursorIndexOfSeason);
        _item.episode = _cursor.getInt(_cursorIndexOfEpisode);
        if (_cursor.isNull(_cursorIndexOfQuality)) {
          _item.quality = null;
        } else {
          _item.quality = _cursor.getString(_cursorIndexOfQuality);
        }
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _item.videoType = null;
        } else {
          _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfPicUrl)) {
          _item.picUrl = null;
        } else {
          _item.picUrl = _cursor.getString(_cursorIndexOfPicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSite)) {
          _item.site = null;
        } else {
          _item.site = _cursor.getString(_cursorIndexOfSite);
        }
        if (_cursor.isNull(_cursorIndexOfAcct)) {
          _item.acct = null;
        } else {
          _item.acct = _cursor.getString(_cursorIndexOfAcct);
        }
        if (_cursor.isNull(_cursorIndexOfResName)) {
          _item.resName = null;
        } else {
          _item.resName = _cursor.getString(_cursorIndexOfResName);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _item.format = null;
        } else {
          _item.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _item.extra = null;
        } else {
          _item.extra = _cursor.getString(_cursorIndexOfExtra);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeKey)) {
          _item.decodeKey = null;
        } else {
          _item.decodeKey = _cursor.getString(_cursorIndexOfDecodeKey);
        }
        // fileTimestamp and the transfer counters that follow are copied into long fields
        // unchanged.
        _item.fileTimestamp = _cursor.getLong(_cursorIndexOfFileTimestamp);
        if (_cursor.isNull(_cursorIndexOfSavePath)) {
          _item.savePath = null;
        } else {
          _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
        }
        _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.bytesReceived = _cursor.getLong(_cursorIndexOfBytesReceived);
        _item.downloadSpeed = _cursor.getLong(_cursorIndexOfDownloadSpeed);
        _item.downloadETA = _cursor.getLong(_cursorIndexOfDownloadETA);
        // downloadProgress is read with getInt, matching its int field.
        _item.downloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        // The raw status text is collected first, with NULL kept as null, because the converter
        // takes the stored string, not a cursor.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        // A NULL status column passes null to fromJson. What comes back depends on the converter.
        _item.status = __statusConverter.fromJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        // failedCount is an int field; the other failure and timing values are longs.
        _item.failedDate = _cursor.getLong(_cursorIndexOfFailedDate);
        _item.failedCount = _cursor.getInt(_cursorIndexOfFailedCount);
        _item.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _item.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          _item.displayMode = null;
        } else {
          _item.displayMode = _cursor.getString(_cursorIndexOfDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfChannelHash)) {
          _item.channelHash = null;
        } else {
          _item.channelHash = _cursor.getString(_cursorIndexOfChannelHash);
        }
        if (_cursor.isNull(_cursorIndexOfMediaPlayType)) {
          _item.mediaPlayType = null;
        } else {
          _item.mediaPlayType = _cursor.getString(_cursorIndexOfMediaPlayType);
        }
        // lastPlayProgress is a long column read like the other counters.
        _item.lastPlayProgress = _cursor.getLong(_cursorIndexOfLastPlayProgress);
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _item.resolution = null;
        } else {
          _item.resolution = _cursor.getString(_cursorIndexOfResolution);
        }
        if (_cursor.isNull(_cursorIndexOfAudioLang)) {
          _item.audioLang = null;
        } else {
          _item.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        }
        // rating is read as a double to match the bindDouble on the write side.
        _item.rating = _cursor.getDouble(_cursorIndexOfRating);
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _item.genre = null;
        } else {
          _item.genre = _cursor.getString(_cursorIndexOfGenre);
        }
        // The row is added only after every field is set, so each list entry is fully populated.
        _result.add(_item);
      }
      // Returns the filled list; an empty result yields an empty list, never null.
      return _result;
    } finally {
      // Cursor first, then query: both run even if mapping a row throws midway, so neither the
      // cursor nor the pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadInfo getById(String id) {
    final String _sql = "SELECT * FROM DownloadInfo WHERE id == ?";
    // One argument, the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL rather than passed to bindString, which would reject it.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor holds at most the matching rows, and only the first is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfTtid = CursorUtil.getColumnIndexOrThrow(_cursor, "ttid");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
      final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
      final int _cursorIndexOfAcct = CursorUtil.getColumnIndexOrThrow(_cursor, "acct");
      final int _cursorIndexOfResName = CursorUtil.getColumnIndexOrThrow(_cursor, "resName");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeKey");
      final int _cursorIndexOfFileTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTimestamp");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "savePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfBytesReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesReceived");
      final int _cursorIndexOfDownloadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSpeed");
      final int _cursorIndexOfDownloadETA = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadETA");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFailedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "failedDate");
      final int _cursorIndexOfFailedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failedCount");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
      final int _cursorIndexOfChannelHash = CursorUtil.getColumnIndexOrThrow(_cursor, "channelHash");
      final int _cursorIndexOfMediaPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPlayType");
      final int _cursorIndexOfLastPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayProgress");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final DownloadInfo _result;
      // moveToFirst returns false on an empty result, which selects the null branch at the end.
      if (_cursor.moveToFirst()) {
        // Copies the single row with the same column-by-column mapping getAll applies to each row.
        _result = new DownloadInfo();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _result.resourceId = null;
        } else {
          _result.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        // cid again goes through the local and setCid, like every other reader.
        final long _tmpCid;
        _tmpCid = _cursor.getLong(_cursorIndexOfCid);
        _result.setCid(_tmpCid);
        _result.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        if (_cursor.isNull(_cursorIndexOfTtid)) {
          _result.ttid = null;
        } else {
          _result.ttid = _cursor.getString(_cursorIndexOfTtid);
        }
        _result.season = _cursor.getInt(_cursorIndexOfSeason);
        _result.episode = _cursor.getInt(_cursorIndexOfEpisode);
        if (_cursor.isNull(_cursorIndexOfQuality)) {
          _result.quality = null;
        } else {
          _result.quality = _cursor.getString(_cursorIndexOfQuality);
        }
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _result.videoType = null;
        } else {
          _result.videoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfPicUrl)) {
          _result.picUrl = null;
        } else {
          _result.picUrl = _cursor.getString(_cursorIndexOfPicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSite)) {
          _result.site = null;
        } else {
          _result.site = _cursor.getString(_cursorIndexOfSite);
        }
        if (_cursor.isNull(_cursorIndexOfAcct)) {
          _result.acct = null;
        } else {
          _result.acct = _cursor.getString(_cursorIndexOfAcct);
        }
        if (_cursor.isNull(_cursorIndexOfResName)) {
          _result.resName = null;
        } else {
          _result.resName = _cursor.getString(_cursorIndexOfResName);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _result.format = null;
        } else {
          _result.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _result.extra = null;
        } else {
          _result.extra = _cursor.getString(_cursorIndexOfExtra);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeKey)) {
          _result.decodeKey = null;
        } else {
          _result.decodeKey = _cursor.getString(_cursorIndexOfDecodeKey);
        }
        _result.fileTimestamp = _cursor.getLong(_cursorIndexOfFileTimestamp);
        if (_cursor.isNull(_cursorIndexOfSavePath)) {
          _result.savePath = null;
        } else {
          _result.savePath = _cursor.getString(_cursorIndexOfSavePath);
        }
        _result.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result.bytesReceived = _cursor.getLong(_cursorIndexOfBytesReceived);
        _result.downloadSpeed = _cursor.getLong(_cursorIndexOfDownloadSpeed);
        _result.downloadETA = _cursor.getLong(_cursorIndexOfDownloadETA);
        _result.downloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        // The stored status text, or null, is collected before conversion.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        // The same converter turns this text back into the status value.
        _result.status = __statusConverter.fromJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.message = null;
        } else {
          _result.message = _cursor.getString(_cursorIndexOfMessage);
        }
        _result.failedDate = _cursor.getLong(_cursorIndexOfFailedDate);
        _result.failedCount = _cursor.getInt(_cursorIndexOfFailedCount);
        _result.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _result.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          _result.displayMode = null;
        } else {
          _result.displayMode = _cursor.getString(_cursorIndexOfDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfChannelHash)) {
          _result.channelHash = null;
        } else {
          _result.channelHash = _cursor.getString(_cursorIndexOfChannelHash);
        }
        if (_cursor.isNull(_cursorIndexOfMediaPlayType)) {
          _result.mediaPlayType = null;
        } else {
          _result.mediaPlayType = _cursor.getString(_cursorIndexOfMediaPlayType);
        }
        _result.lastPlayProgress = _cursor.getLong(_cursorIndexOfLastPlayProgress);
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _result.resolution = null;
        } else {
          _result.resolution = _cursor.getString(_cursorIndexOfResolution);
        }
        if (_cursor.isNull(_cursorIndexOfAudioLang)) {
          _result.audioLang = null;
        } else {
          _result.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        }
        _result.rating = _cursor.getDouble(_cursorIndexOfRating);
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _result.genre = null;
        } else {
          _result.genre = _cursor.getString(_cursorIndexOfGenre);
        }
      } else {
        // No matching row gives null, not an empty object, so callers must check before using the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing in finally covers both the found and the not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadInfo getByChannelHash(String channelHash) {
    final String _sql = "SELECT * FROM DownloadInfo WHERE channelHash == ?";
    // One argument, the hash.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hash is bound as NULL instead of calling bindString, so the query still runs and
    // returns no row.
    if (channelHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelHash);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The full column set is resolved even though only one row is read, because that row is
      // mapped in full.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfTtid = CursorUtil.getColumnIndexOrThrow(_cursor, "ttid");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
      final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
      final int _cursorIndexOfAcct = CursorUtil.getColumnIndexOrThrow(_cursor, "acct");
      final int _cursorIndexOfResName = CursorUtil.getColumnIndexOrThrow(_cursor, "resName");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeKey");
      final int _cursorIndexOfFileTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTimestamp");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "savePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfBytesReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesReceived");
      final int _cursorIndexOfDownloadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSpeed");
      final int _cursorIndexOfDownloadETA = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadETA");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFailedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "failedDate");
      final int _cursorIndexOfFailedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failedCount");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
      final int _cursorIndexOfChannelHash = CursorUtil.getColumnIndexOrThrow(_cursor, "channelHash");
      final int _cursorIndexOfMediaPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPlayType");
      final int _cursorIndexOfLastPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayProgress");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final DownloadInfo _result;
      // The first matching row, if any, becomes the result; any further matches are ignored.
      if (_cursor.moveToFirst()) {
        _result = new DownloadInfo();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _result.resourceId = null;
        } else {
          _result.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        // cid is taken through setCid here as well.
        final long _tmpCid;
        _tmpCid = _cursor.getLong(_cursorIndexOfCid);
        _result.setCid(_tmpCid);
        _result.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        if (_cursor.isNull(_cursorIndexOfTtid)) {
          _result.ttid = null;
        } else {
          _result.ttid = _cursor.getString(_cursorIndexOfTtid);
        }
        _result.season = _cursor.getInt(_cursorIndexOfSeason);
        _result.episode = _cursor.getInt(_cursorIndexOfEpisode);
        if (_cursor.isNull(_cursorIndexOfQuality)) {
          _result.quality = null;
        } else {
          _result.quality = _cursor.getString(_cursorIndexOfQuality);
        }
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _result.videoType = null;
        } else {
          _result.videoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfPicUrl)) {
          _result.picUrl = null;
        } else {
          _result.picUrl = _cursor.getString(_cursorIndexOfPicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSite)) {
          _result.site = null;
        } else {
          _result.site = _cursor.getString(_cursorIndexOfSite);
        }
        if (_cursor.isNull(_cursorIndexOfAcct)) {
          _result.acct = null;
        } else {
          _result.acct = _cursor.getString(_cursorIndexOfAcct);
        }
        if (_cursor.isNull(_cursorIndexOfResName)) {
          _result.resName = null;
        } else {
          _result.resName = _cursor.getString(_cursorIndexOfResName);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _result.format = null;
        } else {
          _result.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _result.extra = null;
        } else {
          _result.extra = _cursor.getString(_cursorIndexOfExtra);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeKey)) {
          _result.decodeKey = null;
        } else {
          _result.decodeKey = _cursor.getString(_cursorIndexOfDecodeKey);
        }
        _result.fileTimestamp = _cursor.getLong(_cursorIndexOfFileTimestamp);
        if (_cursor.isNull(_cursorIndexOfSavePath)) {
          _result.savePath = null;
        } else {
          _result.savePath = _cursor.getString(_cursorIndexOfSavePath);
        }
        _result.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result.bytesReceived = _cursor.getLong(_cursorIndexOfBytesReceived);
        _result.downloadSpeed = _cursor.getLong(_cursorIndexOfDownloadSpeed);
        _result.downloadETA = _cursor.getLong(_cursorIndexOfDownloadETA);
        _result.downloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        // The status column may hold NULL. It is passed on as null rather than skipped.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.status = __statusConverter.fromJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.message = null;
        } else {
          _result.message = _cursor.getString(_cursorIndexOfMessage);
        }
        _result.failedDate = _cursor.getLong(_cursorIndexOfFailedDate);
        _result.failedCount = _cursor.getInt(_cursorIndexOfFailedCount);
        _result.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _result.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          _result.displayMode = null;
        } else {
          _result.displayMode = _cursor.getString(_cursorIndexOfDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfChannelHash)) {
          _result.channelHash = null;
        } else {
          _result.channelHash = _cursor.getString(_cursorIndexOfChannelHash);
        }
        if (_cursor.isNull(_cursorIndexOfMediaPlayType)) {
          _result.mediaPlayType = null;
        } else {
          _result.mediaPlayType = _cursor.getString(_cursorIndexOfMediaPlayType);
        }
        _result.lastPlayProgress = _cursor.getLong(_cursorIndexOfLastPlayProgress);
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _result.resolution = null;
        } else {
          _result.resolution = _cursor.getString(_cursorIndexOfResolution);
        }
        if (_cursor.isNull(_cursorIndexOfAudioLang)) {
          _result.audioLang = null;
        } else {
          _result.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        }
        _result.rating = _cursor.getDouble(_cursorIndexOfRating);
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _result.genre = null;
        } else {
          _result.genre = _cursor.getString(_cursorIndexOfGenre);
        }
      } else {
        // No row with this hash gives null.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadInfo getByTtidSeasonEpisode(String ttid, int season, int episode) {
    final String _sql = "SELECT * FROM DownloadInfo WHERE ttid == ? AND season == ? AND episode == ?";
    // Three arguments: ttid, season and episode, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (ttid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ttid);
    }
    // season and episode are bound as longs after the text ttid, in the order of the WHERE clause.
    _argIndex = 2;
    _statement.bindLong(_argIndex, season);
    _argIndex = 3;
    _statement.bindLong(_argIndex, episode);
    __db.assertNotSuspendingTransaction();
    // The cursor covers every match, but only its first row is mapped.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfTtid = CursorUtil.getColumnIndexOrThrow(_cursor, "ttid");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
      final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
      final int _cursorIndexOfAcct = CursorUtil.getColumnIndexOrThrow(_cursor, "acct");
      final int _cursorIndexOfResName = CursorUtil.getColumnIndexOrThrow(_cursor, "resName");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeKey");
      final int _cursorIndexOfFileTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTimestamp");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "savePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfBytesReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesReceived");
      final int _cursorIndexOfDownloadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSpeed");
      final int _cursorIndexOfDownloadETA = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadETA");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFailedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "failedDate");
      final int _cursorIndexOfFailedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failedCount");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
      final int _cursorIndexOfChannelHash = CursorUtil.getColumnIndexOrThrow(_cursor, "channelHash");
      final int _cursorIndexOfMediaPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPlayType");
      final int _cursorIndexOfLastPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayProgress");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final DownloadInfo _result;
      // moveToFirst picks the first match, and an empty cursor leads to null.
      if (_cursor.moveToFirst()) {
        _result = new DownloadInfo();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _result.resourceId = null;
        } else {
          _result.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        // cid is set through setCid, consistent with the other readers.
        final long _tmpCid;
        _tmpCid = _cursor.getLong(_cursorIndexOfCid);
        _result.setCid(_tmpCid);
        _result.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        if (_cursor.isNull(_cursorIndexOfTtid)) {
          _result.ttid = null;
        } else {
          _result.ttid = _cursor.getString(_cursorIndexOfTtid);
        }
        _result.season = _cursor.getInt(_cursorIndexOfSeason);
        _result.episode = _cursor.getInt(_cursorIndexOfEpisode);
        if (_cursor.isNull(_cursorIndexOfQuality)) {
          _result.quality = null;
        } else {
          _result.quality = _cursor.getString(_cursorIndexOfQuality);
        }
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _result.videoType = null;
        } else {
          _result.videoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfPicUrl)) {
          _result.picUrl = null;
        } else {
          _result.picUrl = _cursor.getString(_cursorIndexOfPicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSite)) {
          _result.site = null;
        } else {
          _result.site = _cursor.getString(_cursorIndexOfSite);
        }
        if (_cursor.isNull(_cursorIndexOfAcct)) {
          _result.acct = null;
        } else {
          _result.acct = _cursor.getString(_cursorIndexOfAcct);
        }
        if (_cursor.isNull(_cursorIndexOfResName)) {
          _result.resName = null;
        } else {
          _result.resName = _cursor.getString(_cursorIndexOfResName);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _result.format = null;
        } else {
          _result.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _result.extra = null;
        } else {
          _result.extra = _cursor.getString(_cursorIndexOfExtra);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeKey)) {
          _result.decodeKey = null;
        } else {
          _result.decodeKey = _cursor.getString(_cursorIndexOfDecodeKey);
        }
        _result.fileTimestamp = _cursor.getLong(_cursorIndexOfFileTimestamp);
        if (_cursor.isNull(_cursorIndexOfSavePath)) {
          _result.savePath = null;
        } else {
          _result.savePath = _cursor.getString(_cursorIndexOfSavePath);
        }
        _result.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result.bytesReceived = _cursor.getLong(_cursorIndexOfBytesReceived);
        _result.downloadSpeed = _cursor.getLong(_cursorIndexOfDownloadSpeed);
        _result.downloadETA = _cursor.getLong(_cursorIndexOfDownloadETA);
        _result.downloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        // Status text is read with its NULL case kept before conversion.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.status = __statusConverter.fromJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.message = null;
        } else {
          _result.message = _cursor.getString(_cursorIndexOfMessage);
        }
        _result.failedDate = _cursor.getLong(_cursorIndexOfFailedDate);
        _result.failedCount = _cursor.getInt(_cursorIndexOfFailedCount);
        _result.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _result.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          _result.displayMode = null;
        } else {
          _result.displayMode = _cursor.getString(_cursorIndexOfDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfChannelHash)) {
          _result.channelHash = null;
        } else {
          _result.channelHash = _cursor.getString(_cursorIndexOfChannelHash);
        }
        if (_cursor.isNull(_cursorIndexOfMediaPlayType)) {
          _result.mediaPlayType = null;
        } else {
          _result.mediaPlayType = _cursor.getString(_cursorIndexOfMediaPlayType);
        }
        _result.lastPlayProgress = _cursor.getLong(_cursorIndexOfLastPlayProgress);
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _result.resolution = null;
        } else {
          _result.resolution = _cursor.getString(_cursorIndexOfResolution);
        }
        if (_cursor.isNull(_cursorIndexOfAudioLang)) {
          _result.audioLang = null;
        } else {
          _result.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        }
        _result.rating = _cursor.getDouble(_cursorIndexOfRating);
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _result.genre = null;
        } else {
          _result.genre = _cursor.getString(_cursorIndexOfGenre);
        }
      } else {
        // No task for this title, season and episode gives null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo> getByAlbumId(long albumId) {
    final String _sql = "SELECT * FROM DownloadInfo WHERE albumId == ?";
    // One long argument, the albumId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, before the loop that maps every row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfTtid = CursorUtil.getColumnIndexOrThrow(_cursor, "ttid");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
      final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
      final int _cursorIndexOfAcct = CursorUtil.getColumnIndexOrThrow(_cursor, "acct");
      final int _cursorIndexOfResName = CursorUtil.getColumnIndexOrThrow(_cursor, "resName");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeKey");
      final int _cursorIndexOfFileTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTimestamp");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "savePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfBytesReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesReceived");
      final int _cursorIndexOfDownloadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSpeed");
      final int _cursorIndexOfDownloadETA = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadETA");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFailedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "failedDate");
      final int _cursorIndexOfFailedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failedCount");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
      final int _cursorIndexOfChannelHash = CursorUtil.getColumnIndexOrThrow(_cursor, "channelHash");
      final int _cursorIndexOfMediaPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPlayType");
      final int _cursorIndexOfLastPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayProgress");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      // The list is sized to the number of rows the album has.
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      // Each matching row becomes its own DownloadInfo in cursor order.
      while (_cursor.moveToNext()) {
        final DownloadInfo _item;
        _item = new DownloadInfo();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        // The cid column is copied through setCid, as in getAll.
        final long _tmpCid;
        _tmpCid = _cursor.getLong(_cursorIndexOfCid);
        _item.setCid(_tmpCid);
        _item.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        if (_cursor.isNull(_cursorIndexOfTtid)) {
          _item.ttid = null;
        } else {
          _item.ttid = _cursor.getString(_cursorIndexOfTtid);
        }
        _item.season = _cursor.getInt(_cursorIndexOfSeason);
        _item.episode = _cursor.getInt(_cursorIndexOfEpisode);
        if (_cursor.isNull(_cursorIndexOfQuality)) {
          _item.quality = null;
        } else {
          _item.quality = _cursor.getString(_cursorIndexOfQuality);
        }
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _item.videoType = null;
        } else {
          _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfPicUrl)) {
          _item.picUrl = null;
        } else {
          _item.picUrl = _cursor.getString(_cursorIndexOfPicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSite)) {
          _item.site = null;
        } else {
          _item.site = _cursor.getString(_cursorIndexOfSite);
        }
        if (_cursor.isNull(_cursorIndexOfAcct)) {
          _item.acct = null;
        } else {
          _item.acct = _cursor.getString(_cursorIndexOfAcct);
        }
        if (_cursor.isNull(_cursorIndexOfResName)) {
          _item.resName = null;
        } else {
          _item.resName = _cursor.getString(_cursorIndexOfResName);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _item.format = null;
        } else {
          _item.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _item.extra = null;
        } else {
          _item.extra = _cursor.getString(_cursorIndexOfExtra);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeKey)) {
          _item.decodeKey = null;
        } else {
          _item.decodeKey = _cursor.getString(_cursorIndexOfDecodeKey);
        }
        _item.fileTimestamp = _cursor.getLong(_cursorIndexOfFileTimestamp);
        if (_cursor.isNull(_cursorIndexOfSavePath)) {
          _item.savePath = null;
        } else {
          _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
        }
        _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.bytesReceived = _cursor.getLong(_cursorIndexOfBytesReceived);
        _item.downloadSpeed = _cursor.getLong(_cursorIndexOfDownloadSpeed);
        _item.downloadETA = _cursor.getLong(_cursorIndexOfDownloadETA);
        _item.downloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        // Status is gathered as raw text, then converted.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.status = __statusConverter.fromJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.failedDate = _cursor.getLong(_cursorIndexOfFailedDate);
        _item.failedCount = _cursor.getInt(_cursorIndexOfFailedCount);
        _item.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _item.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          _item.displayMode = null;
        } else {
          _item.displayMode = _cursor.getString(_cursorIndexOfDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfChannelHash)) {
          _item.channelHash = null;
        } else {
          _item.channelHash = _cursor.getString(_cursorIndexOfChannelHash);
        }
        if (_cursor.isNull(_cursorIndexOfMediaPlayType)) {
          _item.mediaPlayType = null;
        } else {
          _item.mediaPlayType = _cursor.getString(_cursorIndexOfMediaPlayType);
        }
        _item.lastPlayProgress = _cursor.getLong(_cursorIndexOfLastPlayProgress);
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _item.resolution = null;
        } else {
          _item.resolution = _cursor.getString(_cursorIndexOfResolution);
        }
        if (_cursor.isNull(_cursorIndexOfAudioLang)) {
          _item.audioLang = null;
        } else {
          _item.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        }
        _item.rating = _cursor.getDouble(_cursorIndexOfRating);
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _item.genre = null;
        } else {
          _item.genre = _cursor.getString(_cursorIndexOfGenre);
        }
        // Every row is kept, unlike the single-row lookups, which keep only the first.
        _result.add(_item);
      }
      // An album with no rows gives an empty list, not null.
      return _result;
    } finally {
      // Cleanup also covers a failure partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo> getByAlbumSeasonEpisode(long albumId, int season, int episode) {
    final String _sql = "SELECT * FROM DownloadInfo WHERE albumId == ? AND season == ? AND episode == ?";
    // Three long-bound arguments: albumId, season and episode.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, season);
    _argIndex = 3;
    _statement.bindLong(_argIndex, episode);
    __db.assertNotSuspendingTransaction();
    // The query runs only after all three values are bound.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfTtid = CursorUtil.getColumnIndexOrThrow(_cursor, "ttid");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
      final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
      final int _cursorIndexOfAcct = CursorUtil.getColumnIndexOrThrow(_cursor, "acct");
      final int _cursorIndexOfResName = CursorUtil.getColumnIndexOrThrow(_cursor, "resName");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfDecodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "decodeKey");
      final int _cursorIndexOfFileTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTimestamp");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "savePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfBytesReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesReceived");
      final int _cursorIndexOfDownloadSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSpeed");
      final int _cursorIndexOfDownloadETA = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadETA");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFailedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "failedDate");
      final int _cursorIndexOfFailedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "failedCount");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
      final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
      final int _cursorIndexOfChannelHash = CursorUtil.getColumnIndexOrThrow(_cursor, "channelHash");
      final int _cursorIndexOfMediaPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPlayType");
      final int _cursorIndexOfLastPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayProgress");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      // Sized from the count of rows for this episode; often that is zero or one.
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      // Every matching row is mapped, not just the first.
      while (_cursor.moveToNext()) {
        final DownloadInfo _item;
        _item = new DownloadInfo();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _item.resourceId = null;
        } else {
          _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        // cid goes through setCid like elsewhere.
        final long _tmpCid;
        _tmpCid = _cursor.getLong(_cursorIndexOfCid);
        _item.setCid(_tmpCid);
        _item.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        if (_cursor.isNull(_cursorIndexOfTtid)) {
          _item.ttid = null;
        } else {
          _item.ttid = _cursor.getString(_cursorIndexOfTtid);
        }
        _item.season = _cursor.getInt(_cursorIndexOfSeason);
        _item.episode = _cursor.getInt(_cursorIndexOfEpisode);
        if (_cursor.isNull(_cursorIndexOfQuality)) {
          _item.quality = null;
        } else {
          _item.quality = _cursor.getString(_cursorIndexOfQuality);
        }
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _item.videoType = null;
        } else {
          _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfPicUrl)) {
          _item.picUrl = null;
        } else {
          _item.picUrl = _cursor.getString(_cursorIndexOfPicUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSite)) {
          _item.site = null;
        } else {
          _item.site = _cursor.getString(_cursorIndexOfSite);
        }
        if (_cursor.isNull(_cursorIndexOfAcct)) {
          _item.acct = null;
        } else {
          _item.acct = _cursor.getString(_cursorIndexOfAcct);
        }
        if (_cursor.isNull(_cursorIndexOfResName)) {
          _item.resName = null;
        } else {
          _item.resName = _cursor.getString(_cursorIndexOfResName);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _item.format = null;
        } else {
          _item.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _item.extra = null;
        } else {
          _item.extra = _cursor.getString(_cursorIndexOfExtra);
        }
        if (_cursor.isNull(_cursorIndexOfDecodeKey)) {
          _item.decodeKey = null;
        } else {
          _item.decodeKey = _cursor.getString(_cursorIndexOfDecodeKey);
        }
        _item.fileTimestamp = _cursor.getLong(_cursorIndexOfFileTimestamp);
        if (_cursor.isNull(_cursorIndexOfSavePath)) {
          _item.savePath = null;
        } else {
          _item.savePath = _cursor.getString(_cursorIndexOfSavePath);
        }
        _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.bytesReceived = _cursor.getLong(_cursorIndexOfBytesReceived);
        _item.downloadSpeed = _cursor.getLong(_cursorIndexOfDownloadSpeed);
        _item.downloadETA = _cursor.getLong(_cursorIndexOfDownloadETA);
        _item.downloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        // The status column is read as nullable text, then converted.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.status = __statusConverter.fromJson(_tmp);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.failedDate = _cursor.getLong(_cursorIndexOfFailedDate);
        _item.failedCount = _cursor.getInt(_cursorIndexOfFailedCount);
        _item.createDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _item.updateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        if (_cursor.isNull(_cursorIndexOfDisplayMode)) {
          _item.displayMode = null;
        } else {
          _item.displayMode = _cursor.getString(_cursorIndexOfDisplayMode);
        }
        if (_cursor.isNull(_cursorIndexOfChannelHash)) {
          _item.channelHash = null;
        } else {
          _item.channelHash = _cursor.getString(_cursorIndexOfChannelHash);
        }
        if (_cursor.isNull(_cursorIndexOfMediaPlayType)) {
          _item.mediaPlayType = null;
        } else {
          _item.mediaPlayType = _cursor.getString(_cursorIndexOfMediaPlayType);
        }
        _item.lastPlayProgress = _cursor.getLong(_cursorIndexOfLastPlayProgress);
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _item.resolution = null;
        } else {
          _item.resolution = _cursor.getString(_cursorIndexOfResolution);
        }
        if (_cursor.isNull(_cursorIndexOfAudioLang)) {
          _item.audioLang = null;
        } else {
          _item.audioLang = _cursor.getString(_cursorIndexOfAudioLang);
        }
        _item.rating = _cursor.getDouble(_cursorIndexOfRating);
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _item.genre = null;
        } else {
          _item.genre = _cursor.getString(_cursorIndexOfGenre);
        }
        // Each mapped row is appended in cursor order.
        _result.add(_item);
      }
      // No rows for that episode gives an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared delete statement. It must go back through release, which happens in the
    // finally below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Binding happens before the transaction starts; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Runs the DELETE. A failure here skips setTransactionSuccessful, so endTransaction rolls
      // back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is returned after the transaction ends and still inside finally, so it is
      // released even when execution throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateBytesAndProgress(String id, long bytes, int progress, long updateDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBytesAndProgress.acquire();
    int _argIndex = 1;
    // bytes goes to placeholder 1 and progress, an int, to placeholder 2 as a long.
    _stmt.bindLong(_argIndex, bytes);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, updateDate);
    _argIndex = 4;
    // The id binds last because it belongs to the WHERE clause, which follows the SET list.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The updated row count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the next progress write can reuse the compiled statement.
      __preparedStmtOfUpdateBytesAndProgress.release(_stmt);
    }
  }

  @Override
  public void updateProgress(String id, long speed, long bytesReceived, long eta, int progress,
      long updateDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
    int _argIndex = 1;
    // speed, bytesReceived and eta are longs bound directly to placeholders 1 to 3.
    _stmt.bindLong(_argIndex, speed);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bytesReceived);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, eta);
    _argIndex = 4;
    // progress is an int widened to long for placeholder 4.
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, updateDate);
    _argIndex = 6;
    // A null id matches no row, so the call then updates nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // One UPDATE per call, committed by the surrounding transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProgress.release(_stmt);
    }
  }

  @Override
  public void updateSpeedAndProgress(String id, long speed, int progress, long updateDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSpeedAndProgress.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, speed);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, updateDate);
    _argIndex = 4;
    // The id again goes last, to the WHERE placeholder.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Runs the UPDATE; whether any row matched is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSpeedAndProgress.release(_stmt);
    }
  }

  @Override
  public void updateChannelHash(String id, String channelHash, long updateDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChannelHash.acquire();
    int _argIndex = 1;
    // A null hash is bound as NULL rather than through bindString.
    if (channelHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelHash);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, updateDate);
    _argIndex = 3;
    // The id binds as placeholder 3 for the WHERE clause.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The change is committed only when setTransactionSuccessful follows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is returned on every path.
      __preparedStmtOfUpdateChannelHash.release(_stmt);
    }
  }

  @Override
  public void updateDecodeKey(String id, String decodeKey, long updateDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDecodeKey.acquire();
    int _argIndex = 1;
    // decodeKey is placeholder 1; a null value is bound as NULL.
    if (decodeKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, decodeKey);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, updateDate);
    _argIndex = 3;
    // A null id binds NULL and matches no row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Executes within the transaction opened just above.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDecodeKey.release(_stmt);
    }
  }

  @Override
  public void update(DownloadInfo task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle acquires the update statement, binds the 39 values, executes it and releases it.
      __updateAdapterOfDownloadInfo.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      // A failure inside handle leaves the transaction unmarked, so this rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(String id, String status, String message, long failedDate,
      int failedCount, long updateDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // A null status is stored as NULL. Neither countFinishedByAlbumSeason nor
    // countUnfinishedByAlbumSeason counts such a row afterwards.
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    // A null message is stored as NULL, which the readers return as a null field.
    if (message == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, message);
    }
    _argIndex = 3;
    // failedDate, failedCount and updateDate fill placeholders 3 to 5 in SET order.
    _stmt.bindLong(_argIndex, failedDate);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, failedCount);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, updateDate);
    _argIndex = 6;
    // The id is placeholder 6, the WHERE clause; a null id updates nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // All five columns change in one statement, so a reader never sees a new status next to an
      // old message.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, as in every other shared-statement method.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }
}
