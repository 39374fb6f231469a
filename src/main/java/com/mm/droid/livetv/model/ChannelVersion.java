/*
 * Pairs a channel identifier with a checksum and a date, forming one entry of a channel version
 * list.
 */
package com.mm.droid.livetv.model;

public class ChannelVersion {
    private String channelId;
    private String checksum;
    /**
     * Stays -1 when the no-argument constructor is used; the two-argument constructor overwrites
     * it with the given date and leaves channelId null.
     */
    private long date = -1;

    public ChannelVersion() {
    }

    public ChannelVersion(long date, String checksum) {
        this.date = date;
        this.checksum = checksum;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public long getDate() {
        return this.date;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
