/*
 * Registers the firebase module's single service under its interface name in the firebase group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.m.firebase.service.FirebaseRouteService;

import java.util.Map;

public class ARouter_Providers_m_firebase implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // null, -1 and Integer.MIN_VALUE are the values every provider entry in these files passes for
    // parameter types, priority and extra.
    providers.put("com.cv.media.c.interfaces.service.firebase.IFirebaseModuleService", RouteMeta.build(RouteType.PROVIDER, FirebaseRouteService.class, "/firebase/s_module", "firebase", null, -1, Integer.MIN_VALUE));
  }
}
