/*
 * Registers a feedback session with FeedbackSessionManager when the process starts. The session's
 * getters supply account token, user name, user type and account id from the account service, plus
 * app version code, app language, a fixed channel and a fixed server list. Each account getter
 * resolves IAccountSerivce through ARouter again on every call, so the values follow whoever is
 * logged in when the feedback code asks, not who was logged in at onCreate. release and
 * initModules have no body, so the call to release in attachBaseContext does nothing.
 */
package com.cv.media.feedback.route;

import android.app.Application;
import android.content.Context;

import app.log.Logger;
import app.feedback.FeedbackSession;
import app.feedback.session.FeedbackSessionManager;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.common_utils.misc.AppInfo;
import com.cv.media.lib.common_utils.misc.VendorUtils;
import com.cv.media.lib.mvx.mvp.Releasable;

import com.alibaba.android.arouter.launcher.ARouter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedBackApplication extends Application implements Releasable {

    private final static String TAG = FeedBackApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "------FeedBackApplication onCreate start------");
        // The session is set once, here, and the anonymous class keeps no fields of its own; every
        // answer is computed at call time.
        FeedbackSessionManager.getInstance().setSession(new FeedbackSession() {

            @Override
            public String getToken() {
                return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getToken();
            }

            @Override
            public String getUserName() {
                return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getUserName();

            }

            @Override
            public String getUserLevel() {
                IAccountSerivce service = ARouter.getInstance().navigation(IAccountSerivce.class);
                // Appending "" turns the user type into its string form, so a type of 2 is
                // returned as "2".
                return service.getAccountService().getUserType()+"";
            }

            @Override
            public String getAppVersion() {
                return AppInfo.getVersionCode() + "";
            }

            @Override
            public String getTimestamp() {

                // A new formatter is built on every call, so no SimpleDateFormat instance is
                // shared between threads. The pattern gives a 14-digit local-time stamp, from year
                // down to seconds, with no separators.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                return simpleDateFormat.format(new Date());
            }

            @Override
            public String getAccountId() {
                IAccountSerivce service = ARouter.getInstance().navigation(IAccountSerivce.class);
                return service.getAccountService().getAccountId()+"";
            }

            @Override
            public String getLanguage() {
                return VendorUtils.getAppLanguage();
            }

            @Override
            public String getChannel() {
                return CHANNEL;
            }

            @Override
            public String getServerUrls() {
                // Both servers come back as one comma-separated string; this method does no
                // splitting.
                return "http://feedback.primary.example:2082,http://feedback.backup.example:2082";
            }
        });
    }

    /**
     * Because this constant is static final, getChannel sees it no matter where it is declared
     * relative to onCreate.
     */
    private final static String CHANNEL = "common";

    @Override
    public void release() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        // release runs before the base context is attached, so anything put into release later
        // could not use a Context here.
        release();
        super.attachBaseContext(base);
    }

    public void initModules() {

    }
}
