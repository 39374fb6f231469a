/*
 * Registers this class under a route path so the meta module can be found, and reports
 * MetaApplication as its application class; init does nothing.
 */
package com.cv.media.meta.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.vod.IMetaModuleService;
import com.cv.media.meta.vod.app.MetaApplication;

@Route(path = "/meta/s_base")
public class MetaModuleImpl implements IMetaModuleService {

    @Override
    public void init(Context context) {
    }

    @Override
    public Class<? extends Application> getApplicationClass() {
        return MetaApplication.class;
    }
}
