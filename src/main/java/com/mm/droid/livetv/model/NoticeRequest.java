/*
 * Request body that adds lastUpdateTime to the BaseRequest fields; if never set, it holds the long
 * default 0.
 */
package com.mm.droid.livetv.model;

/**
 * Notice list request; only notices newer than the last update time are returned.
 */
public class NoticeRequest extends BaseRequest {
    private long lastUpdateTime;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
