/*
 * Fills static LiveConfig fields with the app's version name and code, the device MAC and the
 * APP_RELEASE_ID manifest meta-data value. init stores the context and then posts loadBuildInfo to
 * WorkThread, so these fields are set some time after init returns. init must come first, because
 * loadBuildInfo reads appContext.
 */
package com.mm.droid.livetv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.dns.WorkThread;

public class AppEnvInitializer {

    private static Context appContext;
    private static AppEnvInitializer instance = new AppEnvInitializer();

    private AppEnvInitializer() {
    }

    public static void init(Context context) {
        appContext = context;
        instance.scheduleLoadInfo();
    }

    public void loadBuildInfo() {
        LiveConfig.installDir = AppVersionUtil.getVersionName(appContext);
        LiveConfig.updateStatus = AppVersionUtil.getVersionCode(appContext);
        LiveConfig.channelGroup = MacUtils.getMac();

        // serverKey
        LiveConfig.serverKey = "";
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            LiveConfig.serverKey = appInfo.metaData.getString("APP_RELEASE_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void scheduleLoadInfo() {
        WorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadBuildInfo();
            }
        });
    }
}
