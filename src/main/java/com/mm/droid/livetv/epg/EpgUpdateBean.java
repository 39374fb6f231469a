/*
 * Only id can change after construction, through setId; channelId, updateTime and checksum are
 * fixed by the constructor. id and updateTime are boxed Longs, so either may be null.
 */
package com.mm.droid.livetv.epg;

/**
 * Stored epg version of one channel and date: the checksum the server gave for it.
 */
public class EpgUpdateBean {
    private Long id;
    private String channelId;
    private Long updateTime;
    private String checksum;

    public EpgUpdateBean(Long id, String channelId, Long updateTime, String checksum) {
        this.id = id;
        this.channelId = channelId;
        this.updateTime = updateTime;
        this.checksum = checksum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getChecksum() {
        return checksum;
    }
}
