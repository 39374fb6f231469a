/*
 * Defines, opens and validates a Room SQLite schema of nine tables, and hands out lazily built DAO
 * implementations bound to this database. Room calls createOpenHelper with its configuration. The
 * RoomOpenHelper delegate built there creates every table for a new file, drops them on
 * destructive migration, and checks each live table against an expected column map before the
 * schema is accepted. When the file opens, onOpen stores the handle and starts the invalidation
 * tracker, whose table list names the same nine tables. Each of the five DAO getters builds its
 * implementation on first call and returns that same object on later calls.
 */
package com.cv.mobile.c.dao;

import android.content.Context;


import e.d.b.b.c.AdMessageDao;
import e.d.b.b.c.AdMessageDao_Impl;
import e.d.b.b.c.AlbumDao;
import e.d.b.b.c.CollectionDao;
import e.d.b.b.c.DownloadInfoDao;
import e.d.b.b.c.DownloadInfoDao_Impl;
import e.d.b.b.c.EpisodeDao;
import e.d.b.b.c.HistoryAlbumDao;
import e.d.b.b.c.HistoryAlbumDao_Impl;
import e.d.b.b.c.PlayPositionDao;
import e.d.b.b.c.PlayPositionDao_Impl;
import e.d.b.b.c.SettingsDao;
import e.d.b.b.c.SubInfoDao;
import e.d.b.b.c.SubInfoDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;

/**
 * Concrete database class. PublicDatabase declares the DAO getters overridden below. The inherited
 * mCallbacks, mDatabase and internalInitInvalidationTracker used by the delegate come from Room's
 * base database class.
 */
public final class PublicDatabase_Impl extends PublicDatabase {
  /**
   * Cached DAO, null until getCollectionDao first runs. It is volatile so that a thread reading it
   * outside the lock in the getter sees a fully constructed object published by another thread,
   * not a partly built one.
   */
  public volatile DownloadInfoDao _downloadInfoDao;

  /**
   * Cached DAO built by getSettingsDao. It is volatile for the same unlocked read in that getter,
   * and stays null until the first call.
   */
  public volatile HistoryAlbumDao _historyAlbumDao;

  /**
   * Cached DAO built by getAlbumDao. It is volatile because the getter's first null check runs
   * without holding the lock.
   */
  public volatile AdMessageDao _adMessageDao;

  /**
   * Cached DAO built by getEpisodeDao. It is null until first use, and volatile for the unlocked
   * fast path in the getter.
   */
  public volatile SubInfoDao _subInfoDao;

