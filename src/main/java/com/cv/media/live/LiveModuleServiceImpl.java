/*
 * Exposes the live module to ARouter under a route path; its only work is naming LiveApplication
 * as the module's application class, and init does nothing.
 */
package com.cv.media.live;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.live.ILiveModuleService;

@Route(path = "/live/s_live_module")
public class LiveModuleServiceImpl implements ILiveModuleService {
    @Override
    public void init(Context context) {

    }

    @Override
    public Class<? extends Application> getApplicationClass() {
        return LiveApplication.class;
    }
}
