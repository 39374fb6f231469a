/*
 * Holds a channel's id, name, catch-up flag and programme list, with the strings defaulting to
 * empty text rather than null.
 */
package com.mm.droid.livetv.model;

import java.util.ArrayList;
import java.util.List;

public class ChannelInfo {
    private String channelId = "";
    private String channelName = "";
    private boolean isCatchUp = false;

    /**
     * Has no setter; the getter hands out this live list, so entries are added to it in place.
     * isCatchUp likewise has no setter and stays false here.
     */
    private List<ProgrammeEntry> epgList = new ArrayList<>();

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public List<ProgrammeEntry> getEpgList() {
        return epgList;
    }

    public boolean isCatchUp() {
        return isCatchUp;
    }

    public void setChannelId(String s) {
        channelId = s;
    }

    public void setChannelName(String s) {
        channelName = s;
    }
}
