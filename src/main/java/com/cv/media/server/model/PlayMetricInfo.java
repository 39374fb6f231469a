/*
 * Holds three long times, an int entrance value, and genre and open-path strings for one play. The
 * times and the entrance are public, so writing them directly has the same effect as calling their
 * setters, while genre and open path go only through accessors. No duration is computed here. A
 * caller subtracting mGetPlaySourceStartTime from mGetPlaySourceEndTime gets a negative value when
 * only the start was set: start 1000 with end left at 0 gives -1000.
 */
package com.cv.media.server.model;

public class PlayMetricInfo
{
  public long mFirstClickPlayTime;
  private String mGenre;
  public long mGetPlaySourceEndTime;
  public long mGetPlaySourceStartTime;
  public int mPlayEntrance;
  private String mPlayOpenPath;
  
  public long getFirstClickPlayTime()
  {
    return this.mFirstClickPlayTime;
  }
  
  public String getGenre()
  {
    return this.mGenre;
  }
  
  public long getGetPlaySourceEndTime()
  {
    return this.mGetPlaySourceEndTime;
  }
  
  public long getGetPlaySourceStartTime()
  {
    return this.mGetPlaySourceStartTime;
  }
  
  public int getPlayEntrance()
  {
    return this.mPlayEntrance;
  }
  
  public String getPlayOpenPath()
  {
    return this.mPlayOpenPath;
  }
  
  public void setFirstClickPlayTime(long firstClickPlayTime)
  {
    this.mFirstClickPlayTime = firstClickPlayTime;
  }
  
  public void setGenre(String genre)
  {
    this.mGenre = genre;
  }
  
  public void setGetPlaySourceEndTime(long getPlaySourceEndTime)
  {
    this.mGetPlaySourceEndTime = getPlaySourceEndTime;
  }
  
  public void setGetPlaySourceStartTime(long getPlaySourceStartTime)
  {
    this.mGetPlaySourceStartTime = getPlaySourceStartTime;
  }
  
  public void setPlayEntrance(int playEntrance)
  {
    this.mPlayEntrance = playEntrance;
  }
  
  public void setPlayOpenPath(String playOpenPath)
  {
    this.mPlayOpenPath = playOpenPath;
  }
}
