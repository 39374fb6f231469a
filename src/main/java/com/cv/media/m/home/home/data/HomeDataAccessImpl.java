package com.cv.media.m.home.home.data;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.dao.notice.AppState;
import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.c.interfaces.service.vod.GroupCache;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.lib.mvx.mvp.DataPresenter;
import com.cv.media.lib.mvx.mvp.DataResult;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.util.List;

/**
 * Loads the home data in the background through the notify and meta services found via ARouter.
 * A newer load of the same kind drops the result of an older one still running.
 */
public class HomeDataAccessImpl extends DataPresenter implements HomeDataAccess {

    @Override
    public void loadAds(SimpleCallback<List<AppState>> callback) {
        load(new DataTask<>("homeNotices", true,
                () -> new DataResult<List<AppState>>()
                        .setData(ARouter.getInstance().navigation(INotifyService.class).getHomeNotices())
                        .setSuccess(true),
                callback));
    }

    @Override
    public void loadMetaList(SimpleCallback<List<GroupCache>> callback) {
        load(new DataTask<>("homeColumns", true,
                () -> new DataResult<List<GroupCache>>()
                        .setData(ARouter.getInstance().navigation(IMetaService.class).getHomeGroups())
                        .setSuccess(true),
                callback));
    }
}
