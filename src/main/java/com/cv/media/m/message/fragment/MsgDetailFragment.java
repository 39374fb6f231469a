/*
 * Message-detail base that, during lazyInit, reads a MessageDetail from the arguments and hands
 * it, with its creation time as text, to showMessage.
 */
package com.cv.media.m.message.fragment;

import android.os.Bundle;

import app.core.sdk.service.message.model.MessageDetail;
import app.log.Logger;

/** Desc: 消息详细基础类 */
public abstract class MsgDetailFragment extends BaseLazyFragment {

  @Override
  protected void initMessage() {
    String dateTime = "";
    Bundle bundle = getArguments();
    if (bundle == null) {
      return;
    }
    MessageDetail message = (MessageDetail) bundle.getSerializable("message_detail");
    // Any failure, including a null message or creation time, is logged and leaves dateTime empty;
    // showMessage still runs.
    try {
      dateTime = message.getCreateTime().toString();
    } catch (Exception e) {
      Logger.error("", e.getMessage());
    }
    showMessage(dateTime, message);
  }

  protected int getHeaderLayoutId() {
    return 0;
  }

  public boolean isUserVisible() {
    return true;
  }

  protected abstract void showMessage(String creatTime, MessageDetail message);
}
