/*
 * Registered with ARouter at "/ota/s_module", it names OtaApplication as the Application class
 * that carries the OTA module's startup tasks; init does nothing.
 */
package com.cv.media.m.ota.route;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.contract.interfaces.service.ota.IOtaModuleService;

@Route(path = "/ota/s_module")
public class OtaModuleImpl implements IOtaModuleService {

    @Override
    public Class<? extends Application> getApplicationClass() {
        return OtaApplication.class;
    }

    @Override
    public void init(Context context) {

    }
}
