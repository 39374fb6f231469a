/*
 * Plain holder for one favorite channel row: channel id, display name, a status flag and the
 * channel's position in the full program list, with a nullable Long id for the store.
 */
package com.mm.droid.livetv.epg;

/**
 * 收藏实体
 */
public class FavoriteEntry {
    private Long id;
    private String channelId;
    private String dname;
    /**
     * FavoriteStore writes 0 here for newly added favorites, and reloadFavorites deletes every row
     * whose value is 1.
     */
    private int status;
    private int inAllProgramPos;

    /**
     * Argument order differs from field order: status and inAllProgramPos come before dname.
     */
    public FavoriteEntry(Long id, String channelId, int status, int inAllProgramPos, String dname) {
        this.id = id;
        this.channelId = channelId;
        this.status = status;
        this.inAllProgramPos = inAllProgramPos;
        this.dname = dname;
    }

    public FavoriteEntry() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dame) {
        dname = dame;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getInAllProgramPos() {
        return inAllProgramPos;
    }

    public void setInAllProgramPos(int inAllProgramPos) {
        this.inAllProgramPos = inAllProgramPos;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
