package com.cv.media.m.notify.route;

import android.app.Application;
import android.content.Context;

import com.cv.media.c.interfaces.service.account.AccountCallback;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.settings.ISettingsService;
import com.cv.media.lib.common_utils.task.SituationTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.mvx.mvp.Releasable;

import app.log.Logger;
import app.notice.NoticeManager;
import app.media.core.feature.notice.UserInfoProvider;

import com.alibaba.android.arouter.launcher.ARouter;

public class NotifyApplication extends Application implements Releasable {
    private static final String TAG = NotifyApplication.class.getSimpleName();

    private void registerAppInfoProvider() {
        NoticeManager.getInstance().setUserInfo(new UserInfoProvider() {
            @Override
            public String getToken() {
                return ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountInfo()
                        .getToken();
            }

            @Override
            public String getNickname() {
                return "" + ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountInfo()
                        .getNickname();
            }

            @Override
            public String getSettingValue() {
                return ARouter.getInstance().navigation(ISettingsService.class).getSettingValue();
            }

            @Override
            public String getPhone() {
                return "" + ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountInfo()
                        .getPhone();
            }

            @Override
            public long getExpireTime() {
                return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getExpireTime();
            }

            @Override
            public boolean isVip() {
                return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().isVip();
            }

            @Override
            public String getAccountId() {
                return "" + ARouter.getInstance()
                        .navigation(IAccountSerivce.class)
                        .getAccountInfo()
                        .getAccountId();
            }

            @Override
            public boolean isLoggedIn() {
                return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().isLoggedIn();
            }

            @Override
            public String getImageUrlPrefix() {
                return "http://image.streamhost.example/api/resize/v1?imagePath=/";
            }

            @Override
            public String getHost() {
                return "http://auth.streamhost.example:2086,http://auth.streambackup.example:2086";
            }
        });
    }

    private Boolean registerAccountListener() {
        ARouter.getInstance()
                .navigation(IAccountSerivce.class)
                .addAccountCallback(new AccountCallback() {
                    @Override
                    public void onSuccess() {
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

        TaskScheduler.getInstance().addTask(
                TaskFactory.createNormalTask()
                        .setTag(NoticeManager.class)
                        .setAction(() -> registerAppInfoProvider())
                        .setInThread()
        );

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
        release();
        super.attachBaseContext(base);
    }

}
