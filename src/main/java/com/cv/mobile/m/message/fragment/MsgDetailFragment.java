/*
 * Abstract detail fragment that reads a serialized MessageDetail from the "message_detail"
 * argument once its view exists. It passes the message and its creation time as text to
 * showDetail, which each subclass implements.
 */
package com.cv.mobile.m.message.fragment;

import android.os.Bundle;

import com.cv.media.lib.log.Logger;
import core.shared.mobile.data.message.model.MessageDetail;

public abstract class MsgDetailFragment extends BaseLazyFragment {

    @Override
    public boolean shouldLoadLazily() {
        // Loads as soon as the view is created, without waiting for a visibility hint.
        return true;
    }

    @Override
    public void initData() {
        String dateText = "";
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        MessageDetail message = (MessageDetail) arguments.getSerializable("message_detail");
        // If the message or its creation time is null, the exception is logged. showDetail is
        // still called, with an empty date and the same message.
        try {
            dateText = message.getCreateTime().toString();
        } catch (Exception e) {
            Logger.error(dateText, e.getMessage());
        }
        showDetail(dateText, message);
    }


    public abstract void showDetail(String date, MessageDetail messageDetail);



    @Override
    public int getHeaderLayoutId() {
        return 0;
    }
}
