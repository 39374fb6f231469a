/*
 * Pairs one page of VodItem with the list's total; the total is written through setTotalCount but
 * read through getTotal.
 */
package com.cv.media.c.interfaces.service.vod;

import java.util.List;

/**
 * One page of a video list and the total number of videos in the list.
 */
public class VodListResponse {
    private List<VodItem> items;
    private int totalCount;

    public List<VodItem> getItems() {
        return items;
    }

    public void setItems(List<VodItem> items) {
        this.items = items;
    }

    public int getTotal() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
