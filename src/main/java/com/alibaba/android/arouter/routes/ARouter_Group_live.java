/*
 * Registers two provider routes for the live group; it has no activity entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.live.LiveModuleServiceImpl;
import com.cv.media.live.LiveServiceImpl;

import java.util.Map;

public class ARouter_Group_live implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Paths here are s_live and s_live_module rather than s_base and s_module, so lookups by the
    // usual suffixes find nothing in this group.
    atlas.put("/live/s_live", RouteMeta.build(RouteType.PROVIDER, LiveServiceImpl.class, "/live/s_live", "live", null, -1, Integer.MIN_VALUE));
    atlas.put("/live/s_live_module", RouteMeta.build(RouteType.PROVIDER, LiveModuleServiceImpl.class, "/live/s_live_module", "live", null, -1, Integer.MIN_VALUE));
  }
}
