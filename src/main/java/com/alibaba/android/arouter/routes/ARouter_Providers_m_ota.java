/*
 * Registers the OTA module's base and module services by interface name in the ota group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.m.ota.route.OtaModuleImpl;
import com.cv.media.m.ota.route.OtaServiceImpl;

import java.util.Map;

public class ARouter_Providers_m_ota implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Path s_base goes with OtaServiceImpl and s_module with OtaModuleImpl; both paths must stay
    // unique inside the ota group that ARouter_Root_m_ota maps.
    providers.put("com.cv.media.c.interfaces.service.ota.IOtaService", RouteMeta.build(RouteType.PROVIDER, OtaServiceImpl.class, "/ota/s_base", "ota", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.contract.interfaces.service.ota.IOtaModuleService", RouteMeta.build(RouteType.PROVIDER, OtaModuleImpl.class, "/ota/s_module", "ota", null, -1, Integer.MIN_VALUE));
  }
}
