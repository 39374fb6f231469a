/*
 * Configures the app's networking and session layers once at process start, and records which
 * activity was started most recently. attachBaseContext runs first and registers the VOD presenter
 * mapping before anything else. onCreate then does three things in order. It sets up the request
 * layer with callbacks that read the current account and region. It queues the config manager's
 * startup as a scheduled task. It builds the device session with callbacks that read account and
 * device details. Every callback looks up its service through ARouter each time it is called, so
 * each value reflects the account state at that moment.
 */
package com.cv.media.meta.vod.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.settings.ISettingsService;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.task.NormalTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.mvx.mvp.MvpRegistry;
import com.cv.media.lib.mvx.mvp.Releasable;
import com.cv.media.lib.mvx.mvp.VodPresenterMapping;

import app.session.DeviceSession;
import app.config2.ConfigManager;
import d.core.lib.app.client.ClientListener;
import app.net.config.RequestConfig;
import app.log.Logger;

public class MetaApplication extends Application implements Releasable {
    private static final String TAG = MetaApplication.class.getSimpleName();
    /**
     * Holds the activity most recently started. It is written only by the lifecycle callback
     * registered at the end of onCreate.
     */
    private static Activity currentActivity;

    public void onModulesReady() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "------MetaApplication onCreate start------");
        // The request layer gets two hosts in a single comma-separated string. Its account
        // provider does not keep values; it asks the account service again on every call, so a
        // sign-in or sign-out after startup is seen by later requests.
        RequestConfig.Builder.create()
                .setHosts("http://meta.streamhost.example:8880,http://meta.streambackup.example:8880")
                .setAccountProvider(new RequestConfig.AccountProvider() {
                    @Override
                    public String getToken() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .getToken();
                    }

                    @Override
                    public int getAccountType() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .getAccountType();
                    }

                    @Override
                    public String getManualRegion() {
                        // The region comes from the settings service rather than the account
                        // service, so it follows the user's manual choice.
                        return ARouter.getInstance().navigation(ISettingsService.class).getManualRegion();
                    }

                    @Override
                    public long getAccountId() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .getAccountId();
                    }
                })
                .send();

        // The config manager is not started inline. It is wrapped in a task tagged with
        // ConfigManager.class and given a dependency on the ClientListener tag, so the scheduler
        // can order it after that task. setInThread is applied to the task before it is added.
        TaskScheduler.getInstance()
                .addTask(((NormalTask) TaskFactory.createNormalTask()
                        .setRunnable(() -> {
                            // init must come before getInstance, because switchToHot is called on
                            // the instance that init sets up.
                            ConfigManager.init(AppContextHolder.getApplication());
                            ConfigManager.getInstance().switchToHot();
                        })
                        .setTag(ConfigManager.class)
                        .addDependency(ClientListener.class))
                        .setInThread());

        // Builds the device session against its own pair of hosts. Like the request layer, every
        // account field is read live from the account service through ARouter.
        DeviceSession.DeviceSessionBuilder.create()
                .setHosts("http://profile.streamhost.example:8080,http://profile.streambackup.example:8080")
                .setAccountInfo(new DeviceSession.DeviceAccountInfo() {
                    @Override
                    public String getUserName() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .getUserName();
                    }

                    @Override
                    public String getDeviceId() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .getDeviceId();
                    }

                    @Override
                    public String getToken() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .getToken();
                    }

                    @Override
                    public int getAccountType() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .getAccountType();
                    }

                    @Override
                    public long getExpireTime() {
                        // The expiry time is taken from getServiceExpiredTs2, not from any other
                        // timestamp on the account service.
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .getServiceExpiredTs2();
                    }

                    @Override
                    public boolean isActivated() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .isActivated();
                    }

                    @Override
                    public boolean isBound() {
                        // Bound to a signed-in account, not a bare device login.
                        return !ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .isAnonymous();
                    }

                    @Override
                    public long getAccountId() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class)
                                .getAccountService()
                                .getAccountId();
                    }
                })
                .build();

        // Of these callbacks, only onActivityStarted does anything.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Each start overwrites the field. If activity A starts and then B starts, the
                // field holds B, even if B later stops while A is still visible.
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Despite its name, this method frees nothing. It registers VodPresenterMapping with
     * MvpRegistry, which makes the VOD presenter mappings available.
     */
    @Override
    public void release() {
        MvpRegistry.register(new VodPresenterMapping());
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Android calls attachBaseContext before onCreate, so calling this here means the
        // presenter mapping is registered before any of the setup in onCreate runs.
        this.release();
        super.attachBaseContext(context);
    }
}
