/*
 * Response carrying a list of Announcement notices and a lastUpdateTime; notices stays null and
 * the time stays 0 until a setter or deserialisation fills them.
 */
package com.mm.droid.livetv.model;

import java.util.List;

public class NoticeList extends BaseResponse {

    private long lastUpdateTime;

    private List<Announcement> notices;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<Announcement> getNotices() {
        return notices;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNotices(List<Announcement> notices) {
        this.notices = notices;
    }
}
