/*
 * Registers the message group: two activity routes and the s_base and s_module providers, all
 * under group "message".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.m.message.activity.MessageActivity;
import com.cv.media.m.message.activity.MessageDetailActivity;
import com.cv.media.m.message.route.MessageModuleService;
import com.cv.media.m.message.route.MessageService;

import java.util.Map;

public class ARouter_Group_message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The detail screen has its own path, message_detail, rather than sharing /message/message,
    // and the null parameter types mean neither activity route declares typed extras.
    atlas.put("/message/message", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/message/message", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/message_detail", RouteMeta.build(RouteType.ACTIVITY, MessageDetailActivity.class, "/message/message_detail", "message", null, -1, Integer.MIN_VALUE));
    // s_base resolves to MessageService and s_module to MessageModuleService.
    atlas.put("/message/s_base", RouteMeta.build(RouteType.PROVIDER, MessageService.class, "/message/s_base", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/s_module", RouteMeta.build(RouteType.PROVIDER, MessageModuleService.class, "/message/s_module", "message", null, -1, Integer.MIN_VALUE));
  }
}
