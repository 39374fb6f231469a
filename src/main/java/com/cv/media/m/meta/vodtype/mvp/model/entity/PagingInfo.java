/*
 * Changeable paging state for one list. Presenters read pageIndex as the page to request next;
 * after each page arrives, they advance it and record the page size, total count and page count.
 * Presenters also compare the instance by identity, and a reply is ignored when the pager object
 * was replaced after its request was sent.
 */
package com.cv.media.m.meta.vodtype.mvp.model.entity;

public class PagingInfo {
    private long id;
    private String title;
    private int pageCount;
    private int pageSize;
    private int pageNo;
    private int totalCount;
    private int retCode;
    /**
     * Starts at 1, so the first request asks for page one, and each appended page adds one.
     */
    private int pageIndex = 1;

    public String getId() {
        return this.title;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * Used for request parameter
     *
     * @param pageIndex
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setId(long mid) {
        this.id = mid;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