  /**
   * Cached DAO built by getHistoryDao. It is volatile so that the unlocked read in the getter sees
   * a completely constructed instance.
   */
  public volatile PlayPositionDao _playPositionDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty shadow-table map: the schema declares no full-text search tables, so no table name
    // needs to be redirected to another.
    HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    // Empty view map: no database views are created, so there are no views whose underlying tables
    // need to be watched.
    HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // Lists exactly the nine tables created in createAllTables, in the same order.
    // room_master_table is left out, so writes to it notify no observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DownloadInfo","SubInfo","AdMessage","Message","HistoryAlbum","FavoriteAlbum","WatchListAlbum","PlayPosition","MetaStatusDo");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version. The two hash strings after the delegate
    // are what RoomOpenHelper compares with the hash stored in room_master_table to decide whether
    // an existing file has this schema. The first equals the value that createAllTables inserts,
    // so a file created here matches on its next open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // DownloadInfo has 46 columns and uses id as a TEXT primary key declared NOT NULL. Each
        // INTEGER NOT NULL column must always receive a value, while the TEXT columns and rating
        // accept null. Any change here must be mirrored in _columnsDownloadInfo in
        // onValidateSchema, or validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadInfo` (`id` TEXT NOT NULL, `type` TEXT, `resourceId` TEXT, `albumId` INTEGER NOT NULL, `ttid` TEXT, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `quality` TEXT, `videoType` TEXT, `videoSourceType` TEXT, `title` TEXT, `picUrl` TEXT, `cid` TEXT, `site` TEXT, `acct` TEXT, `resName` TEXT, `format` TEXT, `extra` TEXT, `decodeKey` TEXT, `fileTimestamp` INTEGER NOT NULL, `userType` TEXT, `exclusiveMode` INTEGER NOT NULL, `savePath` TEXT, `fileSize` INTEGER NOT NULL, `localFileSize` INTEGER NOT NULL, `bytesReceived` INTEGER NOT NULL, `downloadSpeed` INTEGER NOT NULL, `downloadETA` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL, `status` TEXT, `message` TEXT, `failedDate` INTEGER NOT NULL, `failedCount` INTEGER NOT NULL, `createDate` INTEGER NOT NULL, `updateDate` INTEGER NOT NULL, `btMagnetUri` TEXT, `btInfoHash` TEXT, `btSeedUrl` TEXT, `btSeeders` TEXT, `displayMode` TEXT, `channelHash` TEXT, `mediaPlayType` TEXT, `rating` REAL, `viewedAll` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `resolution` TEXT, PRIMARY KEY(`id`))");
        // SubInfo is keyed by videoId as TEXT, so it holds at most one row per videoId. Its REAL
        // columns rating, timing and timeOffset are NOT NULL, unlike the rating column of
        // DownloadInfo.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubInfo` (`videoId` TEXT NOT NULL, `id` TEXT, `filename` TEXT, `source` TEXT, `lan` TEXT, `rating` REAL NOT NULL, `timing` REAL NOT NULL, `feedbackUsers` INTEGER NOT NULL, `isPriority` INTEGER NOT NULL, `fileCharset` TEXT, `extra` TEXT, `timeOffset` REAL NOT NULL, `defaultTextSize` INTEGER NOT NULL, `defaultTextColor` INTEGER NOT NULL, `subtitleOn` INTEGER NOT NULL, `subtitleTotalLast` INTEGER NOT NULL, `checksum` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        // AdMessage is keyed by hostId, so a second insert with the same hostId conflicts with the
        // existing row. level is the only column that must be non-null apart from the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdMessage` (`hostId` TEXT NOT NULL, `updateState` TEXT, `updateTime` TEXT, `imagePath` TEXT, `level` INTEGER NOT NULL, PRIMARY KEY(`hostId`))");
        // msgId is INTEGER PRIMARY KEY without NOT NULL. In SQLite this makes it an alias of the
        // rowid, so an insert with a null msgId is given the next row id. Every other column,
        // including the integer ones, accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`msgId` INTEGER, `title` TEXT, `msgType` INTEGER, `msgLanguage` INTEGER, `bizType` INTEGER, `digest` TEXT, `createTime` TEXT, `expiredDate` TEXT, `status` INTEGER, `rank` INTEGER, PRIMARY KEY(`msgId`))");
        // id comes last and is AUTOINCREMENT, so SQLite assigns ids that never reuse the ids of
        // deleted rows. metaId is not a key here, so the same metaId can appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryAlbum` (`metaId` INTEGER NOT NULL, `vid` TEXT, `title` TEXT, `poster` TEXT, `backdrop` TEXT, `rating` REAL NOT NULL, `linked` INTEGER NOT NULL, `releaseDate` TEXT, `lastAirDate` TEXT, `metaId2` TEXT, `logo` TEXT, `logo2` TEXT, `backgroundImage` TEXT, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `did` TEXT, `accountType` INTEGER NOT NULL, `sortNo` INTEGER NOT NULL, `episodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `imdbId` TEXT, `tmdbId` TEXT, `duration` INTEGER NOT NULL, `collectionTime` INTEGER NOT NULL, `playedTime` INTEGER NOT NULL, `linkedDate` TEXT, `played` INTEGER NOT NULL, `videoType` TEXT, `addTime` INTEGER NOT NULL, `runtime` INTEGER NOT NULL, `viewedAll` INTEGER NOT NULL, `viewedFormat` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // FavoriteAlbum repeats the HistoryAlbum column list exactly. A change to one of the album
        // tables must be made separately in each one, both here and in its validation map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteAlbum` (`metaId` INTEGER NOT NULL, `vid` TEXT, `title` TEXT, `poster` TEXT, `backdrop` TEXT, `rating` REAL NOT NULL, `linked` INTEGER NOT NULL, `releaseDate` TEXT, `lastAirDate` TEXT, `metaId2` TEXT, `logo` TEXT, `logo2` TEXT, `backgroundImage` TEXT, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `did` TEXT, `accountType` INTEGER NOT NULL, `sortNo` INTEGER NOT NULL, `episodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `imdbId` TEXT, `tmdbId` TEXT, `duration` INTEGER NOT NULL, `collectionTime` INTEGER NOT NULL, `playedTime` INTEGER NOT NULL, `linkedDate` TEXT, `played` INTEGER NOT NULL, `videoType` TEXT, `addTime` INTEGER NOT NULL, `runtime` INTEGER NOT NULL, `viewedAll` INTEGER NOT NULL, `viewedFormat` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // WatchListAlbum uses the same 35-column layout and autoincrement id as the other two
        // album tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchListAlbum` (`metaId` INTEGER NOT NULL, `vid` TEXT, `title` TEXT, `poster` TEXT, `backdrop` TEXT, `rating` REAL NOT NULL, `linked` INTEGER NOT NULL, `releaseDate` TEXT, `lastAirDate` TEXT, `metaId2` TEXT, `logo` TEXT, `logo2` TEXT, `backgroundImage` TEXT, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `did` TEXT, `accountType` INTEGER NOT NULL, `sortNo` INTEGER NOT NULL, `episodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `imdbId` TEXT, `tmdbId` TEXT, `duration` INTEGER NOT NULL, `collectionTime` INTEGER NOT NULL, `playedTime` INTEGER NOT NULL, `linkedDate` TEXT, `played` INTEGER NOT NULL, `videoType` TEXT, `addTime` INTEGER NOT NULL, `runtime` INTEGER NOT NULL, `viewedAll` INTEGER NOT NULL, `viewedFormat` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // PlayPosition is keyed by metaId alone, so accountId and subAccountId play no part in
        // uniqueness. A second row for the same metaId conflicts with the first, whatever its
        // account values are.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlayPosition` (`metaId` INTEGER NOT NULL, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`metaId`))");
        // MetaStatusDo is keyed by videoId as INTEGER NOT NULL. The backquotes let the
        // keyword-like name `like` stand as a column name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MetaStatusDo` (`videoId` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `resId` TEXT, `playSeason` INTEGER NOT NULL, `playEpisode` INTEGER NOT NULL, `favor` INTEGER NOT NULL, `history` INTEGER NOT NULL, `watch` INTEGER NOT NULL, `like` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        // room_master_table holds the schema identity hash. It is created last and is not part of
        // the invalidation tracker's table list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps a single row. If this runs again after a
        // destructive migration, the stored hash is overwritten instead of a second row being
        // added.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ff732710be30505d834f2bad74e629d2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop succeed even if an older file never had this table.
        _db.execSQL("DROP TABLE IF EXISTS `DownloadInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `SubInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `AdMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `HistoryAlbum`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteAlbum`");
        _db.execSQL("DROP TABLE IF EXISTS `WatchListAlbum`");
        _db.execSQL("DROP TABLE IF EXISTS `PlayPosition`");
        _db.execSQL("DROP TABLE IF EXISTS `MetaStatusDo`");
        // mCallbacks may be null, so it is checked before the loop. Each callback in the list
        // learns of the data loss only after every table has been dropped.
        if (mCallbacks != null) {
          // The size is read once before the loop and the list is walked by index, so no iterator
          // is allocated.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The same null guard as in dropAllTables: if no callbacks are present, the method does
        // nothing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is set up and before the callbacks run, so
        // anything they trigger through this database already finds the open connection.
        mDatabase = _db;
        // Sets up the tracker's bookkeeping on this connection, so writes to the nine tracked
        // tables are recorded from now on. Change notices for observers depend on this call having
        // run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized to the 46 columns put below: 46 rounds up to a 64-slot table with a resize
        // threshold of 48, so the map never resizes while it is filled.
        final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<String, TableInfo.Column>(46);
        // The arguments are the column name, declared type, NOT NULL flag, position in the primary
        // key (1 for the first key column, 0 when the column is not part of the key), default
        // value (none here) and a final marker for where the definition came from. For id this
        // gives TEXT, NOT NULL, key position 1, matching PRIMARY KEY(`id`).
        _columnsDownloadInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDownloadInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("resourceId", new TableInfo.Column("resourceId", "TEXT", false, 0, null, 1));
        // albumId is expected to be NOT NULL, as its INTEGER NOT NULL declaration in
        // createAllTables states. Changing nullability in only one of the two places breaks
        // validation.
        _columnsDownloadInfo.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("ttid", new TableInfo.Column("ttid", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("season", new TableInfo.Column("season", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("videoSourceType", new TableInfo.Column("videoSourceType", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("cid", new TableInfo.Column("cid", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("site", new TableInfo.Column("site", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("acct", new TableInfo.Column("acct", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("resName", new TableInfo.Column("resName", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("decodeKey", new TableInfo.Column("decodeKey", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("fileTimestamp", new TableInfo.Column("fileTimestamp", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("userType", new TableInfo.Column("userType", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("exclusiveMode", new TableInfo.Column("exclusiveMode", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("savePath", new TableInfo.Column("savePath", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("localFileSize", new TableInfo.Column("localFileSize", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("bytesReceived", new TableInfo.Column("bytesReceived", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("downloadSpeed", new TableInfo.Column("downloadSpeed", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("downloadETA", new TableInfo.Column("downloadETA", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("downloadProgress", new TableInfo.Column("downloadProgress", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("failedDate", new TableInfo.Column("failedDate", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("failedCount", new TableInfo.Column("failedCount", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("createDate", new TableInfo.Column("createDate", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("btMagnetUri", new TableInfo.Column("btMagnetUri", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("btInfoHash", new TableInfo.Column("btInfoHash", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("btSeedUrl", new TableInfo.Column("btSeedUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("btSeeders", new TableInfo.Column("btSeeders", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("displayMode", new TableInfo.Column("displayMode", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("channelHash", new TableInfo.Column("channelHash", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("mediaPlayType", new TableInfo.Column("mediaPlayType", "TEXT", false, 0, null, 1));
        // rating has a false NOT NULL flag here, matching its bare REAL declaration. This is the
        // only REAL column in DownloadInfo.
        _columnsDownloadInfo.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, 1));
        _columnsDownloadInfo.put("viewedAll", new TableInfo.Column("viewedAll", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are declared for this table, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<TableInfo.Index>(0);
        // Expected description built only from the maps above. Its name must equal the table name
        // used in createAllTables.
        final TableInfo _infoDownloadInfo = new TableInfo("DownloadInfo", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
        // Reads the column, foreign key and index details that the live database reports for this
        // table. If the table is missing, the read finds no columns, so the comparison that
        // follows fails.
        final TableInfo _existingDownloadInfo = TableInfo.read(_db, "DownloadInfo");
        // Any difference in a column's type, nullability or key position, or an extra or missing
        // column, makes the whole table fail validation.
        if (! _infoDownloadInfo.equals(_existingDownloadInfo)) {
          // The message names the table and its model class, then prints the expected and found
          // shapes one after the other, so the differing column can be found by comparing the two.
          return new RoomOpenHelper.ValidationResult(false, "DownloadInfo(com.cv.mobile.c.dao.model.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownloadInfo + "\n"
                  + " Found:\n" + _existingDownloadInfo);
        }
        // 17 columns, so the capacity of 17 becomes a 32-slot table with a threshold of 24 and no
        // resizing.
        final HashMap<String, TableInfo.Column> _columnsSubInfo = new HashMap<String, TableInfo.Column>(17);
        // videoId is key position 1 and NOT NULL, matching PRIMARY KEY(`videoId`) with TEXT NOT
        // NULL.
        _columnsSubInfo.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, 1));
        _columnsSubInfo.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("lan", new TableInfo.Column("lan", "TEXT", false, 0, null, 1));
        // rating is NOT NULL here (true), unlike rating in DownloadInfo, matching its REAL NOT
        // NULL declaration in SubInfo.
        _columnsSubInfo.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, 1));
        _columnsSubInfo.put("timing", new TableInfo.Column("timing", "REAL", true, 0, null, 1));
        _columnsSubInfo.put("feedbackUsers", new TableInfo.Column("feedbackUsers", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("isPriority", new TableInfo.Column("isPriority", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("fileCharset", new TableInfo.Column("fileCharset", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("timeOffset", new TableInfo.Column("timeOffset", "REAL", true, 0, null, 1));
        _columnsSubInfo.put("defaultTextSize", new TableInfo.Column("defaultTextSize", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("defaultTextColor", new TableInfo.Column("defaultTextColor", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("subtitleOn", new TableInfo.Column("subtitleOn", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("subtitleTotalLast", new TableInfo.Column("subtitleTotalLast", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("checksum", new TableInfo.Column("checksum", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubInfo = new TableInfo("SubInfo", _columnsSubInfo, _foreignKeysSubInfo, _indicesSubInfo);
        final TableInfo _existingSubInfo = TableInfo.read(_db, "SubInfo");
        if (! _infoSubInfo.equals(_existingSubInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "SubInfo(com.cv.mobile.c.dao.model.SubInfo).\n"
                  + " Expected:\n" + _infoSubInfo + "\n"
                  + " Found:\n" + _existingSubInfo);
        }
        // AdMessage checks five columns; hostId is the only key column.
        final HashMap<String, TableInfo.Column> _columnsAdMessage = new HashMap<String, TableInfo.Column>(5);
        _columnsAdMessage.put("hostId", new TableInfo.Column("hostId", "TEXT", true, 1, null, 1));
        _columnsAdMessage.put("updateState", new TableInfo.Column("updateState", "TEXT", false, 0, null, 1));
        _columnsAdMessage.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
        _columnsAdMessage.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, 1));
        _columnsAdMessage.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdMessage = new TableInfo("AdMessage", _columnsAdMessage, _foreignKeysAdMessage, _indicesAdMessage);
        final TableInfo _existingAdMessage = TableInfo.read(_db, "AdMessage");
        if (! _infoAdMessage.equals(_existingAdMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "AdMessage(com.cv.mobile.c.dao.model.AdMessage).\n"
                  + " Expected:\n" + _infoAdMessage + "\n"
                  + " Found:\n" + _existingAdMessage);
        }
        // Message checks ten columns, and every one of them has a false NOT NULL flag.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(10);
        // msgId has a false NOT NULL flag yet key position 1, mirroring the SQL where msgId is
        // INTEGER PRIMARY KEY without NOT NULL. Declaring it NOT NULL in only one place would fail
        // validation.
        _columnsMessage.put("msgId", new TableInfo.Column("msgId", "INTEGER", false, 1, null, 1));
        _columnsMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsMessage.put("msgType", new TableInfo.Column("msgType", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("msgLanguage", new TableInfo.Column("msgLanguage", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("bizType", new TableInfo.Column("bizType", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("digest", new TableInfo.Column("digest", "TEXT", false, 0, null, 1));
        _columnsMessage.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, 1));
        _columnsMessage.put("expiredDate", new TableInfo.Column("expiredDate", "TEXT", false, 0, null, 1));
        _columnsMessage.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("rank", new TableInfo.Column("rank", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "Message(com.cv.mobile.c.dao.model.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // HistoryAlbum checks 35 columns. The map is keyed by name, so putting id last does not
        // matter to the comparison.
        final HashMap<String, TableInfo.Column> _columnsHistoryAlbum = new HashMap<String, TableInfo.Column>(35);
        // metaId is NOT NULL but has key position 0, since the key of this table is id.
        _columnsHistoryAlbum.put("metaId", new TableInfo.Column("metaId", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("backdrop", new TableInfo.Column("backdrop", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, 1));
        _columnsHistoryAlbum.put("linked", new TableInfo.Column("linked", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("lastAirDate", new TableInfo.Column("lastAirDate", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("metaId2", new TableInfo.Column("metaId2", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("logo2", new TableInfo.Column("logo2", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("backgroundImage", new TableInfo.Column("backgroundImage", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("subAccountId", new TableInfo.Column("subAccountId", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("sortNo", new TableInfo.Column("sortNo", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("episodeNo", new TableInfo.Column("episodeNo", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("seasonNo", new TableInfo.Column("seasonNo", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("imdbId", new TableInfo.Column("imdbId", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("tmdbId", new TableInfo.Column("tmdbId", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("collectionTime", new TableInfo.Column("collectionTime", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("playedTime", new TableInfo.Column("playedTime", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("linkedDate", new TableInfo.Column("linkedDate", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("played", new TableInfo.Column("played", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("runtime", new TableInfo.Column("runtime", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("viewedAll", new TableInfo.Column("viewedAll", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("viewedFormat", new TableInfo.Column("viewedFormat", "TEXT", false, 0, null, 1));
        // id is key position 1 and NOT NULL, as declared by INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL. AUTOINCREMENT itself is not part of the column description checked here.
        _columnsHistoryAlbum.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryAlbum = new TableInfo("HistoryAlbum", _columnsHistoryAlbum, _foreignKeysHistoryAlbum, _indicesHistoryAlbum);
        final TableInfo _existingHistoryAlbum = TableInfo.read(_db, "HistoryAlbum");
        if (! _infoHistoryAlbum.equals(_existingHistoryAlbum)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryAlbum(com.cv.mobile.c.dao.model.HistoryAlbum).\n"
                  + " Expected:\n" + _infoHistoryAlbum + "\n"
                  + " Found:\n" + _existingHistoryAlbum);
        }
        // FavoriteAlbum expects exactly the HistoryAlbum column set, but it is read and compared
        // on its own. A mismatch here is reported only after HistoryAlbum has passed.
        final HashMap<String, TableInfo.Column> _columnsFavoriteAlbum = new HashMap<String, TableInfo.Column>(35);
        _columnsFavoriteAlbum.put("metaId", new TableInfo.Column("metaId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("backdrop", new TableInfo.Column("backdrop", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, 1));
        _columnsFavoriteAlbum.put("linked", new TableInfo.Column("linked", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("lastAirDate", new TableInfo.Column("lastAirDate", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("metaId2", new TableInfo.Column("metaId2", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("logo2", new TableInfo.Column("logo2", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("backgroundImage", new TableInfo.Column("backgroundImage", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("subAccountId", new TableInfo.Column("subAccountId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("sortNo", new TableInfo.Column("sortNo", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("episodeNo", new TableInfo.Column("episodeNo", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("seasonNo", new TableInfo.Column("seasonNo", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("imdbId", new TableInfo.Column("imdbId", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("tmdbId", new TableInfo.Column("tmdbId", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("collectionTime", new TableInfo.Column("collectionTime", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("playedTime", new TableInfo.Column("playedTime", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("linkedDate", new TableInfo.Column("linkedDate", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("played", new TableInfo.Column("played", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("runtime", new TableInfo.Column("runtime", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("viewedAll", new TableInfo.Column("viewedAll", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("viewedFormat", new TableInfo.Column("viewedFormat", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteAlbum = new TableInfo("FavoriteAlbum", _columnsFavoriteAlbum, _foreignKeysFavoriteAlbum, _indicesFavoriteAlbum);
        final TableInfo _existingFavoriteAlbum = TableInfo.read(_db, "FavoriteAlbum");
        if (! _infoFavoriteAlbum.equals(_existingFavoriteAlbum)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteAlbum(com.cv.mobile.c.dao.model.FavoriteAlbum).\n"
                  + " Expected:\n" + _infoFavoriteAlbum + "\n"
                  + " Found:\n" + _existingFavoriteAlbum);
        }
        // WatchListAlbum is the last of the three identical album layouts and is checked
        // independently under its own name.
        final HashMap<String, TableInfo.Column> _columnsWatchListAlbum = new HashMap<String, TableInfo.Column>(35);
        _columnsWatchListAlbum.put("metaId", new TableInfo.Column("metaId", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("backdrop", new TableInfo.Column("backdrop", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, 1));
        _columnsWatchListAlbum.put("linked", new TableInfo.Column("linked", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("lastAirDate", new TableInfo.Column("lastAirDate", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("metaId2", new TableInfo.Column("metaId2", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("logo2", new TableInfo.Column("logo2", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("backgroundImage", new TableInfo.Column("backgroundImage", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("subAccountId", new TableInfo.Column("subAccountId", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("sortNo", new TableInfo.Column("sortNo", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("episodeNo", new TableInfo.Column("episodeNo", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("seasonNo", new TableInfo.Column("seasonNo", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("imdbId", new TableInfo.Column("imdbId", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("tmdbId", new TableInfo.Column("tmdbId", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("collectionTime", new TableInfo.Column("collectionTime", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("playedTime", new TableInfo.Column("playedTime", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("linkedDate", new TableInfo.Column("linkedDate", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("played", new TableInfo.Column("played", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("runtime", new TableInfo.Column("runtime", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("viewedAll", new TableInfo.Column("viewedAll", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("viewedFormat", new TableInfo.Column("viewedFormat", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchListAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchListAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchListAlbum = new TableInfo("WatchListAlbum", _columnsWatchListAlbum, _foreignKeysWatchListAlbum, _indicesWatchListAlbum);
        final TableInfo _existingWatchListAlbum = TableInfo.read(_db, "WatchListAlbum");
        if (! _infoWatchListAlbum.equals(_existingWatchListAlbum)) {
          return new RoomOpenHelper.ValidationResult(false, "WatchListAlbum(com.cv.mobile.c.dao.model.WatchListAlbum).\n"
                  + " Expected:\n" + _infoWatchListAlbum + "\n"
                  + " Found:\n" + _existingWatchListAlbum);
        }
        // PlayPosition checks five columns, all NOT NULL. metaId is the only key column.
        final HashMap<String, TableInfo.Column> _columnsPlayPosition = new HashMap<String, TableInfo.Column>(5);
        _columnsPlayPosition.put("metaId", new TableInfo.Column("metaId", "INTEGER", true, 1, null, 1));
        _columnsPlayPosition.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0, null, 1));
        _columnsPlayPosition.put("subAccountId", new TableInfo.Column("subAccountId", "INTEGER", true, 0, null, 1));
        _columnsPlayPosition.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsPlayPosition.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayPosition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayPosition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayPosition = new TableInfo("PlayPosition", _columnsPlayPosition, _foreignKeysPlayPosition, _indicesPlayPosition);
        final TableInfo _existingPlayPosition = TableInfo.read(_db, "PlayPosition");
        if (! _infoPlayPosition.equals(_existingPlayPosition)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayPosition(com.cv.mobile.c.dao.model.PlayPosition).\n"
                  + " Expected:\n" + _infoPlayPosition + "\n"
                  + " Found:\n" + _existingPlayPosition);
        }
        // MetaStatusDo checks nine columns; videoId is the single key column.
        final HashMap<String, TableInfo.Column> _columnsMetaStatusDo = new HashMap<String, TableInfo.Column>(9);
        _columnsMetaStatusDo.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 1, null, 1));
        _columnsMetaStatusDo.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("resId", new TableInfo.Column("resId", "TEXT", false, 0, null, 1));
        _columnsMetaStatusDo.put("playSeason", new TableInfo.Column("playSeason", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("playEpisode", new TableInfo.Column("playEpisode", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("favor", new TableInfo.Column("favor", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("history", new TableInfo.Column("history", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("watch", new TableInfo.Column("watch", "INTEGER", true, 0, null, 1));
        // In the SQL, like needs backquotes because it is a keyword. Here it is a plain map key
        // and column name.
        _columnsMetaStatusDo.put("like", new TableInfo.Column("like", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetaStatusDo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetaStatusDo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetaStatusDo = new TableInfo("MetaStatusDo", _columnsMetaStatusDo, _foreignKeysMetaStatusDo, _indicesMetaStatusDo);
        final TableInfo _existingMetaStatusDo = TableInfo.read(_db, "MetaStatusDo");
        if (! _infoMetaStatusDo.equals(_existingMetaStatusDo)) {
          return new RoomOpenHelper.ValidationResult(false, "MetaStatusDo(com.cv.mobile.c.dao.model.MetaStatusDo).\n"
                  + " Expected:\n" + _infoMetaStatusDo + "\n"
                  + " Found:\n" + _existingMetaStatusDo);
        }
        // Reached only when all nine tables have matched their expected shapes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ff732710be30505d834f2bad74e629d2", "1dea49e13d3ee81e5d0fc9e9901c0f45");
    // A null name tells the framework SQLite helper to keep the database in memory instead of in a
    // file.
    Context context = configuration.context;
    String name = configuration.name;
    // The context is checked after the delegate has been built but before the helper is requested.
    // Without a context, the helper configuration builder cannot be started.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The cast requires the configured factory to be a FrameworkSQLiteOpenHelperFactory. Any other
    // factory type throws ClassCastException here, and the database is not opened.
    FrameworkSQLiteOpenHelperFactory factory = (FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory;
    // The helper receives the configured name and the validating callback.
    return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A new map is built on every call, so callers can modify it without affecting later calls.
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    _result.put(DownloadInfoDao.class, Collections.<Class<?>>emptyList());
    _result.put(HistoryAlbumDao.class, Collections.<Class<?>>emptyList());
    _result.put(CollectionDao.class, Collections.<Class<?>>emptyList());
    _result.put(AlbumDao.class, Collections.<Class<?>>emptyList());
    _result.put(EpisodeDao.class, Collections.<Class<?>>emptyList());
    _result.put(AdMessageDao.class, Collections.<Class<?>>emptyList());
    _result.put(SettingsDao.class, Collections.<Class<?>>emptyList());
    _result.put(SubInfoDao.class, Collections.<Class<?>>emptyList());
    _result.put(PlayPositionDao.class, Collections.<Class<?>>emptyList());
    return _result;
  }

  @Override
  public AdMessageDao getAlbumDao() {
    if (_adMessageDao != null) {
      return _adMessageDao;
    } else {
      // All five getters lock on this database object, so first-time creation of one DAO briefly
      // blocks first-time creation of another.
      synchronized(this) {
        // Checked again under the lock because another thread may have set the field between the
        // unlocked read and acquiring the lock.
        if(_adMessageDao == null) {
          _adMessageDao = new AdMessageDao_Impl(this);
        }
        return _adMessageDao;
      }
    }
  }

  @Override
  public DownloadInfoDao getCollectionDao() {
    if (_downloadInfoDao != null) {
      return _downloadInfoDao;
    } else {
      synchronized(this) {
        if(_downloadInfoDao == null) {
          _downloadInfoDao = new DownloadInfoDao_Impl(this);
        }
        return _downloadInfoDao;
      }
    }
  }

  @Override
  public PlayPositionDao getHistoryDao() {
    if (_playPositionDao != null) {
      return _playPositionDao;
    } else {
      synchronized(this) {
        if(_playPositionDao == null) {
          _playPositionDao = new PlayPositionDao_Impl(this);
        }
        return _playPositionDao;
      }
    }
  }

  @Override
  public SubInfoDao getEpisodeDao() {
    if (_subInfoDao != null) {
      return _subInfoDao;
    } else {
      synchronized(this) {
        if(_subInfoDao == null) {
          _subInfoDao = new SubInfoDao_Impl(this);
        }
        return _subInfoDao;
      }
    }
  }

  @Override
  public HistoryAlbumDao getSettingsDao() {
    if (_historyAlbumDao != null) {
      return _historyAlbumDao;
    } else {
      synchronized(this) {
        if(_historyAlbumDao == null) {
          _historyAlbumDao = new HistoryAlbumDao_Impl(this);
        }
        return _historyAlbumDao;
      }
    }
  }
}
