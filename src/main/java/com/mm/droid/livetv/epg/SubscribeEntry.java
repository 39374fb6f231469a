/*
 * Plain holder for one program reservation row: names, type, program and channel ids, start, stop
 * and end times, a status and a reminder flag, with a nullable Long id.
 */
package com.mm.droid.livetv.epg;

/**
 * 预约实体
 */
public class SubscribeEntry {
    private Long id;
    private String name;
    private int type;
    private String epgId;
    private String channelId;
    private Long startTime;
    private String channelName;
    private String epgName;
    /**
     * SubscribeStore.removeExpired deletes rows whose value here is at or before
     * System.currentTimeMillis(), so the store compares it as epoch milliseconds.
     */
    private Long stopTime;
    private Long endTime;
    /**
     * SubscribeStore creates entries with 0, and sets 1 on an entry just before deleting its row.
     */
    private int status;
    /**
     * SubscribeStore creates entries with false, and the class has no setter for it.
     */
    private boolean reminder;

    /**
     * SubscribeStore passes null for id when it builds a new entry.
     */
    public SubscribeEntry(Long id, String name, int type, String epgId, String channelId, Long startTime,
                          String channelName, String epgName, Long stopTime, Long endTime, int status, boolean reminder) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.epgId = epgId;
        this.channelId = channelId;
        this.startTime = startTime;
        this.channelName = channelName;
        this.epgName = epgName;
        this.stopTime = stopTime;
        this.endTime = endTime;
        this.status = status;
        this.reminder = reminder;
    }

    public SubscribeEntry() {
    }

    public String getChannelId() {
        return channelId;
    }

    public String getEpgId() {
        return epgId;
    }

    public String getEpgName() {
        return epgName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public boolean isReminder() {
        return reminder;
    }

    public String getChannelName() {
        return channelName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Long getStopTime() {
        return stopTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getEndTime() {
        return endTime;
    }
}
