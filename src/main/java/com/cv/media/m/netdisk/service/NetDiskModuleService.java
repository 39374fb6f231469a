/*
 * Module service found by its ARouter path; it names NetDiskApplication as the module's
 * Application class, and its init does nothing.
 */
package com.cv.media.m.netdisk.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.netdisk.INetDiskModuleService;
import com.cv.media.m.netdisk.app.NetDiskApplication;

@Route(path = "/net_disk/s_base")
public class NetDiskModuleService implements INetDiskModuleService {

    @Override
    public void init(Context context) {}

    @Override
    public Class<? extends Application> getApplicationClass() {
        return NetDiskApplication.class;
    }
}
