/*
 * ARouter-registered module entry for the profile feature. Init does nothing, and the module only
 * reports ProfileApplication as its Application class.
 */
package com.cv.media.m.profile.route;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.profile.IProfileModuleService;

@Route(path = "/profile/p_module")
public class ProfileModuleServiceImpl implements IProfileModuleService {
  @Override
  public void init(Context context) {}

  @Override
  public Class<? extends Application> getApplicationClass() {
    return ProfileApplication.class;
  }
}
