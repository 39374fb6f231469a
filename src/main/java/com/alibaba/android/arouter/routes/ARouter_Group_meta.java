/*
 * Registers the meta group's two provider routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.meta.service.MetaServiceImpl;
import com.cv.media.meta.service.MetaModuleImpl;

import java.util.Map;

public class ARouter_Group_meta implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // s_base is bound to MetaModuleImpl and s_module to MetaServiceImpl; the class passed here,
    // not the path name, decides what each path yields.
    atlas.put("/meta/s_base", RouteMeta.build(RouteType.PROVIDER, MetaModuleImpl.class, "/meta/s_base", "meta", null, -1, Integer.MIN_VALUE));
    atlas.put("/meta/s_module", RouteMeta.build(RouteType.PROVIDER, MetaServiceImpl.class, "/meta/s_module", "meta", null, -1, Integer.MIN_VALUE));
  }
}
