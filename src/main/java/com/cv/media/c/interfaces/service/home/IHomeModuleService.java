/*
 * Provider contract that, besides its two parent types, returns two Activity subclasses: the main
 * activity and the crash activity, each as a Class object rather than an instance.
 */
package com.cv.media.c.interfaces.service.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

public interface IHomeModuleService extends IProvider, ModuleApplicationProvider {
    Class<? extends Activity> getMainActivity();

    Class<? extends Activity> getCrashActivityClass();
}
