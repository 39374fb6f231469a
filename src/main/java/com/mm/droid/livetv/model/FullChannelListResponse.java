/*
 * Reply data holder extending BaseResponse with channel groups, channels, the best server id, the
 * cluster id, properties and a server test list. Both lists start empty, so readers need no null
 * check unless a setter or deserializer stores null.
 */
package com.mm.droid.livetv.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Channel list reply: groups, channels, server choice and extra properties.
 */
public class FullChannelListResponse extends BaseResponse {

    /*
    Channel group response
     */
    List<ChannelGroup> channelGroups = new ArrayList<>();

    private List<Channel> channelDatas = new ArrayList<>();
    private String bestServerId;

    private String clusterId;

    /**
     * Unlike the two lists, this map has no default and reads null until set.
     */
    private Map<String, String> properties;

    /**
     * Server test list kept as a raw JSON string.
     */
    private String serverTestListJson;

    public String getBestServerId() {
        return bestServerId;
    }

    public void setBestServerId(String bestServerId) {
        this.bestServerId = bestServerId;
    }

    public List<Channel> getChannelDatas() {
        return channelDatas;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getChannelDatas.
     */
    public void setChannelDatas(List<Channel> datas) {
        this.channelDatas = datas;
    }

    /**
     * The returned field is package-private, so classes in this package can also reach it without
     * this getter.
     */
    public List<ChannelGroup> getChannelGroups() {
        return channelGroups;
    }

    public void setChannelGroups(List<ChannelGroup> channelGroups) {
        this.channelGroups = channelGroups;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getServerTestListJson() {
        return serverTestListJson;
    }

    /**
     * No parsing happens here; callers decode the string themselves.
     */
    public void setServerTestListJson(String serverTestListJson) {
        this.serverTestListJson = serverTestListJson;
    }

}
