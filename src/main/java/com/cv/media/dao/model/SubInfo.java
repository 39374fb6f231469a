/*
 * Holds one subtitle track's metadata: identifiers, language, file name and charset, rating and
 * feedback count, timing offset, display defaults and on/off flags. The class adds no logic beyond
 * get/set pairs over its fields. subtitleOn and subtitleTotalLast start true; every other field
 * starts at its type's zero, false or null.
 */
package com.cv.media.dao.model;

import app.net.model.BaseModel;

/**
 * Subtitle entry built on BaseModel. The fields are public and also have accessors, so a
 * write through either path changes the same value.
 */
public class SubInfo extends BaseModel {
  /**
   * The field is named isPriority while its accessors are isPriority() and setPriority(boolean),
   * so bean-style tools see a property called priority, not isPriority.
   */
  public boolean isPriority;
  /**
   * Defaults to true, so a new entry counts as switched on until setSubtitleOn(false) is called.
   */
  public boolean subtitleOn = true;
  public double rating;
  public String videoId;
  public String filename;
  public String id;
  public double timeOffset;
  public String lan;

  public long feedbackUsers;
  /**
   *  是否最完整
   */
  public boolean subtitleTotalLast = true;
  public long checksum;
  public int defaultTextSize;
  public int defaultTextColor;

  public double timing;
  public String source;
  public String extra;
  public String fileCharset;


  public boolean isSubtitleOn() {
    return subtitleOn;
  }
  public void setSubtitleOn(boolean subtitleOn) {
    this.subtitleOn = subtitleOn;
  }

  public double getRating() {
    return rating;
  }

  public void setRating(double rating) {
    this.rating = rating;
  }


  public long getChecksum() {
    return checksum;
  }

  public void setChecksum(long checksum) {
    this.checksum = checksum;
  }


  public void setLan(String lan) {
    this.lan = lan;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public void setId(String id) {
    this.id = id;
  }


  public double getTimeOffset() {
    return timeOffset;
  }

  public void setTimeOffset(double timeOffset) {
    this.timeOffset = timeOffset;
  }

  public String getLan() {
    return lan;
  }


  public String getId() {
    return id;
  }


  public long getFeedbackUsers() {
    return feedbackUsers;
  }

  public void setFeedbackUsers(long feedbackUsers) {
    this.feedbackUsers = feedbackUsers;
  }

  public boolean isSubtitleTotalLast() {
    return subtitleTotalLast;
  }

  public void setSubtitleTotalLast(boolean subtitleTotalLast) {
    this.subtitleTotalLast = subtitleTotalLast;
  }

  public double getTiming() {
    return timing;
  }

  public void setTiming(double timing) {
    this.timing = timing;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getVideoId() {
    return videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }



  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public int getDefaultTextSize() {
    return defaultTextSize;
  }

  public void setDefaultTextSize(int defaultTextSize) {
    this.defaultTextSize = defaultTextSize;
  }

  public int getDefaultTextColor() {
    return defaultTextColor;
  }

  public void setDefaultTextColor(int defaultTextColor) {
    this.defaultTextColor = defaultTextColor;
  }

  public boolean isPriority() {
    return isPriority;
  }

  public void setPriority(boolean priority) {
    isPriority = priority;
  }

  public String getFileCharset() {
    return fileCharset;
  }

  public void setFileCharset(String fileCharset) {
    this.fileCharset = fileCharset;
  }
}
