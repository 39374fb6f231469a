package com.cv.media.account;

import android.app.Application;

/**
 * Module application of the account module; the host creates it from
 * ApplicationModuleService.getApplicationClass and runs its lifecycle with its own.
 */
public class MyApplication extends Application {
}
