/*
 * Implements the Room database behind PublicDatabase: it creates, drops, validates and clears
 * seven tables (DownloadInfo, SubInfo, AdMessage, Message, HistoryAlbum, FavoriteAlbum,
 * WatchListAlbum) and hands out DAO instances. createOpenHelper wires a RoomOpenHelper delegate
 * into the configured SQLite open-helper factory, so table creation, migration hooks and schema
 * validation all run when the file is opened. Each DAO getter builds its DAO on first use and
 * caches it in a volatile field that every thread shares. clearAllTables, the invalidation
 * tracker, the validation code and the CREATE and DROP statements each name the same seven tables,
 * so adding or changing a table means updating all of them together.
 */
package com.cv.media.c.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cv.media.core.dao.module.ad.FavoriteDao;
import com.cv.media.core.dao.module.ad.AdMessageDaoImpl;
import com.cv.media.c.dao.album.store.SearchDao;
import com.cv.media.c.dao.album.store.SearchDaoImpl;
import com.cv.media.dao.download.DownloadInfoDao;
import com.cv.media.dao.download.DownloadInfoDaoImpl;
import com.cv.media.dao.favorite.FavoriteAlbumDaoImpl;
import com.cv.media.dao.favorite.FileDao;
import com.cv.media.dao.favorite.HistoryAlbumDao;
import com.cv.media.dao.favorite.SubInfoDao;
import com.cv.media.dao.favorite.SubInfoDaoImpl;
import com.cv.media.dao.favorite.CueDao;
import com.cv.media.dao.favorite.TrackDao;
import com.cv.media.dao.favorite.WatchListDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class is final and overrides PublicDatabase's DAO getters and Room's hooks. Every member
 * below is reached either through Room's open sequence or through those getters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PublicDatabase_Impl extends PublicDatabase {
  // Caches the DownloadInfoDao that getSearchDao returns. It stays null until that getter first
  // runs. It is volatile so that the unlocked null check in the getter only ever sees a fully
  // constructed instance.
  private volatile DownloadInfoDao messageDao;

  // Caches the FileDao that getFileDao fills with a FavoriteAlbumDaoImpl. It is null until first
  // use and volatile for the same unlocked-read reason as the other DAO fields.
  private volatile FileDao adMessageDao;

  // Caches the TrackDao that getTrackDao fills with a HistoryAlbumDao instance the first time it
  // is asked for.
  private volatile TrackDao downloadInfoDao;

  // Caches the SubInfoDao that getSubInfoDao fills with a SubInfoDaoImpl the first time it is
  // asked for.
  private volatile SubInfoDao subInfoDao;

  // Caches the CueDao that getCueDao fills with a WatchListDaoImpl the first time it is asked for.
  private volatile CueDao watchListDao;

  // Caches the FavoriteDao that getFavoriteDao fills with an AdMessageDaoImpl the first time it is
  // asked for.
  private volatile FavoriteDao historyAlbumDao;

  // Room calls this while initialising the database. It returns a SupportSQLiteOpenHelper whose
  // callback is the RoomOpenHelper built here, so every open of the file passes through the
  // delegate's create, migrate, open and validate hooks before any DAO query runs.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) sets schema version 2, which RoomOpenHelper hands to the SQLite callback. A new
    // file leads to createAllTables, and a file at a different version leads to migration. The two
    // trailing strings are the identity hash and the legacy hash that RoomOpenHelper compares with
    // the hash stored in room_master_table when it opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // DownloadInfo is keyed by the TEXT id, which is NOT NULL. The column names, types and NOT
        // NULL flags here must agree exactly with the expected DownloadInfo TableInfo in
        // onValidateSchema, or opening the database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadInfo` (`id` TEXT NOT NULL, `resourceId` TEXT, `cid` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `ttid` TEXT, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `quality` TEXT, `videoType` TEXT, `title` TEXT, `picUrl` TEXT, `site` TEXT, `acct` TEXT, `resName` TEXT, `format` TEXT, `extra` TEXT, `decodeKey` TEXT, `fileTimestamp` INTEGER NOT NULL, `savePath` TEXT, `fileSize` INTEGER NOT NULL, `bytesReceived` INTEGER NOT NULL, `downloadSpeed` INTEGER NOT NULL, `downloadETA` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL, `status` TEXT, `message` TEXT, `failedDate` INTEGER NOT NULL, `failedCount` INTEGER NOT NULL, `createDate` INTEGER NOT NULL, `updateDate` INTEGER NOT NULL, `displayMode` TEXT, `channelHash` TEXT, `mediaPlayType` TEXT, `lastPlayProgress` INTEGER NOT NULL, `resolution` TEXT, `audioLang` TEXT, `rating` REAL NOT NULL, `genre` TEXT, PRIMARY KEY(`id`))");
        // SubInfo is keyed by videoId, so the table holds at most one row per videoId. Its REAL
        // columns rating, timing and timeOffset are all NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubInfo` (`videoId` TEXT NOT NULL, `id` TEXT, `filename` TEXT, `source` TEXT, `lan` TEXT, `rating` REAL NOT NULL, `timing` REAL NOT NULL, `feedbackUsers` INTEGER NOT NULL, `isPriority` INTEGER NOT NULL, `fileCharset` TEXT, `extra` TEXT, `timeOffset` REAL NOT NULL, `defaultTextSize` INTEGER NOT NULL, `defaultTextColor` INTEGER NOT NULL, `subtitleOn` INTEGER NOT NULL, `subtitleTotalLast` INTEGER NOT NULL, `checksum` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        // AdMessage is keyed by hostId. Only hostId and level carry NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdMessage` (`hostId` TEXT NOT NULL, `updateState` TEXT, `updateTime` TEXT, `imagePath` TEXT, `level` INTEGER NOT NULL, PRIMARY KEY(`hostId`))");
        // Unlike the other tables, every Message column is nullable, including the INTEGER primary
        // key msgId. In SQLite an INTEGER PRIMARY KEY is the rowid alias, so inserting a null
        // msgId makes SQLite assign the next rowid instead of storing null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`msgId` INTEGER, `title` TEXT, `msgType` INTEGER, `msgLanguage` INTEGER, `bizType` INTEGER, `digest` TEXT, `createTime` TEXT, `expiredDate` TEXT, `status` INTEGER, `rank` INTEGER, PRIMARY KEY(`msgId`))");
        // HistoryAlbum has the FavoriteAlbum and WatchListAlbum columns plus resId and cid, giving
        // 38 columns against 36. All three tables are keyed by metaId, so a metaId appears at most
        // once in each table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryAlbum` (`metaId` INTEGER NOT NULL, `vid` TEXT, `title` TEXT, `poster` TEXT, `backdrop` TEXT, `rating` REAL NOT NULL, `linked` INTEGER NOT NULL, `releaseDate` TEXT, `lastAirDate` TEXT, `metaId2` TEXT, `logo` TEXT, `logo2` TEXT, `backgroundImage` TEXT, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `did` TEXT, `accountType` INTEGER NOT NULL, `sortNo` INTEGER NOT NULL, `episodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `imdbId` TEXT, `tmdbId` TEXT, `duration` INTEGER NOT NULL, `collectionTime` INTEGER NOT NULL, `playedTime` INTEGER NOT NULL, `linkedDate` TEXT, `played` INTEGER NOT NULL, `videoType` TEXT, `addTime` INTEGER NOT NULL, `runtime` INTEGER NOT NULL, `viewedAll` INTEGER NOT NULL, `viewedFormat` TEXT, `limitSize` INTEGER NOT NULL, `status` INTEGER NOT NULL, `resId` TEXT, `cid` INTEGER NOT NULL, PRIMARY KEY(`metaId`))");
        // FavoriteAlbum has the same 36 columns as WatchListAlbum. The two CREATE statements are
        // kept in step by hand, not shared.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteAlbum` (`metaId` INTEGER NOT NULL, `vid` TEXT, `title` TEXT, `poster` TEXT, `backdrop` TEXT, `rating` REAL NOT NULL, `linked` INTEGER NOT NULL, `releaseDate` TEXT, `lastAirDate` TEXT, `metaId2` TEXT, `logo` TEXT, `logo2` TEXT, `backgroundImage` TEXT, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `did` TEXT, `accountType` INTEGER NOT NULL, `sortNo` INTEGER NOT NULL, `episodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `imdbId` TEXT, `tmdbId` TEXT, `duration` INTEGER NOT NULL, `collectionTime` INTEGER NOT NULL, `playedTime` INTEGER NOT NULL, `linkedDate` TEXT, `played` INTEGER NOT NULL, `videoType` TEXT, `addTime` INTEGER NOT NULL, `runtime` INTEGER NOT NULL, `viewedAll` INTEGER NOT NULL, `viewedFormat` TEXT, `limitSize` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`metaId`))");
        // WatchListAlbum mirrors FavoriteAlbum column for column. A change to one does not carry
        // over to the other or to its TableInfo.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchListAlbum` (`metaId` INTEGER NOT NULL, `vid` TEXT, `title` TEXT, `poster` TEXT, `backdrop` TEXT, `rating` REAL NOT NULL, `linked` INTEGER NOT NULL, `releaseDate` TEXT, `lastAirDate` TEXT, `metaId2` TEXT, `logo` TEXT, `logo2` TEXT, `backgroundImage` TEXT, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `did` TEXT, `accountType` INTEGER NOT NULL, `sortNo` INTEGER NOT NULL, `episodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `imdbId` TEXT, `tmdbId` TEXT, `duration` INTEGER NOT NULL, `collectionTime` INTEGER NOT NULL, `playedTime` INTEGER NOT NULL, `linkedDate` TEXT, `played` INTEGER NOT NULL, `videoType` TEXT, `addTime` INTEGER NOT NULL, `runtime` INTEGER NOT NULL, `viewedAll` INTEGER NOT NULL, `viewedFormat` TEXT, `limitSize` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`metaId`))");
        // Room's bookkeeping table. It holds the row written just below, which RoomOpenHelper
        // reads back on later opens to check that the file was built for this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same identity hash that is passed to RoomOpenHelper. INSERT OR REPLACE
        // overwrites any earlier row with this id, so a rebuilt file carries the current hash
        // rather than a stale one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee7babc59d4ec2e79991e15ca1a8f107')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DownloadInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `SubInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `AdMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `HistoryAlbum`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteAlbum`");
        _db.execSQL("DROP TABLE IF EXISTS `WatchListAlbum`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in mDatabase, which RoomDatabase uses for its own queries and
        // transactions.
        mDatabase = _db;
        // Starts the invalidation tracker on this handle before user onOpen callbacks run, so the
        // tracker is ready before any callback touches the database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers, so migration statements can alter tables
        // without those triggers firing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 38 equals the number of DownloadInfo columns put below. Each Column
        // gives the name, declared type, notNull, primary-key position (1 for the key, 0
        // otherwise), default value (null here) and origin. For example, id is TEXT, notNull true,
        // key position 1, which matches "id TEXT NOT NULL" with PRIMARY KEY(id).
        final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<String, TableInfo.Column>(38);
        _columnsDownloadInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("resourceId", new TableInfo.Column("resourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("ttid", new TableInfo.Column("ttid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("season", new TableInfo.Column("season", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("site", new TableInfo.Column("site", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("acct", new TableInfo.Column("acct", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("resName", new TableInfo.Column("resName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("decodeKey", new TableInfo.Column("decodeKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("fileTimestamp", new TableInfo.Column("fileTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("savePath", new TableInfo.Column("savePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("bytesReceived", new TableInfo.Column("bytesReceived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("downloadSpeed", new TableInfo.Column("downloadSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("downloadETA", new TableInfo.Column("downloadETA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("downloadProgress", new TableInfo.Column("downloadProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("failedDate", new TableInfo.Column("failedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("failedCount", new TableInfo.Column("failedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("createDate", new TableInfo.Column("createDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("displayMode", new TableInfo.Column("displayMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("channelHash", new TableInfo.Column("channelHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("mediaPlayType", new TableInfo.Column("mediaPlayType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("lastPlayProgress", new TableInfo.Column("lastPlayProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("audioLang", new TableInfo.Column("audioLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A REAL with notNull true corresponds to "rating REAL NOT NULL" in the CREATE statement.
        // If one side is loosened without the other, validation fails.
        _columnsDownloadInfo.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that DownloadInfo is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadInfo = new TableInfo("DownloadInfo", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
        // Reads the table's actual columns, foreign keys and indices from the open file. If the
        // table is missing, the read finds no columns, so the comparison below fails.
        final TableInfo _existingDownloadInfo = TableInfo.read(_db, "DownloadInfo");
        // TableInfo equality covers the table name, the column map, foreign keys and indices.
        // Column order in the file therefore does not matter, but the type, nullability and key
        // position of each column do.
        if (!_infoDownloadInfo.equals(_existingDownloadInfo)) {
          // The message names the entity class and prints both descriptions, so a failure shows
          // exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "DownloadInfo(com.cv.media.c.dao.model.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownloadInfo + "\n"
                  + " Found:\n" + _existingDownloadInfo);
        }
        // SubInfo expects 17 columns with videoId as key position 1. Its only non-null columns are
        // the key and the REAL and INTEGER columns.
        final HashMap<String, TableInfo.Column> _columnsSubInfo = new HashMap<String, TableInfo.Column>(17);
        _columnsSubInfo.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("lan", new TableInfo.Column("lan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("timing", new TableInfo.Column("timing", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("feedbackUsers", new TableInfo.Column("feedbackUsers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("isPriority", new TableInfo.Column("isPriority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("fileCharset", new TableInfo.Column("fileCharset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("timeOffset", new TableInfo.Column("timeOffset", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("defaultTextSize", new TableInfo.Column("defaultTextSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("defaultTextColor", new TableInfo.Column("defaultTextColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("subtitleOn", new TableInfo.Column("subtitleOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("subtitleTotalLast", new TableInfo.Column("subtitleTotalLast", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubInfo.put("checksum", new TableInfo.Column("checksum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubInfo = new TableInfo("SubInfo", _columnsSubInfo, _foreignKeysSubInfo, _indicesSubInfo);
        final TableInfo _existingSubInfo = TableInfo.read(_db, "SubInfo");
        // Returning here stops validation of the later tables, so only the first mismatching table
        // is reported.
        if (!_infoSubInfo.equals(_existingSubInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "SubInfo(com.cv.media.c.dao.model.SubInfo).\n"
                  + " Expected:\n" + _infoSubInfo + "\n"
                  + " Found:\n" + _existingSubInfo);
        }
        // AdMessage expects five columns. Only hostId, at key position 1, and level are notNull.
        final HashMap<String, TableInfo.Column> _columnsAdMessage = new HashMap<String, TableInfo.Column>(5);
        _columnsAdMessage.put("hostId", new TableInfo.Column("hostId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdMessage.put("updateState", new TableInfo.Column("updateState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdMessage.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdMessage.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdMessage.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdMessage = new TableInfo("AdMessage", _columnsAdMessage, _foreignKeysAdMessage, _indicesAdMessage);
        final TableInfo _existingAdMessage = TableInfo.read(_db, "AdMessage");
        if (!_infoAdMessage.equals(_existingAdMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "AdMessage(com.cv.media.c.dao.model.AdMessage).\n"
                  + " Expected:\n" + _infoAdMessage + "\n"
                  + " Found:\n" + _existingAdMessage);
        }
        // Message expects ten columns and none is notNull.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(10);
        // msgId has notNull false yet key position 1, mirroring the nullable INTEGER PRIMARY KEY
        // in the CREATE statement. Making it notNull here alone would fail validation against
        // existing files.
        _columnsMessage.put("msgId", new TableInfo.Column("msgId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("msgType", new TableInfo.Column("msgType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("msgLanguage", new TableInfo.Column("msgLanguage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("bizType", new TableInfo.Column("bizType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("digest", new TableInfo.Column("digest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("expiredDate", new TableInfo.Column("expiredDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("rank", new TableInfo.Column("rank", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (!_infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "Message(com.cv.media.c.dao.message.model.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // HistoryAlbum expects 38 columns. The last two entries, resId and cid, are what set it
        // apart from the FavoriteAlbum and WatchListAlbum checks below.
        final HashMap<String, TableInfo.Column> _columnsHistoryAlbum = new HashMap<String, TableInfo.Column>(38);
        _columnsHistoryAlbum.put("metaId", new TableInfo.Column("metaId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("backdrop", new TableInfo.Column("backdrop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("linked", new TableInfo.Column("linked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("lastAirDate", new TableInfo.Column("lastAirDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("metaId2", new TableInfo.Column("metaId2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("logo2", new TableInfo.Column("logo2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("backgroundImage", new TableInfo.Column("backgroundImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("subAccountId", new TableInfo.Column("subAccountId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("sortNo", new TableInfo.Column("sortNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("episodeNo", new TableInfo.Column("episodeNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("seasonNo", new TableInfo.Column("seasonNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("imdbId", new TableInfo.Column("imdbId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("tmdbId", new TableInfo.Column("tmdbId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("collectionTime", new TableInfo.Column("collectionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("playedTime", new TableInfo.Column("playedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("linkedDate", new TableInfo.Column("linkedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("played", new TableInfo.Column("played", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("runtime", new TableInfo.Column("runtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("viewedAll", new TableInfo.Column("viewedAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("viewedFormat", new TableInfo.Column("viewedFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("limitSize", new TableInfo.Column("limitSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // resId is nullable TEXT and cid is a non-null INTEGER, matching the tail of the
        // HistoryAlbum CREATE statement.
        _columnsHistoryAlbum.put("resId", new TableInfo.Column("resId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryAlbum.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryAlbum = new TableInfo("HistoryAlbum", _columnsHistoryAlbum, _foreignKeysHistoryAlbum, _indicesHistoryAlbum);
        final TableInfo _existingHistoryAlbum = TableInfo.read(_db, "HistoryAlbum");
        if (!_infoHistoryAlbum.equals(_existingHistoryAlbum)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryAlbum(com.cv.media.c.dao.model.HistoryAlbum).\n"
                  + " Expected:\n" + _infoHistoryAlbum + "\n"
                  + " Found:\n" + _existingHistoryAlbum);
        }
        // FavoriteAlbum expects 36 columns: the HistoryAlbum set without resId and cid.
        final HashMap<String, TableInfo.Column> _columnsFavoriteAlbum = new HashMap<String, TableInfo.Column>(36);
        _columnsFavoriteAlbum.put("metaId", new TableInfo.Column("metaId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("backdrop", new TableInfo.Column("backdrop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("linked", new TableInfo.Column("linked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("lastAirDate", new TableInfo.Column("lastAirDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("metaId2", new TableInfo.Column("metaId2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("logo2", new TableInfo.Column("logo2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("backgroundImage", new TableInfo.Column("backgroundImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("subAccountId", new TableInfo.Column("subAccountId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("sortNo", new TableInfo.Column("sortNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("episodeNo", new TableInfo.Column("episodeNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("seasonNo", new TableInfo.Column("seasonNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("imdbId", new TableInfo.Column("imdbId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("tmdbId", new TableInfo.Column("tmdbId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("collectionTime", new TableInfo.Column("collectionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("playedTime", new TableInfo.Column("playedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("linkedDate", new TableInfo.Column("linkedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("played", new TableInfo.Column("played", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("runtime", new TableInfo.Column("runtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("viewedAll", new TableInfo.Column("viewedAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("viewedFormat", new TableInfo.Column("viewedFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("limitSize", new TableInfo.Column("limitSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteAlbum.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteAlbum = new TableInfo("FavoriteAlbum", _columnsFavoriteAlbum, _foreignKeysFavoriteAlbum, _indicesFavoriteAlbum);
        final TableInfo _existingFavoriteAlbum = TableInfo.read(_db, "FavoriteAlbum");
        if (!_infoFavoriteAlbum.equals(_existingFavoriteAlbum)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteAlbum(com.cv.media.c.dao.model.FavoriteAlbum).\n"
                  + " Expected:\n" + _infoFavoriteAlbum + "\n"
                  + " Found:\n" + _existingFavoriteAlbum);
        }
        // WatchListAlbum expects the same 36 columns as FavoriteAlbum. Each list is written out
        // separately, so editing one leaves the other unchanged.
        final HashMap<String, TableInfo.Column> _columnsWatchListAlbum = new HashMap<String, TableInfo.Column>(36);
        _columnsWatchListAlbum.put("metaId", new TableInfo.Column("metaId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("backdrop", new TableInfo.Column("backdrop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("linked", new TableInfo.Column("linked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("lastAirDate", new TableInfo.Column("lastAirDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("metaId2", new TableInfo.Column("metaId2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("logo2", new TableInfo.Column("logo2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("backgroundImage", new TableInfo.Column("backgroundImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("subAccountId", new TableInfo.Column("subAccountId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("sortNo", new TableInfo.Column("sortNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("episodeNo", new TableInfo.Column("episodeNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("seasonNo", new TableInfo.Column("seasonNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("imdbId", new TableInfo.Column("imdbId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("tmdbId", new TableInfo.Column("tmdbId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("collectionTime", new TableInfo.Column("collectionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("playedTime", new TableInfo.Column("playedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("linkedDate", new TableInfo.Column("linkedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("played", new TableInfo.Column("played", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("runtime", new TableInfo.Column("runtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("viewedAll", new TableInfo.Column("viewedAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("viewedFormat", new TableInfo.Column("viewedFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("limitSize", new TableInfo.Column("limitSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListAlbum.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchListAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchListAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchListAlbum = new TableInfo("WatchListAlbum", _columnsWatchListAlbum, _foreignKeysWatchListAlbum, _indicesWatchListAlbum);
        final TableInfo _existingWatchListAlbum = TableInfo.read(_db, "WatchListAlbum");
        if (!_infoWatchListAlbum.equals(_existingWatchListAlbum)) {
          return new RoomOpenHelper.ValidationResult(false, "WatchListAlbum(com.cv.media.c.dao.model.WatchListAlbum).\n"
                  + " Expected:\n" + _infoWatchListAlbum + "\n"
                  + " Found:\n" + _existingWatchListAlbum);
        }
        // Reached only when all seven tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "ee7babc59d4ec2e79991e15ca1a8f107", "87e4846e1c6469936f35d8a33d53cdb7");
    // Builds the open-helper configuration from Room's context and database name. The callback is
    // the RoomOpenHelper above, so create, upgrade, downgrade and open events all reach the
    // delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from Room's configuration, so the SQLite implementation behind the helper
    // is chosen by whoever built the database, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through RoomDatabase rather than the raw handle, so Room's invalidation bookkeeping
      // takes part in the transaction and observers of these tables learn about the deletes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DownloadInfo`");
      _db.execSQL("DELETE FROM `SubInfo`");
      _db.execSQL("DELETE FROM `AdMessage`");
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `HistoryAlbum`");
      _db.execSQL("DELETE FROM `FavoriteAlbum`");
      _db.execSQL("DELETE FROM `WatchListAlbum`");
      // Marks the deletes for commit. If any DELETE throws before this point, endTransaction rolls
      // back and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in finally, so a failing DELETE cannot leave it open. The cleanup
      // steps below still run after a rollback.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller already held an outer
      // transaction, the nested endTransaction above leaves it open and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DownloadInfo","SubInfo","AdMessage","Message","HistoryAlbum","FavoriteAlbum","WatchListAlbum");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadInfoDao.class, DownloadInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SubInfoDao.class, SubInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TrackDao.class, HistoryAlbumDao.emptyClassList());
    _typeConvertersMap.put(FileDao.class, FavoriteAlbumDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CueDao.class, WatchListDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, AdMessageDaoImpl.emptyClassList());
    _typeConvertersMap.put(SearchDao.class, SearchDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FileDao getFileDao() {
    if (adMessageDao != null) {
      return adMessageDao;
    } else {
      synchronized(this) {
        if(adMessageDao == null) {
          // The DAO receives this database and runs its queries through it, so it shares the
          // helper, transactions and invalidation tracker set up above.
          adMessageDao = new FavoriteAlbumDaoImpl(this);
        }
        return adMessageDao;
      }
    }
  }

  @Override
  public TrackDao getTrackDao() {
    if (downloadInfoDao != null) {
      return downloadInfoDao;
    } else {
      synchronized(this) {
        if(downloadInfoDao == null) {
          downloadInfoDao = new HistoryAlbumDao(this);
        }
        return downloadInfoDao;
      }
    }
  }

  @Override
  public SubInfoDao getSubInfoDao() {
    if (subInfoDao != null) {
      return subInfoDao;
    } else {
      synchronized(this) {
        if(subInfoDao == null) {
          subInfoDao = new SubInfoDaoImpl(this);
        }
        return subInfoDao;
      }
    }
  }

  @Override
  public CueDao getCueDao() {
    if (watchListDao != null) {
      return watchListDao;
    } else {
      synchronized(this) {
        if(watchListDao == null) {
          watchListDao = new WatchListDaoImpl(this);
        }
        return watchListDao;
      }
    }
  }

  @Override
  public FavoriteDao getFavoriteDao() {
    if (historyAlbumDao != null) {
      return historyAlbumDao;
    } else {
      synchronized(this) {
        if(historyAlbumDao == null) {
          historyAlbumDao = new AdMessageDaoImpl(this);
        }
        return historyAlbumDao;
      }
    }
  }

  @Override
  public DownloadInfoDao getSearchDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new DownloadInfoDaoImpl(this);
        }
        return messageDao;
      }
    }
  }
}
