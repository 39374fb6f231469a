/*
 * Runs at module start-up and registers SettingsService with RouterManager under
 * SettingsConstants.SERVICE_PATH. It also gives the SettingsService singleton a UserIdProvider
 * that looks up the account service through ARouter on each call.
 */
package com.cv.mobile.m.settings.route;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.common.router.RouteInfo;
import com.cv.media.c.common.router.RouterManager;
import com.cv.media.c.component.app.IModuleApplication;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.log.Logger;
import com.cv.mobile.m.settings.UserIdProvider;
import com.cv.mobile.m.settings.constant.SettingsConstants;
import com.cv.mobile.m.settings.service.SettingsService;

public class SettingsApplication extends Application implements IModuleApplication {
    public static final String TAG = SettingsApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "------SettingsApplication onCreate start------");
        //注册方法
        RouterManager routerManager = RouterManager.getInstance();
        // The target class and path are both set before build and register, so the registered
        // route carries them.
        RouteInfo routeInfo = new RouteInfo();
        routeInfo.targetClass = SettingsService.class;
        routeInfo.setPath(SettingsConstants.SERVICE_PATH);
        routeInfo.build();
        routerManager.register(routeInfo);
        SettingsService.getInstance().userIdProvider = new UserIdProvider() {
            @Override
            public String getUserId() {
                // Concatenating with the empty string turns the uid into a String whatever its
                // type; nothing is cached, so each call reads the account info current at that
                // moment.
                return ""+ARouter.getInstance().navigation(IAccountSerivce.class).getUserInfo().getUid();
            }
        };
    }

    @Override
    public void initModule() {

    }

    public void releaseModule() {

    }
}
