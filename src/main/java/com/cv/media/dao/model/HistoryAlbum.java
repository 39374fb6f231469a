/*
 * Extends MediaItem with a long cid and a String resId, each with a plain getter and setter.
 */
package com.cv.media.dao.model;

public class HistoryAlbum extends MediaItem {
    protected long cid;
    protected String resId;

    public long getCid() {
        return cid;
    }

    public String getResId() {
        return resId;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }
}
