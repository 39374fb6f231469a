/*
 * Registered with ARouter under /home/s_module as an IHomeModuleService. It returns CrashActivity,
 * HomeApplication and HomeActivity as the class objects for its three getters, and its init does
 * nothing.
 */
package com.cv.media.m.home.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.home.IHomeModuleService;
import com.cv.media.home.HomeApplication;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.m.home.crash.ui.CrashActivity;

@Route(path = "/home/s_module")
public class HomeModuleService implements IHomeModuleService {
    @Override
    public Class<? extends Activity> getCrashActivityClass() {
        return CrashActivity.class;
    }

    @Override
    public Class<? extends Application> getApplicationClass() {
        return HomeApplication.class;
    }

    @Override
    public Class<? extends Activity> getMainActivity() {
        return HomeActivity.class;
    }

    /**
     * Left empty, so calling it has no effect and needs no particular order.
     */
    @Override
    public void init(Context context) {

    }
}
