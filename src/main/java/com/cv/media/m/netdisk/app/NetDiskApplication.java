/*
 * Configures the app's network sessions at startup and queues the back-end start-up work. onCreate
 * builds the resource, account-id, auth and user sessions, each with a comma-separated pair of
 * endpoints. The auth and user sessions get callbacks that ask the account service for the current
 * user. It then queues three tasks: cloud manager setup, config setup and a client listener.
 * attachBaseContext registers the presenter mapping, and the Android framework calls it before
 * onCreate.
 */
package com.cv.media.m.netdisk.app;

import android.app.Application;
import android.content.Context;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.common_utils.function.ValueProvider;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.task.SituationTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.mvx.mvp.NetdiskPresenterMapping;
import com.cv.media.lib.mvx.mvp.PresenterMappings;
import com.cv.media.lib.mvx.mvp.Releasable;
import com.cv.media.m.netdisk.cloud.CloudManager;
import com.cv.media.m.netdisk.util2.WakeLockManager;
import d.core.lib.app.client.ClientListener;
import d.core.lib.app.client.ClientMode;
import app.cloud.param.AccountIdList;
import app.cloud.param.ResourceIdList;
import app.config2.ConfigManager;
import app.session.AuthSession;
import app.session.UserSession;
import app.log.Logger;
import com.alibaba.android.arouter.launcher.ARouter;

public class NetDiskApplication extends Application implements Releasable {
    private static final String TAG = NetDiskApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug(TAG, "------NetDiskApplication onCreate start------");

        // Initialize API session
        ResourceIdList.ResourceIdListBuilder.create()
                .withCsv("http://cloud.primary.example:2095,http://cloud.backup.example:2095")
                .submit();

        AccountIdList.AccountIdListBuilder.create()
                .withCsv("http://info.primary.example:2052,http://info.backup.example:2052")
                .submit();

        // Each AccountInfo getter looks up the account service through ARouter on every call. The
        // session therefore sees the current login, not a snapshot taken at startup.
        AuthSession.AuthSessionBuilder.create()
                .withCsv("http://auth.primary.example:2086,http://auth.backup.example:2086")
                .withAccountInfo(new AuthSession.AccountInfo() {
                    @Override
                    public String getUsername() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getUserName();
                    }

                    @Override
                    public String getToken() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getToken();
                    }

                    @Override
                    public int getType() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getUserType();
                    }

                    @Override
                    public long getUid() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getUid();
                    }

                    @Override
                    public boolean isVip() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isPremium();
                    }

                    @Override
                    public boolean isLoggedIn() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isLoggedIn();
                    }

                    @Override
                    public long getAccountId() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getAccountId();
                    }
                })
                .submit();

        // The user session's credentials are looked up on each call in the same way, but only the
        // username and token are provided.
        UserSession.UserSessionBuilder.create()
                .withCsv("http://info.primary.example:2052,http://info.backup.example:2052")
                .withCredentials(new UserSession.UserCredentials() {
                    @Override
                    public String getUsername() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getUserName();
                    }

                    @Override
                    public String getToken() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getToken();
                    }
                })
                .submit();

        // Back-end service initialization tasks
        TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask()
                .setTag(CloudManager.class))
                .setCondition(this::initNetDisk)
                .requireAccount()
                .requireNetwork()
                .setInThread());

        TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask()
                .setTag(ConfigManager.class))
                .setCondition(() -> {
                    // init must run before getInstance, so the order of these two calls matters.
                    // The condition returns true once both calls finish.
                    ConfigManager.init(AppContextHolder.getApplication());
                    ConfigManager.getInstance().switchToHot();
                    return true;
                })
                .requireAccount()
                .requireNetwork()
                .setInThread());

        // A plain task with no account or network requirement, unlike the two situation tasks
        // above.
        TaskScheduler.getInstance().addTask(TaskFactory.createNormalTask()
                .setInThread()
                .setTag(ClientListener.class)
                .setRunnable(() -> ClientListener.create(ClientMode.HOT)));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext, which the framework calls before onCreate, so
        // presenter mappings are registered before any startup code.
        release();
        super.attachBaseContext(base);
    }

    @Override
    public void release() {
        PresenterMappings.register(new NetdiskPresenterMapping());
    }

    public void onReady() {
    }

    /**
     * Used as the cloud manager task's condition and always returns true.
     */
    private Boolean initNetDisk() {
        // Called only for its side effect. The returned instance is not kept.
        WakeLockManager.getInstance(this);
        CloudManager.getInstance().setRefreshEnabled(new ValueProvider<Boolean>() {
            @Override
            public Boolean get() {
                // The provider is asked again each time a refresh is checked. Any exception, such
                // as the account service lookup failing, counts as logged out, so refresh is
                // disabled.
                try {
                    return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isLoggedIn();
                } catch (Exception e) {
                    return false;
                }
            }
        });

        return true;
    }
}
