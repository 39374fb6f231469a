/*
 * Generic envelope for one page of results. It holds a payload of type T with a page id, number
 * and size, a total count, a status code and a time in milliseconds. Each field is set on its own,
 * and toString reflects over them with the Commons Lang JSON style.
 */
package com.cv.media.subtitle.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class PagedResult<T> {
    private int pageId;

    private int pageNo;

    private int pageSize;

    private T result;

    private int status;

    private long timeMS;

    /**
     * An int kept apart from pageNo and pageSize; nothing here checks that the page lies within
     * this count.
     */
    private int totalCount;

    public int getPageId() {
        return pageId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public T getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeMS() {
        return timeMS;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeMS(long timeMS) {
        this.timeMS = timeMS;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // reflectionToString prints result through the payload's own toString, so its formatting
        // appears nested in the output.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
