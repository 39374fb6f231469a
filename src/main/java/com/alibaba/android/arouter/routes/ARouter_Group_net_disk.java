/*
 * Registers the net_disk group: the p_root activity and two provider routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.netdisk.service.NetDiskModuleService;
import com.cv.media.m.netdisk.service.NetDiskService;
import com.cv.media.m.netdisk.ui.root.RootActivity;

import java.util.Map;

public class ARouter_Group_net_disk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name net_disk keeps the underscore, matching the path's first segment.
    atlas.put("/net_disk/p_root", RouteMeta.build(RouteType.ACTIVITY, RootActivity.class, "/net_disk/p_root", "net_disk", null, -1, Integer.MIN_VALUE));
    // s_base is bound to NetDiskModuleService and s_module to NetDiskService; lookups get
    // whichever class is passed here.
    atlas.put("/net_disk/s_base", RouteMeta.build(RouteType.PROVIDER, NetDiskModuleService.class, "/net_disk/s_base", "net_disk", null, -1, Integer.MIN_VALUE));
    atlas.put("/net_disk/s_module", RouteMeta.build(RouteType.PROVIDER, NetDiskService.class, "/net_disk/s_module", "net_disk", null, -1, Integer.MIN_VALUE));
  }
}
