/*
 * Registers the net disk module's two services by interface name in the net_disk group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.m.netdisk.service.NetDiskModuleService;
import com.cv.media.m.netdisk.service.NetDiskService;

import java.util.Map;

public class ARouter_Providers_m_netdisk implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Group and first path segment are net_disk with an underscore, the key ARouter_Root_m_netdisk
    // maps, not the module name m_netdisk that ModuleNames lists.
    providers.put("com.cv.media.c.interfaces.service.netdisk.INetDiskModuleService", RouteMeta.build(RouteType.PROVIDER, NetDiskModuleService.class, "/net_disk/s_base", "net_disk", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.netdisk.INetDiskService", RouteMeta.build(RouteType.PROVIDER, NetDiskService.class, "/net_disk/s_module", "net_disk", null, -1, Integer.MIN_VALUE));
  }
}
