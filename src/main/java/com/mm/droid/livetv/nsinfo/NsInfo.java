/*
 * Mutable holder for one response: a status code, a time, a cache duration, a checksum and a map
 * from string keys to lists of HostInfo entries. Fields are filled only through the setters, and
 * nothing here checks their ranges. toString prints every field, and prints the map through each
 * HostInfo's own toString.
 */
package com.mm.droid.livetv.nsinfo;

import java.util.List;
import java.util.Map;

public class NsInfo {
    private int status;
    private long currentTime;
    private long cacheDurationMills;
    private String checksum;
    /**
     * Held by reference: the setter stores and the getter returns the same map object, so changes
     * a caller makes to it show up here.
     */
    private Map<String, List<HostInfo>> hostInfoMap;

    public long getCacheDurationMills() {
        return cacheDurationMills;
    }

    public String getChecksum() {
        return checksum;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public Map<String, List<HostInfo>> getHostInfoMap() {
        return hostInfoMap;
    }

    public int getStatus() {
        return status;
    }

    public void setCacheDurationMills(long cacheDurationMills) {
        this.cacheDurationMills = cacheDurationMills;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setHostInfoMap(Map<String, List<HostInfo>> hostInfoMap) {
        this.hostInfoMap = hostInfoMap;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "NSInfo{" +
                "status=" + status +
                ", currentTime=" + currentTime +
                ", cacheDurationMills=" + cacheDurationMills +
                ", checksum='" + checksum + '\'' +
                ", hostInfoMap=" + hostInfoMap +
                '}';
    }
}
