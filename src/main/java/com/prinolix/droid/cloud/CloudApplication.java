/*
 * Runs once when the application process starts: it builds the server address lists for the cloud
 * server and the info server from comma-separated literals. It then installs each list as the
 * config of the shared CloudServer and InfoServer instance, so the lists are in place before any
 * activity of the process is created.
 */
package com.prinolix.droid.cloud;

import android.app.Application;
import android.text.TextUtils;

import media.base.core.common.app.module.ModuleLifecycle;
import com.cv.media.lib.log.Logger;
import media.base.core.net.cloud.config.CloudServerConfig;
import media.base.core.net.cloud.config.InfoServerConfig;
import media.base.core.net.cloud.server.CloudServer;
import media.base.core.net.cloud.server.InfoServer;

import java.util.ArrayList;
import java.util.Arrays;

public class CloudApplication extends Application implements ModuleLifecycle{
    public static final String TAG = CloudApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "------NetDiskApplication onCreate start------");
        CloudServerConfig cloudCfg = new CloudServerConfig();
        cloudCfg.urls = new ArrayList<>();
        String cloudList = "http://cloud.primary.example:2095,http://cloud.backup.example:2095";
        // Splitting on commas gives one entry per server, two here. The entries are not trimmed,
        // so the literal must have no spaces after the commas. An empty literal leaves urls null,
        // not an empty list.
        cloudCfg.urls = TextUtils.isEmpty(cloudList)?null:Arrays.asList(cloudList.split(","));
        CloudServer.instance.config = cloudCfg;

        InfoServerConfig inCfg = new InfoServerConfig();
        inCfg.urls = new ArrayList<>();
        String inList = "http://info.primary.example:2052,http://info.backup.example:2052";
        inCfg.urls = TextUtils.isEmpty(inList)?null:Arrays.asList(inList.split(","));
        InfoServer.instance.config = inCfg;
    }

    @Override
    public void initModule() {

    }

    public void releaseModule() {

    }
}
