package com.mm.droid.livetv.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class is the model of the channel guide data storage
 */
public class ChannelGuide {
    /**
     * Both collections start empty rather than null, but the setters store whatever they are
     * given, so a caller can put null back in.
     */
    private Set<String> catchUpChannels;
    private List<EpgData> epgList;

    public ChannelGuide() {
        this.catchUpChannels = new HashSet<String>();
        this.epgList = new ArrayList<EpgData>();
    }

    /**
     * @return the catchUpChannels
     */
    public Set<String> getCatchUpChannels() {
        // Returns the live set, not a copy, so changes made by the caller show up in this guide.
        return catchUpChannels;
    }

    /**
     * @return the epgList
     */
    public List<EpgData> getEpgList() {
        // Returns the live list, not a copy, so callers that change it change this guide.
        return epgList;
    }

    /**
     * set the catch-up channels
     *
     * @param channelSet catch-up channels
     */
    public void setCatchUpChannels(Set<String> channelSet) {
        this.catchUpChannels = channelSet;
    }

    /**
     * set the epg information
     *
     * @param programList epg information
     */
    public void setEpgList(List<EpgData> programList) {
        this.epgList = programList;
    }
}
