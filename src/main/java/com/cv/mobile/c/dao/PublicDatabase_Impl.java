package com.cv.mobile.c.dao;

import android.content.Context;

import b.t.i_2;
import b.t.k_2;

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

public final class PublicDatabase_Impl extends PublicDatabase {
  /**
   * Each DAO field stays null until its getter first runs. After that it is never reassigned.
   */
  public volatile DownloadInfoDao _downloadInfoDao;

  public volatile HistoryAlbumDao _historyAlbumDao;

  public volatile AdMessageDao _adMessageDao;

  public volatile SubInfoDao _subInfoDao;

  public volatile PlayPositionDao _playPositionDao;

  @Override
  public i_2 d() {
    // Both maps start empty: this schema declares no shadow tables and no views.
    HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // Every table created in the open callback must be named here, nine in all. A table left out
    // is not tracked by this handle, while the create and validate steps still expect it.
    return new i_2(this, _shadowTablesMap, _viewTables, "DownloadInfo","SubInfo","AdMessage","Message","HistoryAlbum","FavoriteAlbum","WatchListAlbum","PlayPosition","MetaStatusDo");
  }

  @Override
  public b.v.a.c_2 e(b.t.c_2 configuration) {
    // The 1 given here is the schema version, and the two strings after the callback are the
    // identity hashes checked against the row written into room_master_table. Change the create
    // statements, the validation maps below, or this version only together.
    final k_2 _openCallback = new k_2(configuration, new k_2.a_2(1) {
      @Override
      public void a(b.v.a.b_2 _db) {
        // IF NOT EXISTS lets these statements run against a file that already holds some of the
        // tables without raising an error. Existing tables are left as they are, and the
        // validation step decides whether their shape is acceptable.
        _db.q("CREATE TABLE IF NOT EXISTS `DownloadInfo` (`id` TEXT NOT NULL, `type` TEXT, `resourceId` TEXT, `albumId` INTEGER NOT NULL, `ttid` TEXT, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `quality` TEXT, `videoType` TEXT, `videoSourceType` TEXT, `title` TEXT, `picUrl` TEXT, `cid` TEXT, `site` TEXT, `acct` TEXT, `resName` TEXT, `format` TEXT, `extra` TEXT, `decodeKey` TEXT, `fileTimestamp` INTEGER NOT NULL, `userType` TEXT, `exclusiveMode` INTEGER NOT NULL, `savePath` TEXT, `fileSize` INTEGER NOT NULL, `localFileSize` INTEGER NOT NULL, `bytesReceived` INTEGER NOT NULL, `downloadSpeed` INTEGER NOT NULL, `downloadETA` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL, `status` TEXT, `message` TEXT, `failedDate` INTEGER NOT NULL, `failedCount` INTEGER NOT NULL, `createDate` INTEGER NOT NULL, `updateDate` INTEGER NOT NULL, `btMagnetUri` TEXT, `btInfoHash` TEXT, `btSeedUrl` TEXT, `btSeeders` TEXT, `displayMode` TEXT, `channelHash` TEXT, `mediaPlayType` TEXT, `rating` REAL, `viewedAll` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `resolution` TEXT, PRIMARY KEY(`id`))");
        _db.q("CREATE TABLE IF NOT EXISTS `SubInfo` (`videoId` TEXT NOT NULL, `id` TEXT, `filename` TEXT, `source` TEXT, `lan` TEXT, `rating` REAL NOT NULL, `timing` REAL NOT NULL, `feedbackUsers` INTEGER NOT NULL, `isPriority` INTEGER NOT NULL, `fileCharset` TEXT, `extra` TEXT, `timeOffset` REAL NOT NULL, `defaultTextSize` INTEGER NOT NULL, `defaultTextColor` INTEGER NOT NULL, `subtitleOn` INTEGER NOT NULL, `subtitleTotalLast` INTEGER NOT NULL, `checksum` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        _db.q("CREATE TABLE IF NOT EXISTS `AdMessage` (`hostId` TEXT NOT NULL, `updateState` TEXT, `updateTime` TEXT, `imagePath` TEXT, `level` INTEGER NOT NULL, PRIMARY KEY(`hostId`))");
        _db.q("CREATE TABLE IF NOT EXISTS `Message` (`msgId` INTEGER, `title` TEXT, `msgType` INTEGER, `msgLanguage` INTEGER, `bizType` INTEGER, `digest` TEXT, `createTime` TEXT, `expiredDate` TEXT, `status` INTEGER, `rank` INTEGER, PRIMARY KEY(`msgId`))");
        _db.q("CREATE TABLE IF NOT EXISTS `HistoryAlbum` (`metaId` INTEGER NOT NULL, `vid` TEXT, `title` TEXT, `poster` TEXT, `backdrop` TEXT, `rating` REAL NOT NULL, `linked` INTEGER NOT NULL, `releaseDate` TEXT, `lastAirDate` TEXT, `metaId2` TEXT, `logo` TEXT, `logo2` TEXT, `backgroundImage` TEXT, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `did` TEXT, `accountType` INTEGER NOT NULL, `sortNo` INTEGER NOT NULL, `episodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `imdbId` TEXT, `tmdbId` TEXT, `duration` INTEGER NOT NULL, `collectionTime` INTEGER NOT NULL, `playedTime` INTEGER NOT NULL, `linkedDate` TEXT, `played` INTEGER NOT NULL, `videoType` TEXT, `addTime` INTEGER NOT NULL, `runtime` INTEGER NOT NULL, `viewedAll` INTEGER NOT NULL, `viewedFormat` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // FavoriteAlbum has exactly the same columns as HistoryAlbum and WatchListAlbum. A column
        // added to one of them needs its own create statement and validation block updated,
        // because each table is checked separately.
        _db.q("CREATE TABLE IF NOT EXISTS `FavoriteAlbum` (`metaId` INTEGER NOT NULL, `vid` TEXT, `title` TEXT, `poster` TEXT, `backdrop` TEXT, `rating` REAL NOT NULL, `linked` INTEGER NOT NULL, `releaseDate` TEXT, `lastAirDate` TEXT, `metaId2` TEXT, `logo` TEXT, `logo2` TEXT, `backgroundImage` TEXT, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `did` TEXT, `accountType` INTEGER NOT NULL, `sortNo` INTEGER NOT NULL, `episodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `imdbId` TEXT, `tmdbId` TEXT, `duration` INTEGER NOT NULL, `collectionTime` INTEGER NOT NULL, `playedTime` INTEGER NOT NULL, `linkedDate` TEXT, `played` INTEGER NOT NULL, `videoType` TEXT, `addTime` INTEGER NOT NULL, `runtime` INTEGER NOT NULL, `viewedAll` INTEGER NOT NULL, `viewedFormat` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.q("CREATE TABLE IF NOT EXISTS `WatchListAlbum` (`metaId` INTEGER NOT NULL, `vid` TEXT, `title` TEXT, `poster` TEXT, `backdrop` TEXT, `rating` REAL NOT NULL, `linked` INTEGER NOT NULL, `releaseDate` TEXT, `lastAirDate` TEXT, `metaId2` TEXT, `logo` TEXT, `logo2` TEXT, `backgroundImage` TEXT, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `did` TEXT, `accountType` INTEGER NOT NULL, `sortNo` INTEGER NOT NULL, `episodeNo` INTEGER NOT NULL, `seasonNo` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `imdbId` TEXT, `tmdbId` TEXT, `duration` INTEGER NOT NULL, `collectionTime` INTEGER NOT NULL, `playedTime` INTEGER NOT NULL, `linkedDate` TEXT, `played` INTEGER NOT NULL, `videoType` TEXT, `addTime` INTEGER NOT NULL, `runtime` INTEGER NOT NULL, `viewedAll` INTEGER NOT NULL, `viewedFormat` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.q("CREATE TABLE IF NOT EXISTS `PlayPosition` (`metaId` INTEGER NOT NULL, `accountId` INTEGER NOT NULL, `subAccountId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`metaId`))");
        _db.q("CREATE TABLE IF NOT EXISTS `MetaStatusDo` (`videoId` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `resId` TEXT, `playSeason` INTEGER NOT NULL, `playEpisode` INTEGER NOT NULL, `favor` INTEGER NOT NULL, `history` INTEGER NOT NULL, `watch` INTEGER NOT NULL, `like` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        // The master table holds a single row under key 42. INSERT OR REPLACE below overwrites
        // that row instead of adding a duplicate.
        _db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity string stored under key 42 is the same string passed as the first hash
        // argument when the open callback is built below. A schema change has to update both, or
        // the stored identity will no longer match the expected one.
        _db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ff732710be30505d834f2bad74e629d2')");
      }

      // This validates the existing on-disk tables against the shapes this class expects. It
      // checks them in the order listed and returns a failed result at the first mismatch. Tables
      // after a mismatch are not examined, so the message only ever names one table.
      @Override
      public k_2.b_2 b(b.v.a.b_2 _db) {
        // The initial capacity equals the column count, 46, so the map is sized for the full
        // DownloadInfo column set.
        final HashMap<String, b.t.p.c_2.a_2> _columnsDownloadInfo = new HashMap<String, b.t.p.c_2.a_2>(46);
        // The fourth argument is 1 for the primary-key column and 0 for every other column. The
        // third argument mirrors NOT NULL in the create statement. Both must agree with the DDL
        // above, or validation fails on an unchanged database.
        _columnsDownloadInfo.put("id", new b.t.p.c_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsDownloadInfo.put("type", new b.t.p.c_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("resourceId", new b.t.p.c_2.a_2("resourceId", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("albumId", new b.t.p.c_2.a_2("albumId", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("ttid", new b.t.p.c_2.a_2("ttid", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("season", new b.t.p.c_2.a_2("season", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("episode", new b.t.p.c_2.a_2("episode", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("quality", new b.t.p.c_2.a_2("quality", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("videoType", new b.t.p.c_2.a_2("videoType", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("videoSourceType", new b.t.p.c_2.a_2("videoSourceType", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("title", new b.t.p.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("picUrl", new b.t.p.c_2.a_2("picUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("cid", new b.t.p.c_2.a_2("cid", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("site", new b.t.p.c_2.a_2("site", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("acct", new b.t.p.c_2.a_2("acct", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("resName", new b.t.p.c_2.a_2("resName", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("format", new b.t.p.c_2.a_2("format", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("extra", new b.t.p.c_2.a_2("extra", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("decodeKey", new b.t.p.c_2.a_2("decodeKey", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("fileTimestamp", new b.t.p.c_2.a_2("fileTimestamp", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("userType", new b.t.p.c_2.a_2("userType", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("exclusiveMode", new b.t.p.c_2.a_2("exclusiveMode", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("savePath", new b.t.p.c_2.a_2("savePath", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("fileSize", new b.t.p.c_2.a_2("fileSize", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("localFileSize", new b.t.p.c_2.a_2("localFileSize", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("bytesReceived", new b.t.p.c_2.a_2("bytesReceived", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("downloadSpeed", new b.t.p.c_2.a_2("downloadSpeed", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("downloadETA", new b.t.p.c_2.a_2("downloadETA", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("downloadProgress", new b.t.p.c_2.a_2("downloadProgress", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("status", new b.t.p.c_2.a_2("status", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("message", new b.t.p.c_2.a_2("message", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("failedDate", new b.t.p.c_2.a_2("failedDate", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("failedCount", new b.t.p.c_2.a_2("failedCount", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("createDate", new b.t.p.c_2.a_2("createDate", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("updateDate", new b.t.p.c_2.a_2("updateDate", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("btMagnetUri", new b.t.p.c_2.a_2("btMagnetUri", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("btInfoHash", new b.t.p.c_2.a_2("btInfoHash", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("btSeedUrl", new b.t.p.c_2.a_2("btSeedUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("btSeeders", new b.t.p.c_2.a_2("btSeeders", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("displayMode", new b.t.p.c_2.a_2("displayMode", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("channelHash", new b.t.p.c_2.a_2("channelHash", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("mediaPlayType", new b.t.p.c_2.a_2("mediaPlayType", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("rating", new b.t.p.c_2.a_2("rating", "REAL", false, 0, null, 1));
        _columnsDownloadInfo.put("viewedAll", new b.t.p.c_2.a_2("viewedAll", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("duration", new b.t.p.c_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("resolution", new b.t.p.c_2.a_2("resolution", "TEXT", false, 0, null, 1));
        final HashSet<b.t.p.c_2.b_2> _foreignKeysDownloadInfo = new HashSet<b.t.p.c_2.b_2>(0);
        final HashSet<b.t.p.c_2.d_2> _indicesDownloadInfo = new HashSet<b.t.p.c_2.d_2>(0);
        final b.t.p.c_2 _infoDownloadInfo = new b.t.p.c_2("DownloadInfo", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
        final b.t.p.c_2 _existingDownloadInfo = b.t.p.c_2.a(_db, "DownloadInfo");
        // A table that is missing on disk also fails here, because its found shape cannot equal
        // the expected one. The message lists the expected and found shapes so a mismatch can be
        // diagnosed from the log.
        if (! _infoDownloadInfo.equals(_existingDownloadInfo)) {
          return new k_2.b_2(false, "DownloadInfo(com.cv.mobile.c.dao.model.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownloadInfo + "\n"
                  + " Found:\n" + _existingDownloadInfo);
        }
        // Seventeen columns. videoId is the TEXT primary key, so there is at most one SubInfo row
        // per videoId.
        final HashMap<String, b.t.p.c_2.a_2> _columnsSubInfo = new HashMap<String, b.t.p.c_2.a_2>(17);
        _columnsSubInfo.put("videoId", new b.t.p.c_2.a_2("videoId", "TEXT", true, 1, null, 1));
        _columnsSubInfo.put("id", new b.t.p.c_2.a_2("id", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("filename", new b.t.p.c_2.a_2("filename", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("source", new b.t.p.c_2.a_2("source", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("lan", new b.t.p.c_2.a_2("lan", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("rating", new b.t.p.c_2.a_2("rating", "REAL", true, 0, null, 1));
        _columnsSubInfo.put("timing", new b.t.p.c_2.a_2("timing", "REAL", true, 0, null, 1));
        _columnsSubInfo.put("feedbackUsers", new b.t.p.c_2.a_2("feedbackUsers", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("isPriority", new b.t.p.c_2.a_2("isPriority", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("fileCharset", new b.t.p.c_2.a_2("fileCharset", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("extra", new b.t.p.c_2.a_2("extra", "TEXT", false, 0, null, 1));
        _columnsSubInfo.put("timeOffset", new b.t.p.c_2.a_2("timeOffset", "REAL", true, 0, null, 1));
        _columnsSubInfo.put("defaultTextSize", new b.t.p.c_2.a_2("defaultTextSize", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("defaultTextColor", new b.t.p.c_2.a_2("defaultTextColor", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("subtitleOn", new b.t.p.c_2.a_2("subtitleOn", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("subtitleTotalLast", new b.t.p.c_2.a_2("subtitleTotalLast", "INTEGER", true, 0, null, 1));
        _columnsSubInfo.put("checksum", new b.t.p.c_2.a_2("checksum", "INTEGER", true, 0, null, 1));
        final HashSet<b.t.p.c_2.b_2> _foreignKeysSubInfo = new HashSet<b.t.p.c_2.b_2>(0);
        final HashSet<b.t.p.c_2.d_2> _indicesSubInfo = new HashSet<b.t.p.c_2.d_2>(0);
        final b.t.p.c_2 _infoSubInfo = new b.t.p.c_2("SubInfo", _columnsSubInfo, _foreignKeysSubInfo, _indicesSubInfo);
        final b.t.p.c_2 _existingSubInfo = b.t.p.c_2.a(_db, "SubInfo");
        if (! _infoSubInfo.equals(_existingSubInfo)) {
          return new k_2.b_2(false, "SubInfo(com.cv.mobile.c.dao.model.SubInfo).\n"
                  + " Expected:\n" + _infoSubInfo + "\n"
                  + " Found:\n" + _existingSubInfo);
        }
        // Five columns, keyed by hostId.
        final HashMap<String, b.t.p.c_2.a_2> _columnsAdMessage = new HashMap<String, b.t.p.c_2.a_2>(5);
        _columnsAdMessage.put("hostId", new b.t.p.c_2.a_2("hostId", "TEXT", true, 1, null, 1));
        _columnsAdMessage.put("updateState", new b.t.p.c_2.a_2("updateState", "TEXT", false, 0, null, 1));
        _columnsAdMessage.put("updateTime", new b.t.p.c_2.a_2("updateTime", "TEXT", false, 0, null, 1));
        _columnsAdMessage.put("imagePath", new b.t.p.c_2.a_2("imagePath", "TEXT", false, 0, null, 1));
        _columnsAdMessage.put("level", new b.t.p.c_2.a_2("level", "INTEGER", true, 0, null, 1));
        final HashSet<b.t.p.c_2.b_2> _foreignKeysAdMessage = new HashSet<b.t.p.c_2.b_2>(0);
        final HashSet<b.t.p.c_2.d_2> _indicesAdMessage = new HashSet<b.t.p.c_2.d_2>(0);
        final b.t.p.c_2 _infoAdMessage = new b.t.p.c_2("AdMessage", _columnsAdMessage, _foreignKeysAdMessage, _indicesAdMessage);
        final b.t.p.c_2 _existingAdMessage = b.t.p.c_2.a(_db, "AdMessage");
        if (! _infoAdMessage.equals(_existingAdMessage)) {
          return new k_2.b_2(false, "AdMessage(com.cv.mobile.c.dao.model.AdMessage).\n"
                  + " Expected:\n" + _infoAdMessage + "\n"
                  + " Found:\n" + _existingAdMessage);
        }
        // Ten columns. Every one is nullable, including the key.
        final HashMap<String, b.t.p.c_2.a_2> _columnsMessage = new HashMap<String, b.t.p.c_2.a_2>(10);
        // msgId is the primary key but is declared without NOT NULL in the create statement. So
        // its not-null flag is false here. Setting it to true would make every existing Message
        // table fail validation.
        _columnsMessage.put("msgId", new b.t.p.c_2.a_2("msgId", "INTEGER", false, 1, null, 1));
        _columnsMessage.put("title", new b.t.p.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsMessage.put("msgType", new b.t.p.c_2.a_2("msgType", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("msgLanguage", new b.t.p.c_2.a_2("msgLanguage", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("bizType", new b.t.p.c_2.a_2("bizType", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("digest", new b.t.p.c_2.a_2("digest", "TEXT", false, 0, null, 1));
        _columnsMessage.put("createTime", new b.t.p.c_2.a_2("createTime", "TEXT", false, 0, null, 1));
        _columnsMessage.put("expiredDate", new b.t.p.c_2.a_2("expiredDate", "TEXT", false, 0, null, 1));
        _columnsMessage.put("status", new b.t.p.c_2.a_2("status", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("rank", new b.t.p.c_2.a_2("rank", "INTEGER", false, 0, null, 1));
        final HashSet<b.t.p.c_2.b_2> _foreignKeysMessage = new HashSet<b.t.p.c_2.b_2>(0);
        final HashSet<b.t.p.c_2.d_2> _indicesMessage = new HashSet<b.t.p.c_2.d_2>(0);
        final b.t.p.c_2 _infoMessage = new b.t.p.c_2("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final b.t.p.c_2 _existingMessage = b.t.p.c_2.a(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new k_2.b_2(false, "Message(com.cv.mobile.c.dao.model.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Thirty-five columns, with the integer id as the key. metaId is not unique, so several
        // history rows may share one metaId.
        final HashMap<String, b.t.p.c_2.a_2> _columnsHistoryAlbum = new HashMap<String, b.t.p.c_2.a_2>(35);
        _columnsHistoryAlbum.put("metaId", new b.t.p.c_2.a_2("metaId", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("vid", new b.t.p.c_2.a_2("vid", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("title", new b.t.p.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("poster", new b.t.p.c_2.a_2("poster", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("backdrop", new b.t.p.c_2.a_2("backdrop", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("rating", new b.t.p.c_2.a_2("rating", "REAL", true, 0, null, 1));
        _columnsHistoryAlbum.put("linked", new b.t.p.c_2.a_2("linked", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("releaseDate", new b.t.p.c_2.a_2("releaseDate", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("lastAirDate", new b.t.p.c_2.a_2("lastAirDate", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("metaId2", new b.t.p.c_2.a_2("metaId2", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("logo", new b.t.p.c_2.a_2("logo", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("logo2", new b.t.p.c_2.a_2("logo2", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("backgroundImage", new b.t.p.c_2.a_2("backgroundImage", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("accountId", new b.t.p.c_2.a_2("accountId", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("subAccountId", new b.t.p.c_2.a_2("subAccountId", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("did", new b.t.p.c_2.a_2("did", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("accountType", new b.t.p.c_2.a_2("accountType", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("sortNo", new b.t.p.c_2.a_2("sortNo", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("episodeNo", new b.t.p.c_2.a_2("episodeNo", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("seasonNo", new b.t.p.c_2.a_2("seasonNo", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("loginType", new b.t.p.c_2.a_2("loginType", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("videoId", new b.t.p.c_2.a_2("videoId", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("imdbId", new b.t.p.c_2.a_2("imdbId", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("tmdbId", new b.t.p.c_2.a_2("tmdbId", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("duration", new b.t.p.c_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("collectionTime", new b.t.p.c_2.a_2("collectionTime", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("playedTime", new b.t.p.c_2.a_2("playedTime", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("linkedDate", new b.t.p.c_2.a_2("linkedDate", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("played", new b.t.p.c_2.a_2("played", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("videoType", new b.t.p.c_2.a_2("videoType", "TEXT", false, 0, null, 1));
        _columnsHistoryAlbum.put("addTime", new b.t.p.c_2.a_2("addTime", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("runtime", new b.t.p.c_2.a_2("runtime", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("viewedAll", new b.t.p.c_2.a_2("viewedAll", "INTEGER", true, 0, null, 1));
        _columnsHistoryAlbum.put("viewedFormat", new b.t.p.c_2.a_2("viewedFormat", "TEXT", false, 0, null, 1));
        // id is listed last, matching its position in the create statement. AUTOINCREMENT is not
        // part of this column description, so only its type, not-null flag and key position are
        // compared.
        _columnsHistoryAlbum.put("id", new b.t.p.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<b.t.p.c_2.b_2> _foreignKeysHistoryAlbum = new HashSet<b.t.p.c_2.b_2>(0);
        final HashSet<b.t.p.c_2.d_2> _indicesHistoryAlbum = new HashSet<b.t.p.c_2.d_2>(0);
        final b.t.p.c_2 _infoHistoryAlbum = new b.t.p.c_2("HistoryAlbum", _columnsHistoryAlbum, _foreignKeysHistoryAlbum, _indicesHistoryAlbum);
        final b.t.p.c_2 _existingHistoryAlbum = b.t.p.c_2.a(_db, "HistoryAlbum");
        if (! _infoHistoryAlbum.equals(_existingHistoryAlbum)) {
          return new k_2.b_2(false, "HistoryAlbum(com.cv.mobile.c.dao.model.HistoryAlbum).\n"
                  + " Expected:\n" + _infoHistoryAlbum + "\n"
                  + " Found:\n" + _existingHistoryAlbum);
        }
        final HashMap<String, b.t.p.c_2.a_2> _columnsFavoriteAlbum = new HashMap<String, b.t.p.c_2.a_2>(35);
        _columnsFavoriteAlbum.put("metaId", new b.t.p.c_2.a_2("metaId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("vid", new b.t.p.c_2.a_2("vid", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("title", new b.t.p.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("poster", new b.t.p.c_2.a_2("poster", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("backdrop", new b.t.p.c_2.a_2("backdrop", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("rating", new b.t.p.c_2.a_2("rating", "REAL", true, 0, null, 1));
        _columnsFavoriteAlbum.put("linked", new b.t.p.c_2.a_2("linked", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("releaseDate", new b.t.p.c_2.a_2("releaseDate", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("lastAirDate", new b.t.p.c_2.a_2("lastAirDate", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("metaId2", new b.t.p.c_2.a_2("metaId2", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("logo", new b.t.p.c_2.a_2("logo", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("logo2", new b.t.p.c_2.a_2("logo2", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("backgroundImage", new b.t.p.c_2.a_2("backgroundImage", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("accountId", new b.t.p.c_2.a_2("accountId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("subAccountId", new b.t.p.c_2.a_2("subAccountId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("did", new b.t.p.c_2.a_2("did", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("accountType", new b.t.p.c_2.a_2("accountType", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("sortNo", new b.t.p.c_2.a_2("sortNo", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("episodeNo", new b.t.p.c_2.a_2("episodeNo", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("seasonNo", new b.t.p.c_2.a_2("seasonNo", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("loginType", new b.t.p.c_2.a_2("loginType", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("videoId", new b.t.p.c_2.a_2("videoId", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("imdbId", new b.t.p.c_2.a_2("imdbId", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("tmdbId", new b.t.p.c_2.a_2("tmdbId", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("duration", new b.t.p.c_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("collectionTime", new b.t.p.c_2.a_2("collectionTime", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("playedTime", new b.t.p.c_2.a_2("playedTime", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("linkedDate", new b.t.p.c_2.a_2("linkedDate", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("played", new b.t.p.c_2.a_2("played", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("videoType", new b.t.p.c_2.a_2("videoType", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("addTime", new b.t.p.c_2.a_2("addTime", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("runtime", new b.t.p.c_2.a_2("runtime", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("viewedAll", new b.t.p.c_2.a_2("viewedAll", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAlbum.put("viewedFormat", new b.t.p.c_2.a_2("viewedFormat", "TEXT", false, 0, null, 1));
        _columnsFavoriteAlbum.put("id", new b.t.p.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<b.t.p.c_2.b_2> _foreignKeysFavoriteAlbum = new HashSet<b.t.p.c_2.b_2>(0);
        final HashSet<b.t.p.c_2.d_2> _indicesFavoriteAlbum = new HashSet<b.t.p.c_2.d_2>(0);
        final b.t.p.c_2 _infoFavoriteAlbum = new b.t.p.c_2("FavoriteAlbum", _columnsFavoriteAlbum, _foreignKeysFavoriteAlbum, _indicesFavoriteAlbum);
        final b.t.p.c_2 _existingFavoriteAlbum = b.t.p.c_2.a(_db, "FavoriteAlbum");
        if (! _infoFavoriteAlbum.equals(_existingFavoriteAlbum)) {
          return new k_2.b_2(false, "FavoriteAlbum(com.cv.mobile.c.dao.model.FavoriteAlbum).\n"
                  + " Expected:\n" + _infoFavoriteAlbum + "\n"
                  + " Found:\n" + _existingFavoriteAlbum);
        }
        final HashMap<String, b.t.p.c_2.a_2> _columnsWatchListAlbum = new HashMap<String, b.t.p.c_2.a_2>(35);
        _columnsWatchListAlbum.put("metaId", new b.t.p.c_2.a_2("metaId", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("vid", new b.t.p.c_2.a_2("vid", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("title", new b.t.p.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("poster", new b.t.p.c_2.a_2("poster", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("backdrop", new b.t.p.c_2.a_2("backdrop", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("rating", new b.t.p.c_2.a_2("rating", "REAL", true, 0, null, 1));
        _columnsWatchListAlbum.put("linked", new b.t.p.c_2.a_2("linked", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("releaseDate", new b.t.p.c_2.a_2("releaseDate", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("lastAirDate", new b.t.p.c_2.a_2("lastAirDate", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("metaId2", new b.t.p.c_2.a_2("metaId2", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("logo", new b.t.p.c_2.a_2("logo", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("logo2", new b.t.p.c_2.a_2("logo2", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("backgroundImage", new b.t.p.c_2.a_2("backgroundImage", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("accountId", new b.t.p.c_2.a_2("accountId", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("subAccountId", new b.t.p.c_2.a_2("subAccountId", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("did", new b.t.p.c_2.a_2("did", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("accountType", new b.t.p.c_2.a_2("accountType", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("sortNo", new b.t.p.c_2.a_2("sortNo", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("episodeNo", new b.t.p.c_2.a_2("episodeNo", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("seasonNo", new b.t.p.c_2.a_2("seasonNo", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("loginType", new b.t.p.c_2.a_2("loginType", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("videoId", new b.t.p.c_2.a_2("videoId", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("imdbId", new b.t.p.c_2.a_2("imdbId", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("tmdbId", new b.t.p.c_2.a_2("tmdbId", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("duration", new b.t.p.c_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("collectionTime", new b.t.p.c_2.a_2("collectionTime", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("playedTime", new b.t.p.c_2.a_2("playedTime", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("linkedDate", new b.t.p.c_2.a_2("linkedDate", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("played", new b.t.p.c_2.a_2("played", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("videoType", new b.t.p.c_2.a_2("videoType", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("addTime", new b.t.p.c_2.a_2("addTime", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("runtime", new b.t.p.c_2.a_2("runtime", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("viewedAll", new b.t.p.c_2.a_2("viewedAll", "INTEGER", true, 0, null, 1));
        _columnsWatchListAlbum.put("viewedFormat", new b.t.p.c_2.a_2("viewedFormat", "TEXT", false, 0, null, 1));
        _columnsWatchListAlbum.put("id", new b.t.p.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<b.t.p.c_2.b_2> _foreignKeysWatchListAlbum = new HashSet<b.t.p.c_2.b_2>(0);
        final HashSet<b.t.p.c_2.d_2> _indicesWatchListAlbum = new HashSet<b.t.p.c_2.d_2>(0);
        final b.t.p.c_2 _infoWatchListAlbum = new b.t.p.c_2("WatchListAlbum", _columnsWatchListAlbum, _foreignKeysWatchListAlbum, _indicesWatchListAlbum);
        final b.t.p.c_2 _existingWatchListAlbum = b.t.p.c_2.a(_db, "WatchListAlbum");
        if (! _infoWatchListAlbum.equals(_existingWatchListAlbum)) {
          return new k_2.b_2(false, "WatchListAlbum(com.cv.mobile.c.dao.model.WatchListAlbum).\n"
                  + " Expected:\n" + _infoWatchListAlbum + "\n"
                  + " Found:\n" + _existingWatchListAlbum);
        }
        // Five columns keyed by metaId. Saving a position for a metaId that already has one has to
        // replace or update that row, because a second row with the same key is rejected.
        final HashMap<String, b.t.p.c_2.a_2> _columnsPlayPosition = new HashMap<String, b.t.p.c_2.a_2>(5);
        _columnsPlayPosition.put("metaId", new b.t.p.c_2.a_2("metaId", "INTEGER", true, 1, null, 1));
        _columnsPlayPosition.put("accountId", new b.t.p.c_2.a_2("accountId", "INTEGER", true, 0, null, 1));
        _columnsPlayPosition.put("subAccountId", new b.t.p.c_2.a_2("subAccountId", "INTEGER", true, 0, null, 1));
        _columnsPlayPosition.put("duration", new b.t.p.c_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsPlayPosition.put("saveTime", new b.t.p.c_2.a_2("saveTime", "INTEGER", true, 0, null, 1));
        final HashSet<b.t.p.c_2.b_2> _foreignKeysPlayPosition = new HashSet<b.t.p.c_2.b_2>(0);
        final HashSet<b.t.p.c_2.d_2> _indicesPlayPosition = new HashSet<b.t.p.c_2.d_2>(0);
        final b.t.p.c_2 _infoPlayPosition = new b.t.p.c_2("PlayPosition", _columnsPlayPosition, _foreignKeysPlayPosition, _indicesPlayPosition);
        final b.t.p.c_2 _existingPlayPosition = b.t.p.c_2.a(_db, "PlayPosition");
        if (! _infoPlayPosition.equals(_existingPlayPosition)) {
          return new k_2.b_2(false, "PlayPosition(com.cv.mobile.c.dao.model.PlayPosition).\n"
                  + " Expected:\n" + _infoPlayPosition + "\n"
                  + " Found:\n" + _existingPlayPosition);
        }
        // Nine columns keyed by the integer videoId. Note that SubInfo keys videoId as TEXT while
        // this table keys it as INTEGER.
        final HashMap<String, b.t.p.c_2.a_2> _columnsMetaStatusDo = new HashMap<String, b.t.p.c_2.a_2>(9);
        _columnsMetaStatusDo.put("videoId", new b.t.p.c_2.a_2("videoId", "INTEGER", true, 1, null, 1));
        _columnsMetaStatusDo.put("cid", new b.t.p.c_2.a_2("cid", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("resId", new b.t.p.c_2.a_2("resId", "TEXT", false, 0, null, 1));
        _columnsMetaStatusDo.put("playSeason", new b.t.p.c_2.a_2("playSeason", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("playEpisode", new b.t.p.c_2.a_2("playEpisode", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("favor", new b.t.p.c_2.a_2("favor", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("history", new b.t.p.c_2.a_2("history", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("watch", new b.t.p.c_2.a_2("watch", "INTEGER", true, 0, null, 1));
        _columnsMetaStatusDo.put("like", new b.t.p.c_2.a_2("like", "INTEGER", true, 0, null, 1));
        final HashSet<b.t.p.c_2.b_2> _foreignKeysMetaStatusDo = new HashSet<b.t.p.c_2.b_2>(0);
        final HashSet<b.t.p.c_2.d_2> _indicesMetaStatusDo = new HashSet<b.t.p.c_2.d_2>(0);
        final b.t.p.c_2 _infoMetaStatusDo = new b.t.p.c_2("MetaStatusDo", _columnsMetaStatusDo, _foreignKeysMetaStatusDo, _indicesMetaStatusDo);
        final b.t.p.c_2 _existingMetaStatusDo = b.t.p.c_2.a(_db, "MetaStatusDo");
        if (! _infoMetaStatusDo.equals(_existingMetaStatusDo)) {
          return new k_2.b_2(false, "MetaStatusDo(com.cv.mobile.c.dao.model.MetaStatusDo).\n"
                  + " Expected:\n" + _infoMetaStatusDo + "\n"
                  + " Found:\n" + _existingMetaStatusDo);
        }
        // Reaching this point means all nine tables matched. The null message signals success.
        return new k_2.b_2(true, null);
      }
    }, "ff732710be30505d834f2bad74e629d2", "1dea49e13d3ee81e5d0fc9e9901c0f45");
    Context context = configuration.b;
    String name = configuration.c;
    // A null context is rejected before the helper is built, so no database file is opened without
    // one.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    b.v.a.g.c_2 factory = (b.v.a.g.c_2) configuration.a;
    // The helper receives the configured name and the validating callback. The false flag is
    // passed as given.
    return new b.v.a.g.b_2(context, name, _openCallback, false);
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    // Each listed DAO type maps to an empty list, so none of them declares additional required
    // classes. The map holds nine entries, more than the five DAO fields this class creates.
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

  /**
   * Double-checked lazy creation. The volatile field lets the unsynchronized first read see a
   * fully built instance, and the second check under the lock ensures that only one instance is
   * ever created, even when several threads call this at once.
   */
  @Override
  public AdMessageDao getAlbumDao() {
    if (_adMessageDao != null) {
      return _adMessageDao;
    } else {
      synchronized(this) {
        if(_adMessageDao == null) {
          _adMessageDao = new AdMessageDao_Impl(this);
        }
        return _adMessageDao;
      }
    }
  }

  /**
   * Same lazy pattern as above. The instance is created once and shared by all callers of this
   * handle.
   */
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

  /**
   * Same lazy pattern. The returned object is the cached _playPositionDao.
   */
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

  /**
   * Same lazy pattern. The returned object is the cached _subInfoDao.
   */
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

  /**
   * Same lazy pattern. The returned object is the cached _historyAlbumDao.
   */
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
