/*
 * Sets up the process. It registers the screen saver lifecycle callbacks, forwards AppMonitor
 * events to KeyMonitor with at most one per second, and installs a session AccountInfo in
 * SessionManager. Most of that AccountInfo's getters look up the account service through ARouter
 * on every call, so they return current values rather than a snapshot. release and cleanup do
 * nothing.
 */
package com.cv.media.m.settings.app;

import android.app.Application;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.common_utils.core.AppMonitor;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.util.AppInfo;
import com.cv.media.lib.common_utils.util.VendorUtils;
import com.cv.media.lib.mvx.mvp.Releasable;

import device.session.SessionManager;
import app.core.sdk.feature.user.AccountInfo;
import settings.keymonitor.KeyMonitor;

import app.log.Logger;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.schedulers.Schedulers;

public class SettingsApplication extends Application implements Releasable {
    private static final String TAG = SettingsApplication.class.getSimpleName();

    public static Application getAppContext() {
        return AppContextHolder.getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity of the process starts, so the callbacks
        // see every start and stop from the first one.
        registerActivityLifecycleCallbacks(ScreenSaverLifecycle.getInstance());

        // App events are forwarded to the key monitor as a synthetic key press
        AppMonitor.INSTANCE.getEvents().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object e) {
                        if (e != null) {
                            KeyMonitor.getInstance().onKey(null, 999999, null);
                        }
                    }
                });

        Logger.info(TAG, "SettingsApplication onCreate");

        // Installed once here. Each getter goes through ARouter when it is called, so a later
        // login or logout is seen without reinstalling the session.
        SessionManager.getInstance().setSession(new AccountInfo() {
            @Override
            public String getAccountId() {
                // Java string concatenation turns a null result into the text "null".
                // getAccessToken has no such prefix and returns the token value as it is.
                return "" + ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .getAccountId();
            }

            @Override
            public String getCountry() {
                return "" + ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .getCountryCode();
            }

            @Override
            public String getAccessToken() {
                return ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .getToken();
            }

            @Override
            public String getAccountType() {
                return "" + ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountService()
                        .getAccountType();
            }

            @Override
            public String getLanguage() {
                return VendorUtils.getAppLanguage();
            }

            @Override
            public String getVersionCode() {
                return "" + AppInfo.getVersionCode();
            }

            @Override
            public String getTimestamp() {
                // Fourteen digits from year to second, in the device's default time zone, built
                // anew on every call.
                return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            }

            @Override
            public String getAppType() {
                return "common";
            }

            @Override
            public String getFeedbackUrl() {
                // Both endpoints are returned as a single comma-separated string holding two base
                // URLs.
                return "http://feedback.media-one.example:2082,http://feedback.media-two.example:2082";
            }

            @Override
            public String getAuthUrl() {
                return "http://auth.media-one.example:2086,http://auth.media-two.example:2086";
            }
        });

    }

    @Override
    public void release() {

    }

    public void cleanup() {

    }
}
