/*
 * Routed module descriptor that reports SettingsApplication as the settings module's Application
 * class; its init hook does nothing.
 */
package settings.module;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.settings.ISettingsModuleService;
import com.cv.media.m.settings.app.SettingsApplication;

@Route(path = "/settings/s_module")
public class SettingsModuleService implements ISettingsModuleService {

  @Override
  public void init(Context context) {}

  @Override
  public Class<? extends Application> getApplicationClass() {
    return SettingsApplication.class;
  }
}
