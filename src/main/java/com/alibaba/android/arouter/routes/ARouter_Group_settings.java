/*
 * Fills ARouter's route map with the settings group: three screens and three providers. Every key
 * equals the path passed to RouteMeta.build, and every group argument is "settings", the first
 * segment of each path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.settings.activity.CrashGenericUpdateActivity;
import com.cv.media.m.settings.activity.SettingsActivity;
import com.cv.media.m.settings.screensaver.ScreenSaverActivity;
import com.cv.media.m.settings.service.SettingsServiceImpl;

import settings.keymonitor.KeyMonitorService;
import settings.module.SettingsModuleService;

import java.util.Map;

public class ARouter_Group_settings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // An activity route with no declared parameter types, priority -1 and Integer.MIN_VALUE as its
    // extra flags, like every route here.
    atlas.put("/settings/p_crash_ota", RouteMeta.build(RouteType.ACTIVITY, CrashGenericUpdateActivity.class, "/settings/p_crash_ota", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/p_screen_saver", RouteMeta.build(RouteType.ACTIVITY, ScreenSaverActivity.class, "/settings/p_screen_saver", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/p_setting", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/settings/p_setting", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/s_base", RouteMeta.build(RouteType.PROVIDER, SettingsServiceImpl.class, "/settings/s_base", "settings", null, -1, Integer.MIN_VALUE));
    // Two providers come from packages outside the com.cv.media tree; their classes are named
    // directly, so each must be on the classpath for this code to compile.
    atlas.put("/settings/s_key_monitor_service", RouteMeta.build(RouteType.PROVIDER, KeyMonitorService.class, "/settings/s_key_monitor_service", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/s_module", RouteMeta.build(RouteType.PROVIDER, SettingsModuleService.class, "/settings/s_module", "settings", null, -1, Integer.MIN_VALUE));
  }
}
