/*
 * Implements SubInfoDao with Room and stores SubInfo rows in the SubInfo table. The constructor
 * builds four reusable statement holders on the given database: an insert-or-replace adapter, an
 * update adapter keyed on videoId, and two shared raw statements, one to delete a row and one to
 * update subtitleTotalLast. Of these, only the insertion adapter is used, and only by insert,
 * which runs the write in its own transaction on the shared database.
 */
package com.cv.media.dao.favorite;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cv.media.dao.model.SubInfo;

import java.util.Collections;
import java.util.List;

public final class SubInfoDaoImpl implements SubInfoDao {
  /**
   * Every statement holder below is built on this same instance, and insert opens and ends its
   * transactions here.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SubInfo> insertionAdapterOfSubInfo;

  private final EntityDeletionOrUpdateAdapter<SubInfo> updateAdapterOfSubInfo;

  private final SharedSQLiteStatement deleteStatement;

  private final SharedSQLiteStatement updateStatement;

  public SubInfoDaoImpl(final RoomDatabase database) {
    this.database = database;
    // OR REPLACE means a row that clashes with an existing primary key or unique value replaces
    // the old row and does not fail.
    this.insertionAdapterOfSubInfo = new EntityInsertionAdapter<SubInfo>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SubInfo` (`videoId`,`id`,`filename`,`source`,`lan`,`rating`,`timing`,`feedbackUsers`,`isPriority`,`fileCharset`,`extra`,`timeOffset`,`defaultTextSize`,`defaultTextColor`,`subtitleOn`,`subtitleTotalLast`,`checksum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SubInfo entity) {
        // Each nullable String column binds SQL NULL when its field is null; indexes 1 to 17
        // follow the column order in the query above, so a new column needs a change in both
        // places.
        if (entity.videoId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.videoId);
        }
        if (entity.id == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.id);
        }
        if (entity.filename == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.filename);
        }
        if (entity.source == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.source);
        }
        if (entity.lan == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.lan);
        }
        // Primitive numeric fields bind directly: rating and timing as REAL, feedbackUsers as
        // INTEGER.
        statement.bindDouble(6, entity.rating);
        statement.bindDouble(7, entity.timing);
        statement.bindLong(8, entity.feedbackUsers);
        // SQLite has no boolean type, so each flag is stored as 1 or 0; isPriority true binds 1.
        final int _tmp = entity.isPriority ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.fileCharset == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.fileCharset);
        }
        if (entity.extra == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.extra);
        }
        // timeOffset binds as REAL, the text size, colour and checksum as INTEGER.
        statement.bindDouble(12, entity.timeOffset);
        statement.bindLong(13, entity.defaultTextSize);
        statement.bindLong(14, entity.defaultTextColor);
        final int _tmp_1 = entity.subtitleOn ? 1 : 0;
        statement.bindLong(15, _tmp_1);
        final int _tmp_2 = entity.subtitleTotalLast ? 1 : 0;
        statement.bindLong(16, _tmp_2);
        statement.bindLong(17, entity.checksum);
      }
    };
    // Sets all 17 columns, including videoId itself, on the row whose videoId matches.
    this.updateAdapterOfSubInfo = new EntityDeletionOrUpdateAdapter<SubInfo>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `SubInfo` SET `videoId` = ?,`id` = ?,`filename` = ?,`source` = ?,`lan` = ?,`rating` = ?,`timing` = ?,`feedbackUsers` = ?,`isPriority` = ?,`fileCharset` = ?,`extra` = ?,`timeOffset` = ?,`defaultTextSize` = ?,`defaultTextColor` = ?,`subtitleOn` = ?,`subtitleTotalLast` = ?,`checksum` = ? WHERE `videoId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SubInfo entity) {
        if (entity.videoId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.videoId);
        }
        if (entity.id == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.id);
        }
        if (entity.filename == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.filename);
        }
        if (entity.source == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.source);
        }
        if (entity.lan == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.lan);
        }
        statement.bindDouble(6, entity.rating);
        statement.bindDouble(7, entity.timing);
        statement.bindLong(8, entity.feedbackUsers);
        final int _tmp = entity.isPriority ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.fileCharset == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.fileCharset);
        }
        if (entity.extra == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.extra);
        }
        statement.bindDouble(12, entity.timeOffset);
        statement.bindLong(13, entity.defaultTextSize);
        statement.bindLong(14, entity.defaultTextColor);
        final int _tmp_1 = entity.subtitleOn ? 1 : 0;
        statement.bindLong(15, _tmp_1);
        final int _tmp_2 = entity.subtitleTotalLast ? 1 : 0;
        statement.bindLong(16, _tmp_2);
        statement.bindLong(17, entity.checksum);
        // Parameter 18 is the WHERE value, taken from the same videoId; a null videoId binds NULL,
        // and videoId = NULL matches no row.
        if (entity.videoId == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.videoId);
        }
      }
    };
    // SharedSQLiteStatement compiles its query once and reuses it; the single placeholder is the
    // videoId of the row to delete.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM SubInfo WHERE videoId == ?";
      }
    };
    // The first placeholder is the new subtitleTotalLast value and the second is the videoId to
    // match.
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE SubInfo SET subtitleTotalLast = ? WHERE videoId == ?";
      }
    };
  }

  /**
   * Returns an empty list because every SubInfo field binds to a SQLite type directly, as the bind
   * methods show.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final SubInfo cueInfo) {
    // Fails fast when called inside a coroutine-based Room transaction, where this blocking
    // transaction is not allowed.
    this.database.assertNotSuspendingTransaction();
    // The insert commits only after setTransactionSuccessful; if insert throws, endTransaction in
    // the finally block rolls the write back and closes the transaction.
    this.database.beginTransaction();
    try {
      this.insertionAdapterOfSubInfo.insert(cueInfo);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
