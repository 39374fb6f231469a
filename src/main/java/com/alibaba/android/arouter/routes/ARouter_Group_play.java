/*
 * Fills ARouter's route map with the play group: three provider routes, each keyed by its own path
 * and bound to a service implementation class. ARouter calls loadInto with its map when this group
 * is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.player.service.CacheServiceImpl;
import com.cv.media.player.service.PlayModuleServiceImpl;
import com.cv.media.player.service.PlayServiceImpl;

import java.util.Map;

public class ARouter_Group_play implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments are type, class, path, group, no parameter types, priority -1 and extra flags
    // Integer.MIN_VALUE.
    atlas.put("/play/s_base", RouteMeta.build(RouteType.PROVIDER, PlayServiceImpl.class, "/play/s_base", "play", null, -1, Integer.MIN_VALUE));
    atlas.put("/play/s_cache", RouteMeta.build(RouteType.PROVIDER, CacheServiceImpl.class, "/play/s_cache", "play", null, -1, Integer.MIN_VALUE));
    atlas.put("/play/s_module", RouteMeta.build(RouteType.PROVIDER, PlayModuleServiceImpl.class, "/play/s_module", "play", null, -1, Integer.MIN_VALUE));
  }
}
