/*
 * Request for choosing a server: it carries the best and manually chosen server ids, a cluster id,
 * the last update time, device info, a server test result as text, a play status and a proxy type.
 * Only the proxy type has a getter; every other field can be set but not read back through this
 * class.
 */
package com.mm.droid.livetv.model;

import java.util.Map;

public class ServerSelection extends BaseRequest {
    private String bestServerId;
    private String clusterId;
    private Map<String, String> deviceInfo;
    private long lastUpdateTime;
    private String manualServerId;
    private String serverTestResultJson;
    /**
     * userPlayStatus starts at 0 and prtProxyType at 1, and these are the values sent unless a
     * setter changes them.
     */
    private int userPlayStatus = 0;
    private int prtProxyType = 1;

    public int getPrtProxyType() {
        return this.prtProxyType;
    }

    public void setBestServerId(String bestServerId) {
        this.bestServerId = bestServerId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public void setDeviceInfo(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setManualServerId(String manualServerId) {
        this.manualServerId = manualServerId;
    }

    public void setPrtProxyType(int prtProxyType) {
        this.prtProxyType = prtProxyType;
    }

    public void setServerTestResultJson(String serverTestResultJson) {
        this.serverTestResultJson = serverTestResultJson;
    }

    public void setUserPlayStatus(int userPlayStatus) {
        this.userPlayStatus = userPlayStatus;
    }
}
