/*
 * Serializable holder that pairs the tiles of one listing page with its pager. Both fields stay
 * null until set, and the setter stores the list it is given without copying it.
 */
package com.cv.media.lib.dex.api.pornhub.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One parsed listing page: its video tiles and its pager.
 */
public class PageList implements Serializable {
    private List<PornHubData> pornDataList;
    private PornHubPage page;

    public List<PornHubData> getPornDataList() {
        return pornDataList;
    }

    public void setPornDataList(List<PornHubData> pornDataList) {
        this.pornDataList = pornDataList;
    }

    public PornHubPage getPage() {
        return page;
    }

    public void setPage(PornHubPage page) {
        this.page = page;
    }
}
