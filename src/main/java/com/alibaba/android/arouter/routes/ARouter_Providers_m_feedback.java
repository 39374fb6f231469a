/*
 * Registers the feedback module's base and module services, keyed by interface name, in the
 * feedback group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.feedback.route.FeedBackModuleServiceImpl;
import com.cv.media.feedback.route.FeedBackServiceImpl;

import java.util.Map;

public class ARouter_Providers_m_feedback implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The router creates FeedBackServiceImpl once on first lookup and reuses that instance, so the
    // class needs a public no-argument constructor.
    providers.put("com.cv.media.c.interfaces.service.feedback.IFeedBackService", RouteMeta.build(RouteType.PROVIDER, FeedBackServiceImpl.class, "/feedback/s_base", "feedback", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.feedback.IFeedBackModuleService", RouteMeta.build(RouteType.PROVIDER, FeedBackModuleServiceImpl.class, "/feedback/s_module", "feedback", null, -1, Integer.MIN_VALUE));
  }
}
