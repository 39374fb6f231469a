/*
 * Sets up the account module when its application is created: it sets the AccountManager singleton
 * to the HOT flavor and registers a new AccountStateObservable with the TaskScheduler singleton.
 * The flavor call comes first in onCreate, so the flavor is already set by the time the observer
 * is registered.
 */
package com.cv.media.account;

import android.app.Application;

import com.cv.media.account.flavor.FlavorType;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.task.TaskScheduler;

/**
 * Module application of the account module; the host creates it from
 * ApplicationModuleService.getApplicationClass and runs its lifecycle with its own.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This program is the hot box (its storage app id, server type and config mode are HOT):
        // the account module runs the hot flavor's config, with payment and recharge on.
        AccountManager.getInstance().setFlavor(FlavorType.HOT);
        // The start tasks that need a signed-in account run on each login the account service reports.
        TaskScheduler.getInstance().observeAccount(new AccountStateObservable());
    }
}
