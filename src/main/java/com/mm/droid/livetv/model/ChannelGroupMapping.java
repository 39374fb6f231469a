/*
 * Links one channel id to one channel group id, with its own order and status; nothing here checks
 * that either id exists.
 */
package com.mm.droid.livetv.model;

public class ChannelGroupMapping {

  private String channelGroupId;
  private String channelId;
  private int seq;
  private int status;

  /**
   * This is the only constructor, so every mapping must be created with all four values; the ids
   * may still be passed as null.
   */
  public ChannelGroupMapping(String channelGroupId, String channelId, int seq, int status) {
    this.channelGroupId = channelGroupId;
    this.channelId = channelId;
    this.seq = seq;
    this.status = status;
  }

  public String getChannelGroupId() {
    return channelGroupId;
  }

  public void setChannelGroupId(String channelGroupId) {
    this.channelGroupId = channelGroupId;
  }

  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public int getSeq() {
    return seq;
  }

  public void setSeq(int seq) {
    this.seq = seq;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  /**
   * Prints all four fields under the label ApiChannelGroupMapping.
   */
  @Override
  public String toString() {
    return "ApiChannelGroupMapping{" +
            "channelGroupId='" + channelGroupId + '\'' +
            ", channelId='" + channelId + '\'' +
            ", seq=" + seq +
            ", status=" + status +
            '}';
  }
}
