/*
 * Registers the ota group: one fragment route and two provider routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.ota.route.OtaModuleImpl;
import com.cv.media.m.ota.route.OtaServiceImpl;
import com.cv.media.m.ota.ui.UpgradeDownloadFragment;

import java.util.Map;

public class ARouter_Group_ota implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.FRAGMENT marks /ota/root as a fragment target, so navigating to it yields a
    // fragment instance instead of launching an activity.
    atlas.put("/ota/root", RouteMeta.build(RouteType.FRAGMENT, UpgradeDownloadFragment.class, "/ota/root", "ota", null, -1, Integer.MIN_VALUE));
    // s_base maps to OtaServiceImpl and s_module to OtaModuleImpl.
    atlas.put("/ota/s_base", RouteMeta.build(RouteType.PROVIDER, OtaServiceImpl.class, "/ota/s_base", "ota", null, -1, Integer.MIN_VALUE));
    atlas.put("/ota/s_module", RouteMeta.build(RouteType.PROVIDER, OtaModuleImpl.class, "/ota/s_module", "ota", null, -1, Integer.MIN_VALUE));
  }
}
