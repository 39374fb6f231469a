/*
 * Registers the message module's base and module services, keyed by interface name, in the message
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.m.message.route.MessageModuleService;
import com.cv.media.m.message.route.MessageService;

import java.util.Map;

public class ARouter_Providers_m_message implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // On first lookup the router creates MessageService, calls its init with the router's context
    // and caches it; later lookups by the same key return that instance.
    providers.put("com.cv.media.c.interfaces.service.message.IMessageService", RouteMeta.build(RouteType.PROVIDER, MessageService.class, "/message/s_base", "message", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.message.IMessageModuleService", RouteMeta.build(RouteType.PROVIDER, MessageModuleService.class, "/message/s_module", "message", null, -1, Integer.MIN_VALUE));
  }
}
