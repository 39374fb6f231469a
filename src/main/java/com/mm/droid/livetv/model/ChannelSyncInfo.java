/*
 * Carries a checksum, a last-modified time kept as text, and a list of FeedbackRcEntry items.
 */
package com.mm.droid.livetv.model;

import java.util.List;

public class ChannelSyncInfo {
    private String checksum;
    private String lastModifyTime;
    /**
     * Has no default, so getDatas returns null until setDatas is called.
     */
    private List<com.mm.droid.livetv.epg.FeedbackRcEntry> datas;

    public String getChecksum() {
        return checksum;
    }

    public List<com.mm.droid.livetv.epg.FeedbackRcEntry> getDatas() {
        return datas;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setChecksum(String s) {
        checksum = s;
    }

    public void setDatas(List<com.mm.droid.livetv.epg.FeedbackRcEntry> list) {
        datas = list;
    }

    public void setLastModifyTime(String s) {
        lastModifyTime = s;
    }
}
