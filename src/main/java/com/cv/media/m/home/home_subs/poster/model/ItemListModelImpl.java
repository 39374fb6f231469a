/*
 * Loads a list's VOD items from the meta service that ARouter looks up, running the fetch as a
 * task handed to DataPresenter.load under the name itemList.
 */
package com.cv.media.m.home.home_subs.poster.model;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.c.interfaces.service.vod.VodItem;
import com.cv.media.c.interfaces.service.vod.VodListResponse;
import com.cv.media.lib.mvx.mvp.DataPresenter;
import com.cv.media.lib.mvx.mvp.DataResult;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.util.List;
import java.util.concurrent.Callable;

public class ItemListModelImpl extends DataPresenter implements ItemListModel{

    @Override
    public void loadItemList(long listId, SimpleCallback<List<VodItem>> simpleCallback) {
        load(new DataTask<>("itemList", true, new Callable<DataResult<List<VodItem>>>() {
            @Override
            public DataResult<List<VodItem>> call() {
                // blockingFirst holds this thread until the fetch emits its first response; an
                // error raised there propagates out of call.
                VodListResponse res = ARouter.getInstance().navigation(IMetaService.class).fetchDetail(listId).blockingFirst();

                // Any response that does arrive is reported as a success with its items.
                return new DataResult<List<VodItem>>().setData(res.getItems()).setSuccess(true);
            }
        }, simpleCallback));
    }
}
