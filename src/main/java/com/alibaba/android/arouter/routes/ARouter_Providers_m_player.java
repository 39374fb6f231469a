/*
 * Registers three player services, for playback, caching and the module itself, by interface name
 * in the play group, which is the group ARouter_Root_m_player maps rather than player.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.player.service.CacheServiceImpl;
import com.cv.media.player.service.PlayModuleServiceImpl;
import com.cv.media.player.service.PlayServiceImpl;

import java.util.Map;

public class ARouter_Providers_m_player implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cv.media.c.interfaces.service.play.IPlayService", RouteMeta.build(RouteType.PROVIDER, PlayServiceImpl.class, "/play/s_base", "play", null, -1, Integer.MIN_VALUE));
    // s_cache is a third path in the play group; since a group maps each path to one route, a
    // repeated path would leave one of the services unreachable by path.
    providers.put("com.cv.media.c.interfaces.service.play.ICacheService", RouteMeta.build(RouteType.PROVIDER, CacheServiceImpl.class, "/play/s_cache", "play", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.play.IPlayModuleService", RouteMeta.build(RouteType.PROVIDER, PlayModuleServiceImpl.class, "/play/s_module", "play", null, -1, Integer.MIN_VALUE));
  }
}
