/*
 * Screen-side contract that the list presenters drive. It covers error, toast and empty states,
 * the first page through showMetas with paging info, later pages through appendMetas, filter and
 * title display, and loading and refresh signals. LT types the menu entries given to
 * showMetasWithId, and RT types the generic items. Presenters call attachPresenter(this) from
 * their constructors.
 */
package com.cv.media.m.meta.vod.view2;

import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.VodTagGroup;
import com.cv.media.lib.dex.api.pornhub.pojo.PornHubData;
import com.cv.media.m.meta.vodtype.mvp.base.PresenterOwner;
import com.cv.media.m.meta.vodtype.mvp.model.entity.PagingInfo;

import java.util.List;
import java.util.Map;

public interface VodListCallback<LT, RT>
        extends
            PresenterOwner<VodListView> {
    /**
     * Show error message
     */
    void showError(String message);

    /**
     * Show a toast
     */
    void showToast(String message);

    void appendPornHubPage(List<PornHubData> data, int currentPage, int totalPage);

    /**
     * Show empty message
     */
    void showEmpty();

    /**
     * Receives the whole list gathered so far; the genre presenter calls it only for a list's
     * first page.
     */
    void showMetas(List<MetaItem> metas, MetaGroupType type, PagingInfo pager, boolean showConnectedOnly);

    void appendItems(List<RT> items, boolean isLoadMore);

    /**
     * Receives only the newly arrived page, not the full list.
     */
    void appendMetas(List<MetaItem> newMetas);

    void showGenericMetas(List<RT> metas, MetaGroupType type, PagingInfo pager, boolean showConnectedOnly);

    void showMetasWithId(List<LT> metas, long mGenreId);

    void showPornHubMetas(List<PornHubData> MetaList, MetaGroupType displayType, PagingInfo pager, boolean b);

    void setFilterVisible(boolean canFilter);

    void showLoading();

    /**
     * Show filter information
     */
    void showFilters(List<String> filterNames, Map<String, List<VodTagGroup>> filterOptionMap,
                     Map<String, Integer> filterStates);

    /**
     * Set subtitle title
     */
    void showTitle(String title);

    /**
     * The library presenter calls this after its menu request either succeeds or fails.
     */
    void finishRefresh();
}
