/*
 * Registers three settings services, the base service, a key monitor and the module service, by
 * interface name in the settings group; two implementations live outside the module's own
 * packages.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.m.settings.service.SettingsServiceImpl;
import settings.keymonitor.KeyMonitorService;
import settings.module.SettingsModuleService;

import java.util.Map;

public class ARouter_Providers_m_settings implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cv.media.c.interfaces.service.settings.ISettingsService", RouteMeta.build(RouteType.PROVIDER, SettingsServiceImpl.class, "/settings/s_base", "settings", null, -1, Integer.MIN_VALUE));
    // KeyMonitorService is served for the IKeyMonitorService name; like the others it is created
    // once on first lookup and then reused for every caller.
    providers.put("com.cv.media.c.interfaces.service.settings.IKeyMonitorService", RouteMeta.build(RouteType.PROVIDER, KeyMonitorService.class, "/settings/s_key_monitor_service", "settings", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.settings.ISettingsModuleService", RouteMeta.build(RouteType.PROVIDER, SettingsModuleService.class, "/settings/s_module", "settings", null, -1, Integer.MIN_VALUE));
  }
}
