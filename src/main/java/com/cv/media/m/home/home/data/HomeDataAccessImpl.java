/*
 * Each method wraps a blocking service fetch in a DataTask and passes it to DataPresenter.load
 * under a fixed key, "homeNotices" or "homeColumns". The load result is built inside the task
 * lambda, and the result handed to the callback is always marked successful. The services are
 * looked up through ARouter on every run instead of being held in fields.
 */
package com.cv.media.m.home.home.data;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.c.interfaces.service.vod.UiConfigItem;
import com.cv.media.dao.notice.NoticeInfo;
import com.cv.media.lib.mvx.mvp.DataPresenter;
import com.cv.media.lib.mvx.mvp.DataResult;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the home data in the background through the notify and meta services found via ARouter.
 * A newer load of the same kind drops the result of an older one still running.
 */
public class HomeDataAccessImpl extends DataPresenter implements HomeDataAccess {

    @Override
    public void loadAds(SimpleCallback<List<NoticeInfo>> callback) {
        // The key is the same on every call, so repeated loadAds calls count as the same kind of
        // load.
        load(new DataTask<>("homeNotices", true,
                () -> new DataResult<List<NoticeInfo>>()
                        .setData(ARouter.getInstance().navigation(INotifyService.class).getNoticeInfoList())
                        .setSuccess(true),
                callback));
    }

    /**
     * The columns are the server's UI configs. Columns marked admin-only are left out unless the
     * account is in admin mode.
     */
    @Override
    public void loadMetaList(SimpleCallback<List<UiConfigItem>> callback) {
        load(new DataTask<>("homeColumns", true, () -> {
            // blockingFirst waits for the first emission of fetchGenres. That wait is tolerable
            // only because the task runs in the background; an empty stream makes blockingFirst
            // throw.
            List<UiConfigItem> configs = ARouter.getInstance().navigation(IMetaService.class)
                    .fetchGenres().blockingFirst();
            // Admin mode is read once per load, so a change of mode shows only at the next
            // loadMetaList.
            boolean adminMode = ARouter.getInstance().navigation(IAccountSerivce.class).isAdminMode();
            List<UiConfigItem> columns = new ArrayList<>();
            for (UiConfigItem item : configs) {
                // Example: configs [A, B (admin-only), C] give [A, C] for a normal account and [A,
                // B, C] in admin mode; the server order is kept.
                if (!item.isOnlyInAdmin() || adminMode) {
                    columns.add(item);
                }
            }
            return new DataResult<List<UiConfigItem>>().setData(columns).setSuccess(true);
        }, callback));
    }
}
