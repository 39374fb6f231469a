/*
 * Registers the message module with ARouter at /message/s_module; init does nothing and
 * getApplicationClass reports MessageApplication as the module's application class.
 */
package com.cv.media.m.message.route;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.message.IMessageModuleService;

/**
 * Desc: 消息模块路由，IMessageModuleService
 */
@Route(path = "/message/s_module")
public class MessageModuleService implements IMessageModuleService {

  @Override
  public void init(Context context) {}

  @Override
  public Class<? extends Application> getApplicationClass() {
    return MessageApplication.class;
  }
}
