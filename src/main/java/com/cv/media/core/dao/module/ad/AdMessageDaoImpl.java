/*
 * Stores and reads AdMessage rows through Room on the calling thread. The constructor builds one
 * insert adapter and one shared delete statement on the given database. Each read binds its
 * argument, checks that it is not inside a suspending transaction, maps every cursor row onto a
 * new AdMessage by column name, and closes the cursor and releases the query in finally. insert
 * and deleteByHostId each run their write in a transaction of its own, so a failure rolls that
 * write back.
 */
package com.cv.media.core.dao.module.ad;

import com.cv.media.dao.model.AdMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements FavoriteDao, and every one of its methods works on the AdMessage table.
 */
public final class AdMessageDaoImpl implements FavoriteDao {
  /**
   * All queries, statements and transactions in this class go through this one database, so an
   * instance stays tied to the database it was built with.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Built once here and reused by every insert call; it supplies the SQL and binds the fields of
   * each AdMessage.
   */
  private final androidx.room.EntityInsertionAdapter<AdMessage> __insertionAdapterOfAdMessage;

  /**
   * Compiled once and handed out by acquire, so each use in deleteByHostId must give it back with
   * release, which happens in finally.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteByHostId;

  public AdMessageDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdMessage = new androidx.room.EntityInsertionAdapter<AdMessage>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the existing row is replaced instead of the insert failing. The
        // five placeholders are filled by position in bind below, so the column order here and the
        // bind order must match.
        return "INSERT OR REPLACE INTO `AdMessage` (`hostId`,`updateState`,`updateTime`,`imagePath`,`level`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, AdMessage value) {
        // bindString does not take null, so each String field is bound as SQL NULL when it is
        // null.
        if (value.getHostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHostId());
        }
        if (value.getUpdateState() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUpdateState());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUpdateTime());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImagePath());
        }
        // level is a primitive int, so there is no null branch, and it is widened to long for
        // binding.
        stmt.bindLong(5, value.getLevel());
      }
    };
    this.__preparedStmtOfDeleteByHostId = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null hostId bound, the test becomes hostId == NULL, which is never true in SQL,
        // so deleting by null removes no rows.
        final String _query = "DELETE FROM AdMessage WHERE hostId == ?";
        return _query;
      }
    };
  }

  /**
   * Returns the shared immutable empty list; adding to it throws UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public List<AdMessage> getByUpdateState(String updateState) {
    // The highest level comes first, the reverse of getAll; rows with equal level come back in no
    // guaranteed order.
    final String _sql = "SELECT * FROM AdMessage WHERE updateState == ? ORDER BY level DESC";
    // Takes a pooled query object sized for one argument; release in finally returns it to the
    // pool.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The same NULL rule as the delete holds here: a null updateState matches no row and yields an
    // empty list.
    if (updateState == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, updateState);
    }
    // Room throws here if this blocking call is made while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found once by name before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfHostId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hostId");
      final int _cursorIndexOfUpdateState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfImagePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfLevel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      // The list is sized from the row count; with no rows the method returns an empty list, never
      // null.
      final List<AdMessage> _result = new ArrayList<AdMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AdMessage _item;
        _item = new AdMessage();
        final String _tmpHostId;
        if (_cursor.isNull(_cursorIndexOfHostId)) {
          _tmpHostId = null;
        } else {
          _tmpHostId = _cursor.getString(_cursorIndexOfHostId);
        }
        _item.setHostId(_tmpHostId);
        final String _tmpUpdateState;
        if (_cursor.isNull(_cursorIndexOfUpdateState)) {
          _tmpUpdateState = null;
        } else {
          _tmpUpdateState = _cursor.getString(_cursorIndexOfUpdateState);
        }
        _item.setUpdateState(_tmpUpdateState);
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        _item.setImagePath(_tmpImagePath);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByHostId(String hostId) {
    // The check runs before the shared statement is acquired, so a failed check leaves nothing to
    // release.
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByHostId.acquire();
    int _argIndex = 1;
    if (hostId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hostId);
    }
    // The argument is bound before the transaction opens. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByHostId.release(_stmt);
    }
  }

  @Override
  public List<AdMessage> getAll() {
    // The lowest level comes first, the reverse of getByUpdateState; the query takes no arguments,
    // so it is acquired with a count of 0.
    final String _sql = "SELECT * FROM AdMessage ORDER BY level ASC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHostId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hostId");
      final int _cursorIndexOfUpdateState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfImagePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfLevel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final List<AdMessage> _result = new ArrayList<AdMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AdMessage _item;
        _item = new AdMessage();
        final String _tmpHostId;
        if (_cursor.isNull(_cursorIndexOfHostId)) {
          _tmpHostId = null;
        } else {
          _tmpHostId = _cursor.getString(_cursorIndexOfHostId);
        }
        _item.setHostId(_tmpHostId);
        final String _tmpUpdateState;
        if (_cursor.isNull(_cursorIndexOfUpdateState)) {
          _tmpUpdateState = null;
        } else {
          _tmpUpdateState = _cursor.getString(_cursorIndexOfUpdateState);
        }
        _item.setUpdateState(_tmpUpdateState);
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        _item.setImagePath(_tmpImagePath);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdMessage getByHostId(String hostId) {
    final String _sql = "SELECT * FROM AdMessage WHERE hostId == ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hostId matches no row, so the method returns null.
    if (hostId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hostId);
    }
    __db.assertNotSuspendingTransaction();
    final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHostId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hostId");
      final int _cursorIndexOfUpdateState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updateState");
      final int _cursorIndexOfUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfImagePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfLevel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final AdMessage _result;
      // Only the first row is read: if several rows share this hostId the rest are ignored, and
      // with no row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new AdMessage();
        final String _tmpHostId;
        if (_cursor.isNull(_cursorIndexOfHostId)) {
          _tmpHostId = null;
        } else {
          _tmpHostId = _cursor.getString(_cursorIndexOfHostId);
        }
        _result.setHostId(_tmpHostId);
        final String _tmpUpdateState;
        if (_cursor.isNull(_cursorIndexOfUpdateState)) {
          _tmpUpdateState = null;
        } else {
          _tmpUpdateState = _cursor.getString(_cursorIndexOfUpdateState);
        }
        _result.setUpdateState(_tmpUpdateState);
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        _result.setImagePath(_tmpImagePath);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _result.setLevel(_tmpLevel);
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
  public void insert(AdMessage adMessage) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdMessage.insert(adMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
