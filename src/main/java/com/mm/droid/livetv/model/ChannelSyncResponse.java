/*
 * Holds the result of a channel sync: a list of changed channel streams, a best server id, a
 * cluster id, a last-update time and a string property map. Both collections start empty, so a
 * fresh instance returns a non-null list and map until a setter replaces them.
 */
package com.mm.droid.livetv.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelSyncResponse extends BaseResponse {
    private String bestServerId;
    /**
     * getChannelUpdates returns this list itself, not a copy, so changes a caller makes to it
     * change the response; setChannelUpdates may also store null.
     */
    private List<ChannelStream> channelUpdates = new ArrayList();
    private String clusterId;
    private long lastUpdateTime;
    private Map<String, String> properties = new HashMap();

    public String getBestServerId() {
        return this.bestServerId;
    }

    public List<ChannelStream> getChannelUpdates() {
        return this.channelUpdates;
    }

    public String getClusterId() {
        return this.clusterId;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public Map<String, String> getProperties() {
        return this.properties;
    }

    public void setBestServerId(String bestServerId) {
        this.bestServerId = bestServerId;
    }

    public void setChannelUpdates(List<ChannelStream> channelUpdates) {
        this.channelUpdates = channelUpdates;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }
}
