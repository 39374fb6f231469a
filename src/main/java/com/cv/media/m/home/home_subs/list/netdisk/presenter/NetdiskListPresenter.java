/*
 * Presenter for the netdisk list page. It uses cloud accounts as menus and the selected account's
 * file id as the list id. Opening an item or pressing more records both ids on the hosting
 * activity for tracking, where the item path does so, and then hands the detail screen a bundle
 * with listId and cid as a string. Only the item path adds itemIndex. Each item detail is mapped
 * to row strings, and its duration is formatted as mm:ss or hh:mm:ss.
 */
package com.cv.media.m.home.home_subs.list.netdisk.presenter;

import com.cv.media.lib.mvx.base.BaseActivity;

import android.os.Bundle;

import com.cv.media.c.interfaces.service.netdisk.CloudAccountInfo;
import com.cv.media.c.interfaces.service.vod.VodItemDetail;
import com.cv.media.lib.common_utils.util.TimeUtils;
import com.cv.media.m.home.home_subs.list.BaseListHomeSubPageView;
import com.cv.media.m.home.home_subs.list.netdisk.NetdiskListView;
import com.cv.media.m.home.home_subs.list.netdisk.data.NetdiskDataSource;
import com.cv.media.m.home.home_subs.list.netdisk.data.NetdiskListDataSource;
import com.cv.media.m.home.home_subs.list.paging.ListHomeSubPagePresenter;

import app.analytics.ActivityPageTracker;

import java.util.Arrays;
import java.util.Date;

public class NetdiskListPresenter extends ListHomeSubPagePresenter<CloudAccountInfo, VodItemDetail, NetdiskDataSource, NetdiskListView> {

    public NetdiskListPresenter(NetdiskListView view) {
        super(view);
    }

    @Override
    protected long getListId() {
        // Requires menus to be loaded and selectedMenu to be in range, otherwise the lookup
        // throws.
        return menus.get(selectedMenu).getFileId();
    }

    @Override
    protected void openItem(Integer index) {
        ((BaseActivity) getView().getActivity()).putExtra(ActivityPageTracker.pageInfoIdsKey, Arrays.asList(listId, getListId()));

        Bundle bundle = new Bundle();
        bundle.putLong("listId", listId);
        bundle.putInt("itemIndex", index);
        // The file id is passed as a decimal string, for example 42 becomes "42".
        bundle.putString("cid", getListId() + "");
        getView().openDetail(bundle);
    }

    @Override
    protected void onMoreClick() {
        // getListId indexes into menus, so without this check it would throw before any menu
        // exists.
        if (menus == null || menus.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("listId", listId);
        bundle.putString("cid", getListId() + "");
        getView().openDetail(bundle);
    }

    @Override
    protected BaseListHomeSubPageView.ItemData toListItem(VodItemDetail data) {
        BaseListHomeSubPageView.ItemData itemData = new BaseListHomeSubPageView.ItemData();
        itemData.title = data.getPoster();
        itemData.rating = String.valueOf(data.getRating());
        Date date = TimeUtils.toDate(data.getDuration());
        // The hours field is shown only when non-zero. For example, a date of 1 h 2 min 5 s gives
        // "01:02:05", and 0 h 4 min 9 s gives "04:09".
        itemData.duration = date.getHours() > 0 ? String.format("%02d:%02d:%02d", date.getHours(), date.getMinutes(), date.getSeconds()) : String
                .format("%02d:%02d", date.getMinutes(), date.getSeconds());
        itemData.description = data.getDescription() == null ? "N/A" : data.getDescription();

        itemData.subtitle = data.getTitle();

        itemData.key = data.getPreviewTrailer();
        return itemData;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, Bundle persistentState) {
        // Pure delegations to the superclass, and the same holds for onDestroy and onStart below.
        super.onViewCreated(savedInstanceState, persistentState);
    }

    @Override
    protected String toMenuTitle(CloudAccountInfo data) {
        return data.getName();
    }

    @Override
    protected NetdiskDataSource createApi() {
        return new NetdiskListDataSource();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
