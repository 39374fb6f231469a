/*
 * Pairs a search's total match count with the items of one page; both fields are final and are set
 * once, in the constructor.
 */
package com.cv.media.c.interfaces.service.vod;

import java.util.List;

/**
 * Search preview result: the total number of matches and the items of this page.
 */
public class MetaListResponse {
    private final int totalCount;
    private final List<MediaListItem> items;

    public MetaListResponse(int totalCount, List<MediaListItem> items) {
        this.totalCount = totalCount;
        this.items = items;
    }
}
