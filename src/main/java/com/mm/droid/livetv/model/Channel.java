/*
 * Data holder for one channel as parsed from the server, with mutable stream fields and two
 * client-only fields. Identity is the id field alone: equals and hashCode read only id, so lists
 * and sets find a channel by id even when its other fields differ. The transient keyword keeps
 * inAllProgramPos and isFavorite out of Java serialization and out of JSON mappers that skip
 * transient fields.
 */
package com.mm.droid.livetv.model;

import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

/**
 * One live channel as the epg server lists it. Update fields are patched in place from
 * {@link ChannelStream} entries; the position and favorite flag are set on the client.
 */
public class Channel {
    private String id;
    /**
     * Separate from id; equals and hashCode ignore it.
     */
    private String channelId;
    private String dname;
    private String ico;
    private int channelNum;
    private String classname;
    private String orderid;
    private String serverId;
    private String streamId;
    private String streamType;
    private String streamSource;
    private String url;
    private long updateTime;
    private int status;
    private String playAttr;
    /**
     * Starts as an empty map, so getProperties is non-null unless setProperties was given null.
     */
    private Map<String, String> properties = new HashMap<>();
    private String adminText;
    private boolean adult;
    /**
     * Client side: position in the full channel list.
     */
    private transient int inAllProgramPos;
    /**
     * Client side: 1 when the channel is in the favorites, else 0.
     */
    private transient int isFavorite;

    public String getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDname() {
        return dname;
    }

    public String getIco() {
        return ico;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public String getClassname() {
        return classname;
    }

    public String getOrderid() {
        return orderid;
    }

    public boolean isAdultChannel() {
        return adult;
    }

    public String getAdminText() {
        return adminText;
    }

    public void setAdminText(String adminText) {
        this.adminText = adminText;
    }

    public int getInAllProgramPos() {
        return inAllProgramPos;
    }

    public void setInAllProgramPos(int inAllProgramPos) {
        this.inAllProgramPos = inAllProgramPos;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getPlayAttr() {
        return playAttr;
    }

    public void setPlayAttr(String playAttr) {
        this.playAttr = playAttr;
    }

    /**
     * Returns the live map itself, so a caller that adds entries changes this channel.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Replaces the map reference; passing null makes getProperties return null.
     */
    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamSource() {
        return streamSource;
    }

    public void setStreamSource(String streamSource) {
        this.streamSource = streamSource;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Two channels are the same when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null and lets subclasses through, which then compare by id too.
        if (!(o instanceof Channel)) {
            return false;
        }
        // StringUtils.equals treats two null ids as equal, so two channels without ids are equal.
        return StringUtils.equals(id, ((Channel) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0, and equal ids give equal String hashes.
        return id == null ? 0 : id.hashCode();
    }
}
