/*
 * Registers the message service with ARouter at /message/s_base; init does nothing and the unread
 * count comes straight from the AppSession singleton as LiveData that callers can observe.
 */
package com.cv.media.m.message.route;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.message.IMessageService;

import app.core.sdk.service.message.AppSession;

/**
 * Desc: 消息路由，IMessageService
 */
@Route(path = "/message/s_base")
public class MessageService implements IMessageService {

  @Override
  public void init(Context context) {}

  @Override
  public MutableLiveData<Long> getUnreadCount() {
    return AppSession.getInstance()
        .getUnreadCount();
  }
}
