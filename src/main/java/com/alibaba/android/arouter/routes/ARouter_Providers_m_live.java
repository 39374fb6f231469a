/*
 * Registers the live service and the live module service by interface name, both in the live
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.live.LiveModuleServiceImpl;
import com.cv.media.live.LiveServiceImpl;

import java.util.Map;

public class ARouter_Providers_m_live implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Paths here end in s_live and s_live_module rather than s_base; a path only needs to be
    // unique within the live group that ARouter_Root_m_live maps.
    providers.put("com.cv.media.c.interfaces.service.live.ILiveService", RouteMeta.build(RouteType.PROVIDER, LiveServiceImpl.class, "/live/s_live", "live", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.live.ILiveModuleService", RouteMeta.build(RouteType.PROVIDER, LiveModuleServiceImpl.class, "/live/s_live_module", "live", null, -1, Integer.MIN_VALUE));
  }
}
