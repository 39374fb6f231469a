/*
 * Wires the notice module into app startup by queuing two tasks on the shared TaskScheduler, both
 * tagged with NoticeManager.class. The first, marked setInThread, hands NoticeManager a UserInfo
 * whose getters look up the account service through ARouter on every call, so they report the
 * current login rather than a snapshot. The second is a situation task whose condition registers a
 * login callback, after which every successful login asks NoticeManager to fetch server notices.
 */
package com.cv.media.m.notify.route;

import android.app.Application;
import android.content.Context;

import com.cv.media.c.interfaces.service.account.AccountCallback;
import com.cv.media.c.interfaces.service.account.AccountService;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.common_utils.task.SituationTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.mvx.mvp.Releasable;

import app.log.Logger;
import app.notice.NoticeManager;
import app.notice.UserInfo;

import com.alibaba.android.arouter.launcher.ARouter;

public class NotifyApplication extends Application implements Releasable {
    private static final String TAG = NotifyApplication.class.getSimpleName();

    private void registerAppInfoProvider() {
        NoticeManager.getInstance().setUserInfo(new UserInfo() {
            // A fresh lookup on each call means a logout or account switch shows up in the very
            // next getter call without re-registering the UserInfo.
            private AccountService account() {
                return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService();
            }

            @Override
            public String getToken() {
                return account().getToken();
            }

            @Override
            public String getUid() {
                // Concatenating with "" turns whatever the account service returns into its string
                // form, since NoticeManager takes these ids as text.
                return "" + account().getUid();
            }

            @Override
            public String getAccountId() {
                return "" + account().getAccountId();
            }

            @Override
            public String getAccountType() {
                return "" + account().getUserType();
            }

            @Override
            public long getVendorId() {
                return account().getVendorId();
            }

            /**
             * The notice list is asked for by the account's login type.
             */
            @Override
            public String getUserGroup() {
                return "" + account().getLoginType();
            }

            @Override
            public boolean isTrialUser() {
                return account().isTrialUser();
            }

            @Override
            public boolean isExpired() {
                return account().isExpired();
            }

            @Override
            public String getImageUrlPrefix() {
                // A fixed prefix string; the account is not consulted here or in getHost.
                return "http://image.streamhost.example/api/resize/v1?imagePath=/";
            }

            @Override
            public String getHost() {
                // Two base URLs joined by a comma in one string are handed over as the host value.
                return "http://auth.streamhost.example:2086,http://auth.streambackup.example:2086";
            }
        });
    }

    /**
     * The Boolean result is the situation task's condition value; it is true every time, after the
     * login callback has been added.
     */
    private Boolean registerAccountListener() {
        ARouter.getInstance()
                .navigation(IAccountSerivce.class)
                .addLoginCallback(new AccountCallback() {
                    @Override
                    public void onSuccess() {
                        // Runs on every successful login, including later re-logins, so notices
                        // are fetched again for each new session; login errors trigger nothing.
                        NoticeManager.getInstance().fetchServerNotices();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });

        return true;
    }


    public void onReady() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.info(TAG, "------NotifyApplication onCreate start------");

        // Registering the provider is deferred to a scheduled task instead of being done directly,
        // so onCreate returns without waiting for the ARouter lookup.
        TaskScheduler.getInstance().addTask(
                TaskFactory.createNormalTask()
                        .setTag(NoticeManager.class)
                        .setRunnable(() -> registerAppInfoProvider())
                        .setInThread()
        );

        // The listener is added only when the scheduler evaluates this condition, not during
        // onCreate itself.
        TaskScheduler.getInstance().addTask(
                ((SituationTask) TaskFactory.createSituationTask()
                        .setTag(NoticeManager.class))
                        .setCondition(() -> registerAccountListener())
        );
    }

    @Override
    public void release() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        // release() runs before the base context is attached; it is empty, so nothing is undone
        // here.
        release();
        super.attachBaseContext(base);
    }

}
