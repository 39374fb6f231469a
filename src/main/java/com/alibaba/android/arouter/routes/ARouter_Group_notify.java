/*
 * Registers the notify group's two provider routes, whose classes come from two different
 * packages.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.notify.route.NotifyModuleImpl;

import app.notify.NotifyServiceImpl;

import java.util.Map;

public class ARouter_Group_notify implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // s_base takes NotifyServiceImpl from the app package and s_module takes NotifyModuleImpl;
    // both use the usual -1 priority and Integer.MIN_VALUE extra.
    atlas.put("/notify/s_base", RouteMeta.build(RouteType.PROVIDER, NotifyServiceImpl.class, "/notify/s_base", "notify", null, -1, Integer.MIN_VALUE));
    atlas.put("/notify/s_module", RouteMeta.build(RouteType.PROVIDER, NotifyModuleImpl.class, "/notify/s_module", "notify", null, -1, Integer.MIN_VALUE));
  }
}
