/*
 * Registers the home module's base and module services for lookup by interface name, both in the
 * home group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.m.home.service.HomeModuleService;
import com.cv.media.m.home.service.HomeService;

import java.util.Map;

public class ARouter_Providers_m_home implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // A second put with the same key would replace this entry, so each interface name may appear
    // only once among all provider groups the router loads into its map.
    providers.put("com.cv.media.c.interfaces.service.home.IHomeService", RouteMeta.build(RouteType.PROVIDER, HomeService.class, "/home/s_base", "home", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.home.IHomeModuleService", RouteMeta.build(RouteType.PROVIDER, HomeModuleService.class, "/home/s_module", "home", null, -1, Integer.MIN_VALUE));
  }
}
