/*
 * Provider interface, looked up through ARouter, that returns the Application instance.
 */
package com.cv.media.lib.mvx.mvp;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleSerivce extends IProvider {
    Application getApplication();
}
