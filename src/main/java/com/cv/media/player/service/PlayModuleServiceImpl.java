/*
 * Module service routed at /play/s_module that needs no setup in init and reports PlayApplication
 * as this module's Application class.
 */
package com.cv.media.player.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.play.IPlayModuleService;
import com.cv.media.player.PlayApplication;

@Route(path = "/play/s_module")
public class PlayModuleServiceImpl implements IPlayModuleService {
    @Override
    public void init(Context context) {
    }

    @Override
    public Class<? extends Application> getApplicationClass() {
        return PlayApplication.class;
    }
}
