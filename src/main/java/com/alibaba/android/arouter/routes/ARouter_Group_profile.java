/*
 * Fills ARouter's route map with the profile group: two providers and one activity, each stored
 * under the same path it is built with.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.profile.activity.ProfileActivity;
import com.cv.media.m.profile.route.ProfileModuleServiceImpl;
import com.cv.media.m.profile.route.ProfileServiceImpl;

import java.util.Map;

public class ARouter_Group_profile implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/profile/p_base", RouteMeta.build(RouteType.PROVIDER, ProfileServiceImpl.class, "/profile/p_base", "profile", null, -1, Integer.MIN_VALUE));
    atlas.put("/profile/p_module", RouteMeta.build(RouteType.PROVIDER, ProfileModuleServiceImpl.class, "/profile/p_module", "profile", null, -1, Integer.MIN_VALUE));
    // This is the only activity route here, so navigating to this path starts ProfileActivity; the
    // two routes above are providers and are looked up rather than started.
    atlas.put("/profile/p_profile", RouteMeta.build(RouteType.ACTIVITY, ProfileActivity.class, "/profile/p_profile", "profile", null, -1, Integer.MIN_VALUE));
  }
}
