/*
 * Detects the app coming back to the foreground by counting activities between onActivityStarted
 * and onActivityStopped, then opens the screen saver route. The first start after the count drops
 * to zero triggers the check. The changingConfigurations flag records whether the last stop came
 * from a configuration change, so a rotation restart does not count as a return. A single shared
 * instance is created lazily and is registered by SettingsApplication.
 */
package com.cv.media.m.settings.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.account.AccountService;
import com.cv.media.lib.common_utils.core.AppMonitor;
import com.cv.media.lib.common_utils.util.LazyValue;
import com.cv.media.m.settings.screensaver.ScreenSaverActivity;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScreenSaverLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * LazyValue builds the instance on the first get, and every later call returns that same
     * object.
     */
    private static final LazyValue<ScreenSaverLifecycle> INSTANCE =
            new LazyValue<ScreenSaverLifecycle>() {
                @Override
                protected ScreenSaverLifecycle createValue() {
                    return new ScreenSaverLifecycle();
                }
            };

    public static ScreenSaverLifecycle getInstance() {
        return INSTANCE.get();
    }

    /**
     * Number of activities that are started but not yet stopped.
     */
    private int startedCount = 0;
    private boolean changingConfigurations = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle save) {
    }

    // When the app comes back to the foreground, open the screen saver if the account allows it
    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
        // Example: with activity A open, starting B raises the count to 2 before A stops, so
        // nothing happens. After the app is backgrounded the count is 0, and reopening A brings it
        // to 1, which runs the check.
        if(startedCount == 1 && !changingConfigurations) {
            IAccountSerivce account = ARouter.getInstance().navigation(IAccountSerivce.class);
            AccountService accountService = account.getAccountService();
            if(accountService != null && accountService.isLoggedIn() && accountService.isScreenSaverEnabled()) {
                Activity topActivity = AppMonitor.INSTANCE.getActivities().getTop();
                // Skipped when the screen saver is already on top, and when the top activity's
                // simple class name is "SplashActivity".
                if(topActivity != null &&
                        !(topActivity instanceof ScreenSaverActivity) &&
                        !"SplashActivity".equals(topActivity.getClass().getSimpleName())) {
                    // Zero enter and exit animations, so the screen saver appears with no
                    // transition.
                    ARouter.getInstance()
                            .build("/settings/p_screen_saver")
                            .withTransition(0,0)
                            .navigation();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Read from the stopping activity before the decrement. If it is being recreated for a
        // configuration change, its next start sees true and is skipped.
        changingConfigurations = activity.isChangingConfigurations();
        --startedCount;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
