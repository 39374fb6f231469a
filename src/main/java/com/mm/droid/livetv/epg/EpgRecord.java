/*
 * Holds one day's checksum record: an id, the day start, the server's checksum for that day and
 * when it was saved; EpgManager creates one per changed day and EpgStore maps stored records to
 * date-checksum pairs.
 */
package com.mm.droid.livetv.epg;

public class EpgRecord {
    private Long id;
    private Long date;
    private String checksum;
    private Long updateTime;

    public String getChecksum() {
        return checksum;
    }

    public Long getDate() {
        return date;
    }

    public Long getId() {
        return id;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The arguments go in the order id, date, updateTime, checksum, which is not the field order.
     */
    public EpgRecord(Long id, Long date, Long updateTime, String checksum) {
        this.id = id;
        this.date = date;
        this.updateTime = updateTime;
        this.checksum = checksum;
    }

    public EpgRecord() {
    }
}
