/*
 * Application class that passes the ARouter root and provider group objects of the library and
 * feature modules to a_2 as soon as a base context arrives, before the rest of MobileApplication's
 * attach work runs. It implements AppHook with an empty onHook.
 */
package com.cv.mobile.app;

import android.content.Context;

import b.w.a_2;

import com.alibaba.android.arouter.routes.ARouter_Providers_lib_arouter_api;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_account;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_cloud;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_feedback;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_home;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_live;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_message;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_meta;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_notify;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_ota;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_player;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_profile;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_search;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_settings;
import com.alibaba.android.arouter.routes.ARouter_Root_lib_arouter_api;
import com.alibaba.android.arouter.routes.ARouter_Root_m_account;
import com.alibaba.android.arouter.routes.ARouter_Root_m_cloud;
import com.alibaba.android.arouter.routes.ARouter_Root_m_feedback;
import com.alibaba.android.arouter.routes.ARouter_Root_m_home;
import com.alibaba.android.arouter.routes.ARouter_Root_m_live;
import com.alibaba.android.arouter.routes.ARouter_Root_m_message;
import com.alibaba.android.arouter.routes.ARouter_Root_m_meta;
import com.alibaba.android.arouter.routes.ARouter_Root_m_notify;
import com.alibaba.android.arouter.routes.ARouter_Root_m_ota;
import com.alibaba.android.arouter.routes.ARouter_Root_m_player;
import com.alibaba.android.arouter.routes.ARouter_Root_m_profile;
import com.alibaba.android.arouter.routes.ARouter_Root_m_search;
import com.alibaba.android.arouter.routes.ARouter_Root_m_settings;

import shared.base.lib.kit.hook.app.AppHook;
import shared.base.mobile.app.MobileApplication;

public class MyApplication extends MobileApplication implements AppHook {
    @Override
    public void onHook() {

    }

    @Override
    public void attachBaseContext(Context base) {
        // registerRoutes runs before super.attachBaseContext, so it finishes ahead of everything
        // the superclass chain does while attaching.
        registerRoutes();
        super.attachBaseContext(base);
    }

    /**
     * There are fourteen modules: lib_arouter_api plus thirteen m_ modules. Each is passed once as
     * a Root object to C0 and once as a Providers object to B0, in the same order in both lists. A
     * new module needs an entry in each list.
     */
    public void registerRoutes() {
        //generated class name rule: ARouter_Root_{moduleName}
        a_2.C0(new ARouter_Root_lib_arouter_api());
        a_2.C0(new ARouter_Root_m_account());
        a_2.C0(new ARouter_Root_m_cloud());
        a_2.C0(new ARouter_Root_m_feedback());
        a_2.C0(new ARouter_Root_m_home());
        a_2.C0(new ARouter_Root_m_live());
        a_2.C0(new ARouter_Root_m_message());
        a_2.C0(new ARouter_Root_m_meta());
        a_2.C0(new ARouter_Root_m_notify());
        a_2.C0(new ARouter_Root_m_ota());
        a_2.C0(new ARouter_Root_m_player());
        a_2.C0(new ARouter_Root_m_profile());
        a_2.C0(new ARouter_Root_m_search());
        a_2.C0(new ARouter_Root_m_settings());

        // All Providers objects are handed over only after every Root object has been passed to
        // C0.
        a_2.B0(new ARouter_Providers_lib_arouter_api());
        a_2.B0(new ARouter_Providers_m_account());
        a_2.B0(new ARouter_Providers_m_cloud());
        a_2.B0(new ARouter_Providers_m_feedback());
        a_2.B0(new ARouter_Providers_m_home());
        a_2.B0(new ARouter_Providers_m_live());
        a_2.B0(new ARouter_Providers_m_message());
        a_2.B0(new ARouter_Providers_m_meta());
        a_2.B0(new ARouter_Providers_m_notify());
        a_2.B0(new ARouter_Providers_m_ota());
        a_2.B0(new ARouter_Providers_m_player());
        a_2.B0(new ARouter_Providers_m_profile());
        a_2.B0(new ARouter_Providers_m_search());
        a_2.B0(new ARouter_Providers_m_settings());
    }
}
