/*
 * Pairs one page of cloud drive videos with the list's total count, so a caller can compare the
 * items loaded so far with the total to tell whether more pages remain.
 */
package com.cv.media.c.interfaces.service.vod;

import java.util.List;

/**
 * One page of a cloud drive video list and the total number of videos in the list.
 */
public class VodItemPage {
    private List<VodItemDetail> items;
    private int total;

    public List<VodItemDetail> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public void setItems(List<VodItemDetail> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
