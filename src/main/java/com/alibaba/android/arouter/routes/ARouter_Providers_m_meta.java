/*
 * Registers the meta module's two services in the meta group, keyed by interfaces from a vod
 * package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.meta.service.MetaModuleImpl;
import com.cv.media.meta.service.MetaServiceImpl;

import java.util.Map;

public class ARouter_Providers_m_meta implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group is meta though the interface package is vod; lookup only needs the key to equal
    // the interface name and ARouter_Root_m_meta to map group meta.
    providers.put("com.cv.media.c.interfaces.service.vod.IMetaModuleService", RouteMeta.build(RouteType.PROVIDER, MetaModuleImpl.class, "/meta/s_base", "meta", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.vod.IMetaService", RouteMeta.build(RouteType.PROVIDER, MetaServiceImpl.class, "/meta/s_module", "meta", null, -1, Integer.MIN_VALUE));
  }
}
