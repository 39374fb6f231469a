package com.cv.media.m.home.splash.ad;

import com.cv.media.c.dao.model.CaptionAdapter;
import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

public class SplashAdLoader extends BaseModel implements AdLoader {

    @Override
    public void loadAds(SimpleCallback<List<CaptionAdapter>> callback) {
        // Runs as a named request "splashAds"; the same callback is handed to execute and to
        // subscribe, so results and errors reach it.
        execute(new BaseModel.Request<>("splashAds", true, new Runnable() {
            @Override
            public void run() {
                // Ads come from the notify service's getSplashAds stream.
                SplashAdLoader.this.subscribe(
                        callback,
                        ARouter.getInstance()
                                .navigation(INotifyService.class)
                                .getSplashAds());
            }
        }, callback));
    }

}
