/*
 * Loads VOD rows through the meta service found with ARouter. There are no menus, so loadMenus
 * reports an empty list at once without running a task. loadItems fetches the response for a list
 * id in a BaseModel task. It stores the total for getCount, then forwards the items or the error.
 */
package com.cv.media.m.home.home_subs.list.vod.data;

import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.c.interfaces.service.vod.VodItem;
import com.cv.media.c.interfaces.service.vod.VodListResponse;
import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.Result;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VodListDataSource extends BaseModel implements VodDataSource {
    AtomicInteger totalCount = new AtomicInteger(0);

    @Override
    public void loadMenus(SimpleCallback<List<Object>>  callback) {
        notifySuccess(callback, new ArrayList<>());
    }

    @Override
    public void loadItems(long cid, SimpleCallback<List<VodItem>> callback) {
        execute(new BaseModel.Task<>("itemList" + cid, true,
                () -> new Result<VodListResponse>().setData(ARouter.getInstance().navigation(IMetaService.class).fetchDetail(cid).blockingFirst()).setSuccess(true),
                new SimpleCallback<VodListResponse>() {
            @Override
            public void onSuccess(VodListResponse data) {
                // The total is set before the items are forwarded, so getCount is current when the
                // caller hears of success.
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
