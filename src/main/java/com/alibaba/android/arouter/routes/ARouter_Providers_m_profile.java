/*
 * Registers the profile module's base and module services by interface name in the profile group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.m.profile.route.ProfileModuleServiceImpl;
import com.cv.media.m.profile.route.ProfileServiceImpl;

import java.util.Map;

public class ARouter_Providers_m_profile implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Paths in this group start with p_ rather than s_; any unique path works because the lookup
    // key is the interface name, while path and group locate the route.
    providers.put("com.cv.media.c.interfaces.service.profile.IProfileService", RouteMeta.build(RouteType.PROVIDER, ProfileServiceImpl.class, "/profile/p_base", "profile", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.profile.IProfileModuleService", RouteMeta.build(RouteType.PROVIDER, ProfileModuleServiceImpl.class, "/profile/p_module", "profile", null, -1, Integer.MIN_VALUE));
  }
}
