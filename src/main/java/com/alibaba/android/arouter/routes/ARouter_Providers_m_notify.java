/*
 * Registers the notify service and notify module service by interface name in the notify group;
 * the two implementation classes come from different packages.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import app.notify.NotifyServiceImpl;
import com.cv.media.m.notify.route.NotifyModuleImpl;

import java.util.Map;

public class ARouter_Providers_m_notify implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Each map key is the full name of the interface the paired class is served as; the put pairs
    // them, not the class names.
    providers.put("com.cv.media.c.interfaces.service.notify.INotifyService", RouteMeta.build(RouteType.PROVIDER, NotifyServiceImpl.class, "/notify/s_base", "notify", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.notify.INotifyModuleService", RouteMeta.build(RouteType.PROVIDER, NotifyModuleImpl.class, "/notify/s_module", "notify", null, -1, Integer.MIN_VALUE));
  }
}
