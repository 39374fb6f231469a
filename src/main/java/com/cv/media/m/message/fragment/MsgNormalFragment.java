/*
 * Plain-text message screen: binds a title and a body TextView, then fills them from the
 * MessageDetail passed in the arguments under message_detail.
 */
package com.cv.media.m.message.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.cv.media.message.R;

import app.core.sdk.service.message.model.MessageDetail;

/**
 * Desc: 普通消息文本显示界面
 */
public class MsgNormalFragment extends MsgDetailFragment {
  TextView titleView;
  TextView contentView;

  /**
   * The bundle should carry the key read by MsgDetailFragment.initMessage; without arguments
   * nothing is shown.
   */
  public static MsgNormalFragment newInstance(Bundle bundle) {
    MsgNormalFragment fragment = new MsgNormalFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.message_fragment_normal;
  }

  @Override
  protected void initViews() {
    titleView = findView(R.id.tv_title);
    contentView = findView(R.id.tv_message_content);
  }

  @Override
  protected void initListeners() {
  }

  @Override
  public void showMessage(String creatTime, MessageDetail message) {
    if (message == null) {
      return;
    }
    // The body is shown only for message type 0; the title is set for any non-null message.
    if (message.getMsgType() == 0) {
      contentView.setText(message.getMsgBody());
    }
    titleView.setText(message.getTitle());
  }

  @Override
  public boolean isUserVisible() {
    return true;
  }
}
