/*
 * When the application is created, installs an account info provider in ProviderRegistry that
 * reads the user id and token from the account service found through ARouter.
 */
package com.cv.media.mobile.m.feedback.route;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;

import shared.media.app.core.app.hook.ModuleHooks;
import com.cv.media.lib.log.Logger;
import shared.media.app.modules.api.account.AccountInfoProvider;
import shared.media.app.modules.api.account.provider.ProviderRegistry;

public class FeedBackApplication extends Application implements ModuleHooks {
    public static final String TAG = FeedBackApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "------FeedBackApplication onCreate start------");


        //注册account的auth信息提供者
        ProviderRegistry.Holder.INSTANCE.accountInfoProvider = new AccountInfoProvider() {
                    @Override
                    public String getUserId() {
                        // The account service is looked up on every call, so the values reflect
                        // the account at call time. Concatenating with the empty string turns the
                        // user id into a String.
                        return "" + ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getUserId();
                    }

                    @Override
                    public String getToken() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getToken();
                    }
                };
    }

    @Override
    public void onInitHook() {
    }

    @Override
    public void attachBaseContext(Context base) {
        // onInitHook runs before the base context is attached, so it cannot rely on that context;
        // here it does nothing.
        this.onInitHook();
        super.attachBaseContext(base);
    }

    public void onReleaseHook() {
    }
}
