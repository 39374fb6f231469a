/*
 * Extends SubtitleRequest with a page id and a page size, both held as strings, and rebuilds
 * toString so the paging fields follow every inherited field.
 */
package com.cv.media.subtitle.model;

public class SubtitlePageRequest extends SubtitleRequest {
    private String pageId;

    private String pageSize;

    public String getPageId() {
        return pageId;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // The inherited fields are read through getters because they are private in
        // SubtitleRequest and BaseRequestModel; the label here differs from the parent's output.
        return "SubtitlePageRequestModel [id=" + getId() + ", ttid=" + getTtid() + ", season=" + getSeason()
                + ", episode=" + getEpisode() + ", version=" + getVersion() + ", format=" + getFormat() + ", extra="
                + getExtra() + ", language=" + getLanguage() + ", type=" + getType() + ", filter=" + getFilter()
                + ", uid=" + getUid() + ", did=" + getDid() + ", appVer=" + getAppVer() + ", appType=" + getAppType()
                + ", pageId=" + pageId + ", pageSize=" + pageSize + "]";
    }
}
