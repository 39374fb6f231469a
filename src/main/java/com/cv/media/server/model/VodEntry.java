package com.cv.media.server.model;

/**
 * Public fields with no constructor or checks: numbers start at 0 and strings at null. Nothing
 * keeps downloadedBytes within totalBytes.
 */
public class VodEntry
{
  public String author;
  /**
   * cacheTime has no accessor. codec, duration, expireTime, position, sourceIndex, subtitle and
   * timestamp have only setters, so reading them means using the field itself.
   */
  public long cacheTime;
  /**
   * Byte counts are long because an int stops at 2,147,483,647, so a 3 GB file (3,000,000,000
   * bytes) would not fit.
   */
  public long downloadedBytes;
  public long duration;
  public long expireTime;
  public long fileSize;
  public int height;
  public int episodeCount;
  public long playTime;
  public int bitrateKbps;
  public String codec;
  public String description;
  public int errorCode;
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
  public int orderIndex;
  public int sourceIndex;
  public String sourceUrl;
  public String subtitle;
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
}
