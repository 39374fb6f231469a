/*
 * Registered with ARouter at "/notify/s_module", it names NotifyApplication as the Application
 * class that carries the notice module's startup work; init does nothing.
 */
package com.cv.media.m.notify.route;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.notify.INotifyModuleService;

@Route(path = "/notify/s_module")
public class NotifyModuleImpl implements INotifyModuleService {

    @Override
    public Class<? extends Application> getApplicationClass() {
        return NotifyApplication.class;
    }

    @Override
    public void init(Context context) {

    }


}
