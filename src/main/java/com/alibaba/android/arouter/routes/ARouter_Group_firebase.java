/*
 * Registers a single provider route, /firebase/s_module, for the firebase group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.firebase.service.FirebaseRouteService;

import java.util.Map;

public class ARouter_Group_firebase implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No s_base entry is put here, so this is the only path in the group.
    atlas.put("/firebase/s_module", RouteMeta.build(RouteType.PROVIDER, FirebaseRouteService.class, "/firebase/s_module", "firebase", null, -1, Integer.MIN_VALUE));
  }
}
