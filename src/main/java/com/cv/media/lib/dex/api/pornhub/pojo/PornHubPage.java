/*
 * Serializable pager state. Because both numbers stay text, a caller comparing pages must parse
 * them itself and handle the empty string.
 */
package com.cv.media.lib.dex.api.pornhub.pojo;

import java.io.Serializable;

/**
 * The pager of a listing page; both numbers are kept as the page text ("" when absent).
 */
public class PornHubPage implements Serializable {
    private String currentPage;
    private String totalPages;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }
}
