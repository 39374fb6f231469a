/*
 * Fills ARouter's route map with the vod group: five activity routes and one fragment route, each
 * stored under the path it is built with. Only /vod/root declares parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.meta.vod.list.ui.activity.SpecialTopicActivity;
import com.cv.media.m.meta.vod.root.MetaRootActivity;
import com.cv.media.m.meta.vod.search.ui.SearchActivity;
import com.cv.media.m.meta.vod.stars.ui.activity.VodStarsActivity;
import com.cv.media.module.meta.vod.detail.HotDetailDialogFragment;
import com.cv.media.module.meta.vod.detail.VodDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter_Group_vod implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces, so a second route with the same path would silently win over this one.
    atlas.put("/vod/detail", RouteMeta.build(RouteType.ACTIVITY, VodDetailActivity.class, "/vod/detail", "vod", null, -1, Integer.MIN_VALUE));
    // A fragment route: navigating to it yields a HotDetailDialogFragment object for the caller to
    // show, not a started screen.
    atlas.put("/vod/detail_Dialog", RouteMeta.build(RouteType.FRAGMENT, HotDetailDialogFragment.class, "/vod/detail_Dialog", "vod", null, -1, Integer.MIN_VALUE));
    // The autowired extras of MetaRootActivity with their TypeKind ordinals: 3 int, 4 long,
    // 8 String.
    atlas.put("/vod/root", RouteMeta.build(RouteType.ACTIVITY, MetaRootActivity.class, "/vod/root", "vod", new HashMap<String, Integer>() {{put("itemIndex", 3); put("listId", 4); put("cid", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/vod/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/vod/search", "vod", null, -1, Integer.MIN_VALUE));
    atlas.put("/vod/special", RouteMeta.build(RouteType.ACTIVITY, SpecialTopicActivity.class, "/vod/special", "vod", null, -1, Integer.MIN_VALUE));
    // The key "/vod/starts" is used as written, and lookups must use this exact string to reach
    // VodStarsActivity.
    atlas.put("/vod/starts", RouteMeta.build(RouteType.ACTIVITY, VodStarsActivity.class, "/vod/starts", "vod", null, -1, Integer.MIN_VALUE));
  }
}
