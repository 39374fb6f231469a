/*
 * Serializable page of video entries. It holds the page index, a video count, the total number of
 * pages, a map of extra string values and the list of VodDataInfo entries on that page.
 */
package com.cv.media.m.meta.vodtype.mvp.model.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VodTypeInfo implements Serializable {
    private int pageIndex;
    private int videoNum;
    private int totalPage;

    private Map<String, String> extraMap;
    /**
     * Null until setData is called. toString prints each entry through VodDataInfo.toString, while
     * the extra map is left out of that text.
     */
    private List<VodDataInfo> data;

    public List<VodDataInfo> getData() {
        return data;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public int getPageindex() {
        return pageIndex;
    }

    public int getTotalpage() {
        return totalPage;
    }

    public int getVideonum() {
        return videoNum;
    }

    public void setData(List<VodDataInfo> data) {
        this.data = data;
    }

    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
    }

    public void setPageindex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTotalpage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setVideonum(int videoNum) {
        this.videoNum = videoNum;
    }

    @Override
    public String toString() {
        return "VodTypeInfo [pageIndex=" + pageIndex + ", videonum=" + videoNum + ", totalPage=" + totalPage
                + ", data=" + data + "]";
    }

}
