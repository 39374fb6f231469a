/*
 * Holds one flat record as public fields, most of them also reachable through a getter, a setter
 * or both. Accessors only read or assign, so writing a field directly and calling its setter have
 * the same effect, and no value is checked, converted or copied. Fields without initializers start
 * at 0, false or null, so 0 in any number field cannot be told apart from never set. getAlbumId
 * and setAlbumId read and write videoId, so getAlbumId always equals getVideoId.
 */
package com.cv.media.server.model;

public class VodEntry
{
  public String author;
  public long cacheTime;
  /**
   * downloadedBytes, fileSize and totalBytes are independent longs. Nothing keeps downloadedBytes
   * within totalBytes or ties fileSize to either, so a caller dividing by totalBytes must guard
   * against 0: long division of 512 by 0 throws ArithmeticException.
   */
  public long downloadedBytes;
  public long duration;
  public long expireTime;
  public long fileSize;
  public int height;
  public int episodeCount;
  /**
   * playTime and lastPlayTime are separate. setPlayTime leaves lastPlayTime as it was, so a caller
   * who wants the previous value kept must copy it first.
   */
  public long playTime;
  /**
   * An int, unlike the long sizes beside it. No unit conversion happens in the accessors.
   */
  public int bitrateKbps;
  public String codec;
  public String description;
  public int errorCode;
  /**
   * setRetryCount replaces the value outright; nothing here increments it.
   */
  public int retryCount;
  public long startOffset;
  public long totalBytes;
  public String label;
  public long lastPlayTime;
  public String mimeType;
  public String originalTitle;
  public String region;
  public int priority;
  public long position;
  public String serverName;
  /**
   * orderIndex and sourceIndex are plain ints starting at 0, so index 0 and an unset index look
   * the same.
   */
  public int orderIndex;
  public int sourceIndex;
  public String sourceUrl;
  public String subtitle;
  /**
   * A long with no unit enforced here. Values compared with playTime or lastPlayTime need the same
   * unit chosen by the caller.
   */
  public long timestamp;
  
  public String getAuthor()
  {
    return this.author;
  }
  
  public int getBitrateKbps()
  {
    return this.bitrateKbps;
  }
  
