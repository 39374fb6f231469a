package com.cv.media.account;

import android.app.Application;

import com.cv.media.lib.common_utils.task.TaskScheduler;

/**
 * Module application of the account module; the host creates it from
 * ApplicationModuleService.getApplicationClass and runs its lifecycle with its own.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The start tasks that need a signed-in account run on each login the account service reports.
        TaskScheduler.getInstance().observeAccount(new AccountStateObservable());
    }
}
