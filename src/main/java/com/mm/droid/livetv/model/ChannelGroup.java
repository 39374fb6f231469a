/*
 * Holds one channel group: its order, id, name, description, status, its channel mappings and a
 * string-to-string logo map. The no-argument constructor starts with an empty list and an empty
 * map, while the full constructor and the setters store whatever references they are passed.
 */
package com.mm.droid.livetv.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelGroup {

  private int seq;
  private String id;
  private String name;
  private String desc;
  private int status;
  /**
   * The getter returns this live list, so callers that add mappings change the group itself.
   */
  private List<ChannelGroupMapping> channels = new ArrayList<>();
  private Map<String, String> channelGroupLogoMap = new HashMap<>();

  public ChannelGroup() {
  }

  /**
   * Assigns fields in parameter order with no copying or checks, so a null channels argument makes
   * getChannels return null.
   */
  public ChannelGroup(int seq, String id, String name, String desc, int status,
                      List<ChannelGroupMapping> channels, Map<String, String> channelGroupLogoMap) {
    this.seq = seq;
    this.id = id;
    this.name = name;
    this.desc = desc;
    this.status = status;
    this.channels = channels;
    this.channelGroupLogoMap = channelGroupLogoMap;
  }

  public Map<String, String> getChannelGroupLogoMap() {
    return channelGroupLogoMap;
  }

  public void setChannelGroupLogoMap(Map<String, String> channelGroupLogoMap) {
    this.channelGroupLogoMap = channelGroupLogoMap;
  }

  public List<ChannelGroupMapping> getChannels() {
    return channels;
  }

  public void setChannels(List<ChannelGroupMapping> channels) {
    this.channels = channels;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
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
   * Prints under the label ApiChannelGroup and leaves out channelGroupLogoMap; channels prints
   * through each ChannelGroupMapping's own toString.
   */
  @Override
  public String toString() {
    return "ApiChannelGroup{" +
            "seq=" + seq +
            ", id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", desc='" + desc + '\'' +
            ", status=" + status +
            ", channels=" + channels +
            '}';
  }
}
