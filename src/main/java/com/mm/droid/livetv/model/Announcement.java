/*
 * Holds one announcement record: its message text, display mode, interval and duration, priority,
 * status, audience filters and an active time window, plus free-form string properties. All state
 * sits in plain fields read and written through accessors, with no validation or cross-field
 * checks.
 */
package com.mm.droid.livetv.model;

import java.util.HashMap;
import java.util.Map;

public class Announcement {
    private Long id;
    private int type;
    private int displayMode;
    private String msg;
    /**
     * Region and lang start as "all" rather than null, so an unconfigured announcement carries a
     * non-null filter value; setRegion or setLang can still store null.
     */
    private String region = "all";
    private String lang = "all";
    private int priority;
    private int displayInterval;
    private int showDuration;
    private long startTime;
    private long stopTime;
    private String appId;
    private int status;
    /**
     * Starts as an empty map; setProperites stores the caller's map reference itself, so later
     * changes by the caller show through getProperites.
     */
    private Map<String, String> properites = new HashMap<>();
    private String releaseId;

    public String getAppId() {
        return appId;
    }

    public int getDisplayInterval() {
        return displayInterval;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public Long getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getMsg() {
        return msg;
    }

    public int getPriority() {
        return priority;
    }

    public Map<String, String> getProperites() {
        return properites;
    }

    public String getRegion() {
        return region;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public int getShowDuration() {
        return showDuration;
    }

    /**
     * startTime, stopTime, appId and releaseId have getters but no setters in this class, so code
     * here never assigns them.
     */
    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getStopTime() {
        return stopTime;
    }

    public int getType() {
        return type;
    }

    public void setDisplayInterval(int i) {
        displayInterval = i;
    }

    public void setDisplayMode(int i) {
        displayMode = i;
    }

    public void setId(Long l) {
        id = l;
    }

    public void setLang(String s) {
        lang = s;
    }

    public void setMsg(String s) {
        msg = s;
    }

    public void setPriority(int i) {
        priority = i;
    }

    public void setProperites(Map<String, String> map) {
        properites = map;
    }

    public void setRegion(String s) {
        region = s;
    }

    public void setShowDuration(int i) {
        showDuration = i;
    }

    public void setStatus(int i) {
        status = i;
    }

    public void setType(int i) {
        type = i;
    }
}
