/*
 * Registers under a router path and tells the host which Application class the account module
 * uses; init does nothing, so no setup is needed before getApplicationClass is called.
 */
package com.cv.media.m.account.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.contract.interfaces.service.account.IAccountModuleService;
import com.cv.media.account.MyApplication;

@Route(path = "/account/s_base")
public class ApplicationModuleService implements IAccountModuleService {

    @Override
    public void init(Context context) {
    }

    @Override
    public Class<? extends Application> getApplicationClass() {
        return MyApplication.class;
    }
}
