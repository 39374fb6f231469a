/*
 * Loads netdisk data through services looked up with ARouter. The account list becomes the menus.
 * For a list id, one item page is fetched and only its items are handed on. Both loads run as
 * BaseModel tasks. Item results first pass through an inner callback that records the page total,
 * which getCount returns later.
 */
package com.cv.media.m.home.home_subs.list.netdisk.data;

import com.cv.media.c.interfaces.service.netdisk.CloudAccountInfo;
import com.cv.media.c.interfaces.service.netdisk.INetDiskService;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.c.interfaces.service.vod.VodItemDetail;
import com.cv.media.c.interfaces.service.vod.VodItemPage;
import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.Result;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NetdiskListDataSource extends BaseModel implements NetdiskDataSource {
    /**
     * Total from the latest successful item load. It is 0 until one succeeds, and a failed load
     * leaves it unchanged.
     */
    AtomicInteger totalCount = new AtomicInteger(0);

    @Override
    public void loadMenus(SimpleCallback<List<CloudAccountInfo>> simpleCallback) {
        execute(new BaseModel.Task<>("menuList", true,
                () -> new Result<List<CloudAccountInfo>>().setData(ARouter.getInstance().navigation(INetDiskService.class).getAccounts()).setSuccess(true),
                simpleCallback));
    }

    @Override
    public void loadItems(long cid, SimpleCallback<List<VodItemDetail>> callback) {
        // Inside the task, blockingFirst waits for the first page the service emits, and that page
        // is wrapped as a successful Result.
        execute(new BaseModel.Task<>("itemList" + cid, true,
                () -> new Result<VodItemPage>()
                        .setData(ARouter.getInstance().navigation(IMetaService.class).getNetdiskItems(String.valueOf(cid)).blockingFirst())
                        .setSuccess(true),
                new SimpleCallback<VodItemPage>() {
            @Override
            public void onSuccess(VodItemPage data) {
                // The total is stored before the items are forwarded, so getCount already reflects
                // this page when the caller is notified.
                totalCount.set(data.getTotal());
                notifySuccess(callback, data.getItems());
            }

            @Override
            public void onError(Throwable throwable) {
                notifyError(callback, throwable);
            }
        }));
    }

    @Override
    public int getCount() {
        return totalCount.get();
    }
}
