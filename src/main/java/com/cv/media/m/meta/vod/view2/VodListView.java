/*
 * Operations the list screen calls on its presenter: choosing lists and items, showing paging and
 * counts, and looking up titles and playlist ids.
 */
package com.cv.media.m.meta.vod.view2;

import com.cv.media.server.model.MetaItem;

import java.util.Map;

public interface VodListView {
    void selectItem(long index);

    /**
     * The genre presenter treats this argument as a menu position, not a count.
     */
    void setItemCount(int size);

    void setViewMode(int position);

    int indexOfId(long id);

    void setColumnCount(int count);

    void setSelectedIndex(int index);

    String getCurrentTitle();

    String formatTitle(long id);

    void showLoading();

    void hideLoading();

    long getCurrentPlaylistId();

    void showPageIndex(int pageIndex);

    void showGroupCounts(Map<MetaGroupType, Integer> groupCounts);

    void showTypeCounts(Map<String, Integer> typeCounts);

    void showTotalPages(int totalPages);

    void showMetaDetail(MetaItem data);

    void setCurrentPlaylistId(long playlistId);

    void clearFilters();
}