  public long getDownloadedBytes()
  {
    return this.downloadedBytes;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public int getEpisodeCount()
  {
    return this.episodeCount;
  }
  
  public int getErrorCode()
  {
    return this.errorCode;
  }
  
  public long getFileSize()
  {
    return this.fileSize;
  }
  
  public int getHeight()
  {
    return this.height;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public long getLastPlayTime()
  {
    return this.lastPlayTime;
  }
  
  public String getMimeType()
  {
    return this.mimeType;
  }
  
  public String getOriginalTitle()
  {
    return this.originalTitle;
  }
  
  public int getOrderIndex()
  {
    return this.orderIndex;
  }
  
  public long getPlayTime()
  {
    return this.playTime;
  }
  
  public int getPriority()
  {
    return this.priority;
  }
  
  public String getRegion()
  {
    return this.region;
  }
  
  public int getRetryCount()
  {
    return this.retryCount;
  }
  
  public long getDuration()
  {
    return this.duration;
  }
  
  public long getTimestamp()
  {
    return this.timestamp;
  }
  
  public String getServerName()
  {
    return this.serverName;
  }
  
  public String getSourceUrl()
  {
    return this.sourceUrl;
  }
  
  public long getStartOffset()
  {
    return this.startOffset;
  }
  
  public long getTotalBytes()
  {
    return this.totalBytes;
  }
  
  public void setAuthor(String author)
  {
    this.author = author;
  }
  
  public void setBitrateKbps(int bitrateKbps)
  {
    this.bitrateKbps = bitrateKbps;
  }
  
  public void setCodec(String codec)
  {
    this.codec = codec;
  }
  
  public void setDownloadedBytes(long downloadedBytes)
  {
    this.downloadedBytes = downloadedBytes;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setDuration(long duration)
  {
    this.duration = duration;
  }
  
  public void setEpisodeCount(int episodeCount)
  {
    this.episodeCount = episodeCount;
  }
  
  public void setExpireTime(long expireTime)
  {
    this.expireTime = expireTime;
  }
  
  public void setFileSize(long fileSize)
  {
    this.fileSize = fileSize;
  }
  
  public void setHeight(int height)
  {
    this.height = height;
  }
  
  public void setLabel(String label)
  {
    this.label = label;
  }
  
  public void setLastPlayTime(long lastPlayTime)
  {
    this.lastPlayTime = lastPlayTime;
  }
  
  public void setMimeType(String mimeType)
  {
    this.mimeType = mimeType;
  }
  
  public void setOrderIndex(int orderIndex)
  {
    this.orderIndex = orderIndex;
  }
  
  public void setOriginalTitle(String originalTitle)
  {
    this.originalTitle = originalTitle;
  }
  
  public void setPlayTime(long playTime)
  {
    this.playTime = playTime;
  }
  
  public void setPosition(long position)
  {
    this.position = position;
  }
  
  public void setPriority(int priority)
  {
    this.priority = priority;
  }
  
  public void setRetryCount(int retryCount)
  {
    this.retryCount = retryCount;
  }
  
  public void setRegion(String region)
  {
    this.region = region;
  }
  
  public void setServerName(String serverName)
  {
    this.serverName = serverName;
  }
  
  public void setSourceIndex(int sourceIndex)
  {
    this.sourceIndex = sourceIndex;
  }
  
  public void setSourceUrl(String sourceUrl)
  {
    this.sourceUrl = sourceUrl;
  }
  
  public void setStartOffset(long startOffset)
  {
    this.startOffset = startOffset;
  }
  
  public void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }
  
  public void setTotalBytes(long totalBytes)
  {
    this.totalBytes = totalBytes;
  }
  
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  /*
   * The album record of a title the user watched, favourited or cached: which title and episode,
   * how far it was played, and the account it belongs to.
   */
  public long videoId;
  /**
   * imdbId, altImdbId and tmdbId are separate strings. None is derived from another, and none is
   * format-checked.
   */
  public String imdbId;
  public String altImdbId;
  /**
   * Held as a String here, while MetaItem keeps its metaId as a long. Moving a value between the
   * two needs an explicit parse or toString.
   */
  public String metaId;
  /**
   * A plain String, unlike MetaItem's MetaType, so any text can be stored.
   */
  public String metaType;
  public String videoType;
  public String posterUrl;
  public String backdropUrl;
  public String title;
  /**
   * linked and linkFlag are separate ints; setting one leaves the other unchanged.
   */
  public int linked;
  public int linkFlag;
  /**
   * seriesId, seasonId and episodeId are kept apart from the season and episode numbers. Changing
   * one of a pair never updates the other.
   */
  public long seriesId;
  public long seasonId;
  public long season;
  public long episodeId;
  public long episode;
  public String language;
  public String languageCode;
  public String audioLanguage;
  public String resolution;
  public int rank;
  /**
   * setProgress does not move the old value into lastProgress. With progress 40, calling
   * setProgress(60) leaves lastProgress at whatever it held before unless setLastProgress is
   * called too.
   */
  public int progress;
  public int lastProgress;
  /**
   * An int, while playTime and lastPlayTime are longs, so resumeTime is limited to the int range.
   */
  public int resumeTime;
  public int status;
  public String note;
  public int cacheState;
  public int favoriteState;
  /**
   * accountId and subAccountId are independent longs. accountType, accountToken and accountKey are
   * set separately, and none is checked against the others.
   */
  public long accountId;
  public String accountToken;
  public String accountKey;
  public String type;
  /**
   * Separate from videoId. setId changes only this field and leaves getVideoId and getAlbumId as
   * they were.
   */
  public long id;
  public int watchlisted;
  public int played;
  public int accountType;
  public long subAccountId;
  public String tmdbId;
  
  public long getVideoId()
  {
    return this.videoId;
  }
  
  public String getImdbId()
  {
    return this.imdbId;
  }
  
  public String getMetaId()
  {
    return this.metaId;
  }
  
  public String getMetaType()
  {
    return this.metaType;
  }
  
  public String getVideoType()
  {
    return this.videoType;
  }
  
  public String getPosterUrl()
  {
    return this.posterUrl;
  }
  
  public String getBackdropUrl()
  {
    return this.backdropUrl;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public int getLinked()
  {
    return this.linked;
  }
  
  public int getLinkFlag()
  {
    return this.linkFlag;
  }
  
  /** The album is the title: its id is the video id. */
  public long getAlbumId()
  {
    return this.videoId;
  }
  
  public long getSeriesId()
  {
    return this.seriesId;
  }
  
  public long getSeason()
  {
    return this.season;
  }
  
  public long getEpisodeId()
  {
    return this.episodeId;
  }
  
  public long getEpisode()
  {
    return this.episode;
  }
  
  public String getLanguageCode()
  {
    return this.languageCode;
  }
  
  public String getAudioLanguage()
  {
    return this.audioLanguage;
  }
  
  public String getResolution()
  {
    return this.resolution;
  }
  
  public int getRank()
  {
    return this.rank;
  }
  
  public int getProgress()
  {
    return this.progress;
  }
  
  public int getResumeTime()
  {
    return this.resumeTime;
  }
  
  public int getFavoriteState()
  {
    return this.favoriteState;
  }
  
  public void setMetaId(String metaId)
  {
    this.metaId = metaId;
  }
  
  public void setMetaType(String metaType)
  {
    this.metaType = metaType;
  }
  
  public void setVideoType(String videoType)
  {
    this.videoType = videoType;
  }
  
  public void setPosterUrl(String posterUrl)
  {
    this.posterUrl = posterUrl;
  }
  
  public void setBackdropUrl(String backdropUrl)
  {
    this.backdropUrl = backdropUrl;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public void setLinked(int linked)
  {
    this.linked = linked;
  }
  
  public void setLinkFlag(int linkFlag)
  {
    this.linkFlag = linkFlag;
  }
  
  /**
   * Writes videoId itself, so setAlbumId(42) makes both getVideoId and getAlbumId return 42.
   */
  public void setAlbumId(long albumId)
  {
    this.videoId = albumId;
  }
  
  public void setSeriesId(long seriesId)
  {
    this.seriesId = seriesId;
  }
  
  public void setSeasonId(long seasonId)
  {
    this.seasonId = seasonId;
  }
  
  public void setSeason(long season)
  {
    this.season = season;
  }
  
  public void setEpisodeId(long episodeId)
  {
    this.episodeId = episodeId;
  }
  
  public void setEpisode(long episode)
  {
    this.episode = episode;
  }
  
  public void setLanguageCode(String languageCode)
  {
    this.languageCode = languageCode;
  }
  
  public void setAudioLanguage(String audioLanguage)
  {
    this.audioLanguage = audioLanguage;
  }
  
  public void setResolution(String resolution)
  {
    this.resolution = resolution;
  }
  
  public void setRank(int rank)
  {
    this.rank = rank;
  }
  
  public void setProgress(int progress)
  {
    this.progress = progress;
  }
  
  public void setLastProgress(int lastProgress)
  {
    this.lastProgress = lastProgress;
  }
  
  public void setNote(String note)
  {
    this.note = note;
  }
  
  public void setCacheState(int cacheState)
  {
    this.cacheState = cacheState;
  }
  
  public void setFavoriteState(int favoriteState)
  {
    this.favoriteState = favoriteState;
  }
  
  public void setAccountId(long accountId)
  {
    this.accountId = accountId;
  }
  
  public void setAccountToken(String accountToken)
  {
    this.accountToken = accountToken;
  }
  
  public void setAccountKey(String accountKey)
  {
    this.accountKey = accountKey;
  }
  
  public void setType(String type)
  {
    this.type = type;
  }
  
  public void setId(long id)
  {
    this.id = id;
  }
  
  /**
   * watchlisted and played are ints with no allowed set of values defined here, so any int is
   * stored.
   */
  public void setWatchlisted(int watchlisted)
  {
    this.watchlisted = watchlisted;
  }
  
  public void setPlayed(int played)
  {
    this.played = played;
  }
  
  public void setAccountType(int accountType)
  {
    this.accountType = accountType;
  }
  
  public void setSubAccountId(long subAccountId)
  {
    this.subAccountId = subAccountId;
  }
  
  /**
   * Stored as a String like imdbId, with no format check, and kept apart from metaId.
   */
  public void setTmdbId(String tmdbId)
  {
    this.tmdbId = tmdbId;
  }
}
