/*
 * Holds the five columns of one AdMessage row; AdMessageDaoImpl binds them by position into its
 * insert and fills them back by column name. hostId is the key for single lookups and deletes, and
 * updateState is the filter for getByUpdateState.
 */
package com.cv.media.dao.model;

import app.net.model.BaseModel;

public class AdMessage extends BaseModel {
    protected String hostId;
    protected String updateState;
    protected String updateTime;
    protected String imagePath;
    /**
     * A primitive int, so it is 0 unless set and never null; the DAO sorts by it.
     */
    protected int level;

    public String getHostId() {
        return hostId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getLevel() {
        return level;
    }

    public String getUpdateState() {
        return updateState;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
