package com.cv.media.m.home.splash.ad;

import com.cv.media.dao.model.AdMessage;
import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.mvx.mvp.TaskResult;

import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

public class SplashAdLoader extends BaseModel implements AdLoader {

    @Override
    public void loadAds(SimpleCallback<List<AdMessage>> callback) {
        // Runs as a named task "splashAds"; a newer load drops the result of an older one.
        // Ads are the notify service's currently valid records.
        execute(new BaseModel.Task<>("splashAds", true,
                () -> new TaskResult<List<AdMessage>>()
                        .setData(ARouter.getInstance()
                                .navigation(INotifyService.class)
                                .getValidPublicData())
                        .setSuccess(true),
                callback));
    }

}
