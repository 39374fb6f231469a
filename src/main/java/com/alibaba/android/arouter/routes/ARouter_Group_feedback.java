/*
 * Registers the feedback group: one activity route and two provider routes, each keyed by the same
 * path it is built with.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.feedback.activity.FeedBackActivity;
import com.cv.media.feedback.route.FeedBackModuleServiceImpl;
import com.cv.media.feedback.route.FeedBackServiceImpl;

import java.util.Map;

public class ARouter_Group_feedback implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The activity comes from the m.feedback package while both providers come from
    // feedback.route; only the class passed here decides what a path resolves to.
    atlas.put("/feedback/p_feedback", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/feedback/p_feedback", "feedback", null, -1, Integer.MIN_VALUE));
    // s_base maps to FeedBackServiceImpl and s_module to FeedBackModuleServiceImpl.
    atlas.put("/feedback/s_base", RouteMeta.build(RouteType.PROVIDER, FeedBackServiceImpl.class, "/feedback/s_base", "feedback", null, -1, Integer.MIN_VALUE));
    atlas.put("/feedback/s_module", RouteMeta.build(RouteType.PROVIDER, FeedBackModuleServiceImpl.class, "/feedback/s_module", "feedback", null, -1, Integer.MIN_VALUE));
  }
}
