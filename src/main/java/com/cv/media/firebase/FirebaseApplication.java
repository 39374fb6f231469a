/*
 * Wires app metrics to analytics once the process starts. onCreate hands initStatistics to
 * TaskScheduler instead of running it inline. That method initialises StatisticsProxy, which
 * registers and initialises FirebaseTracker, then subscribes to MetricTracker so each metric event
 * with parameters goes through StatisticsReporter. Finally it sets the analytics user id, either
 * at once if an account is logged in or after the next successful login. If init throws, the error
 * is logged and the user-id step still runs.
 */
package com.cv.media.firebase;

import android.app.Application;

import app.log.Logger;
import app.metric.sender.MetricTracker;
import com.cv.media.c.interfaces.service.account.AccountCallback;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.mvx.mvp.Releasable;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

public class FirebaseApplication extends Application implements Releasable {

    private final static String TAG = FirebaseApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.infoFormat(TAG, "FirebaseApplication:", "onCreate!!");
        // The task is tagged with StatisticsProxy.class. Callers that dispatch before it finishes
        // wait inside StatisticsProxy until init marks the proxy ready.
        TaskScheduler.getInstance().addTask(TaskFactory.createNormalTask().setTag(StatisticsProxy.class).setRunnable(()->{
            initStatistics();
        }));
    }

    private void initStatistics() {
        StatisticsProxy.InitConfig config = new StatisticsProxy.InitConfig();
        config.application = this;
        try {
            StatisticsProxy.ProxyControl.init(config);
            //register tracker
            MetricTracker.getInstance().addListener(new MetricTracker.Listener() {
                @Override
                public void onEvent(String event, Map<String, Object> params) {

                    // Events with null or empty parameters are dropped here, so an event without
                    // parameters never reaches Firebase.
                    if (params == null || params.isEmpty()) return;

                    // event logging
                    StatisticsReporter.report(AppContextHolder.getContext(), event, params);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, "init StatisticsProxy error!!!");
            e.printStackTrace();
        }
        // ProxyControl.init sets the ready flag in a finally block, so this setUserId call does
        // not hang even when the try above failed.
        if (AccountInfoProvider.getInstance().isLoggedIn()) {

            StatisticsProxy.ProxyControl.setUserId(AccountInfoProvider.getInstance().getAccountId());
        } else {
            IAccountSerivce accountSerivce = ARouter.getInstance().navigation(IAccountSerivce.class);

            if (accountSerivce != null) {
                // The user id is set only when login succeeds; onError does nothing, so a failed
                // login leaves no user id.
                accountSerivce.addLoginCallback(new AccountCallback() {
                    @Override
                    public void onSuccess() {
                        StatisticsProxy.ProxyControl.setUserId(AccountInfoProvider.getInstance().getAccountId());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        }
    }

    @Override
    public void release() {
    }

    public void initServices() {

    }

}
