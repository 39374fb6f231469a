/*
 * Registers the home group's four routes into the map: two activities and two providers, all with
 * group "home".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.m.home.service.HomeModuleService;
import com.cv.media.m.home.service.HomeService;
import com.cv.media.m.home.splash.ui.SplashActivity;

import java.util.Map;

public class ARouter_Group_home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The activity paths /home/home and /home/splash carry no p_ prefix, unlike the screens in
    // other groups, so callers must use them exactly as written.
    atlas.put("/home/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/home/home", "home", null, -1, Integer.MIN_VALUE));
    // Providers follow the s_base and s_module pattern, bound to HomeService and HomeModuleService
    // respectively.
    atlas.put("/home/s_base", RouteMeta.build(RouteType.PROVIDER, HomeService.class, "/home/s_base", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/s_module", RouteMeta.build(RouteType.PROVIDER, HomeModuleService.class, "/home/s_module", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/home/splash", "home", null, -1, Integer.MIN_VALUE));
  }
}
