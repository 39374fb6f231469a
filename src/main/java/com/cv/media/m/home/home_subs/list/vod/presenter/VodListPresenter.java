/*
 * Presenter for a VOD list page that has no menus. Its loadMenus goes straight to loadItems,
 * getListId returns the page's own listId, and toMenuTitle returns null. Item clicks use the
 * superclass behaviour and then record listId on the host activity for tracking. The more button
 * opens the detail screen with only listId. Each VodItem is turned into row strings, with defaults
 * for a missing title, rating, duration or description.
 */
package com.cv.media.m.home.home_subs.list.vod.presenter;

import com.cv.media.lib.mvx.base.BaseActivity;

import android.os.Bundle;

import com.cv.media.c.interfaces.service.vod.VodItem;
import com.cv.media.lib.common_utils.util.TimeUtils;
import com.cv.media.m.home.home_subs.list.BaseListHomeSubPageView;
import com.cv.media.m.home.home_subs.list.paging.ListHomeSubPagePresenter;
import com.cv.media.m.home.home_subs.list.vod.VodListView;
import com.cv.media.m.home.home_subs.list.vod.data.VodDataSource;
import com.cv.media.m.home.home_subs.list.vod.data.VodListDataSource;

import app.analytics.ActivityPageTracker;

import java.util.Arrays;
import java.util.Date;

public class VodListPresenter extends ListHomeSubPagePresenter<Object, VodItem, VodDataSource, VodListView> {

    public VodListPresenter(VodListView view) {
        super(view);
    }

    @Override
    protected void loadMenus() {
        // Without menus there is nothing to select, so items load directly under the page listId.
        loadItems();
    }

    @Override
    protected long getListId() {
        return listId;
    }

    @Override
    protected void openItem(Integer index) {
        super.openItem(index);
        ((BaseActivity) getView().getActivity()).putExtra(ActivityPageTracker.pageInfoIdsKey, Arrays.asList(listId));
    }

    @Override
    protected void onMoreClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("listId", listId);
        getView().openDetail(bundle);
    }

    @Override
    protected BaseListHomeSubPageView.ItemData toListItem(VodItem data) {
        BaseListHomeSubPageView.ItemData itemData = new BaseListHomeSubPageView.ItemData();
        itemData.title = data.getImageUrl();
        itemData.subtitle = data.getTitle() == null ? "" : data.getTitle();
        itemData.rating = data.getRating() == null ? "0.0" : data.getRating();

        // The duration must be a numeric string, or parseLong throws. A null duration counts as 0
        // and shows as "00:00".
        long duration = data.getDuration() == null ? 0 : Long.parseLong(data.getDuration());
        Date date = TimeUtils.toDate(duration);
        itemData.duration = date.getHours() > 0 ? String.format("%02d:%02d:%02d", date.getHours(), date.getMinutes(), date.getSeconds()) : String
                .format("%02d:%02d", date.getMinutes(), date.getSeconds());

        itemData.description = data.getDescription() == null ? "N/A" : data.getDescription();
        itemData.key = data.getPreviewTrailer();
        return itemData;
    }

    @Override
    protected String toMenuTitle(Object data) {
        return null;
    }


    @Override
    protected VodDataSource createApi() {
        return new VodListDataSource();
    }
}
