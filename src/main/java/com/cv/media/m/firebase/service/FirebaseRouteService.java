/*
 * Module service registered with the router at /firebase/s_module; it does nothing in init and
 * reports FirebaseApplication as the Application class for this module.
 */
package com.cv.media.m.firebase.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.firebase.IFirebaseModuleService;
import com.cv.media.firebase.FirebaseApplication;

@Route(path = "/firebase/s_module")
public class FirebaseRouteService implements IFirebaseModuleService {

    @Override
    public void init(Context context) {

    }

    @Override
    public Class<? extends Application> getApplicationClass() {
        return FirebaseApplication.class;
    }
}
