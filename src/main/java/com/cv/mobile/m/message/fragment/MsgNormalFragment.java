/*
 * Shows a message as plain text: the title is always set, and the body only for message type 0.
 */
package com.cv.mobile.m.message.fragment;

import android.widget.TextView;

import core.shared.mobile.data.message.model.MessageDetail;
import core.shared.mobile.module.message.R;

public class MsgNormalFragment extends MsgDetailFragment {
    public TextView titleView;
    public TextView contentView2;

    @Override
    public int getContentLayoutId() {
        return R.layout.message_fragment_normal;
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initViews() {
        // Both ids must exist in message_fragment_normal. Otherwise findView returns null and
        // showDetail cannot set text.
        titleView = findView(R.id.tv_title);
        contentView2 = findView(R.id.tv_message_content);
    }

    @Override
    public void showDetail(String date, MessageDetail messageDetail) {
        if (messageDetail == null) {
            return;
        }

        // For any other message type, the content view keeps the text from the layout.
        if (messageDetail.getMsgType().intValue() == 0) {
            contentView2.setText(messageDetail.getMsgBody());
        }
        titleView.setText(messageDetail.getTitle());
    }

}
