/*
 * Holds one playable stream of a channel: ids of the stream, server and channel, stream type and
 * source, URL, update time, status, play attributes, admin text and a string property map. Only
 * getStreamSource alters a value on the way out; every other accessor reads or writes its field as
 * is.
 */
package com.mm.droid.livetv.model;

import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

public class ChannelStream {
    private String id;
    private String serverId;
    private String channelId;
    private String streamId;
    private String streamType;
    private String streamSource;
    private String url;
    private long updateTime;
    private int status;
    private String playAttr;
    /**
     * Starts empty; setProperties stores the given map reference, so a null argument makes
     * getProperties return null.
     */
    private Map<String, String> properties = new HashMap<>();
    private String adminText;

    public String getAdminText() {
        return adminText;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getId() {
        return id;
    }

    public String getPlayAttr() {
        return playAttr;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getServerId() {
        return serverId;
    }

    public int getStatus() {
        return status;
    }

    public String getStreamId() {
        return streamId;
    }

    /**
     * Returns the stored source passed through StringUtils.R, not the raw field.
     */
    public String getStreamSource() {
        // trimToEmpty turns null into "" and strips leading and trailing whitespace, so "  hls \n"
        // comes back as "hls", while setStreamSource stores the untrimmed value.
        return StringUtils.trimToEmpty(streamSource);
    }

    public String getStreamType() {
        return streamType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setAdminText(String adminText) {
        this.adminText = adminText;
    }

    public void setChannelId(String ci) {
        this.channelId = ci;
    }

    public void setId(String s) {
        id = s;
    }

    public void setPlayAttr(String playAttr) {
        this.playAttr = playAttr;
    }

    public void setProperties(Map<String, String> ps) {
        this.properties = ps;
    }

    public void setServerId(String si) {
        this.serverId = si;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStreamId(String s) {
        streamId = s;
    }

    public void setStreamSource(String streamSource) {
        this.streamSource = streamSource;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
