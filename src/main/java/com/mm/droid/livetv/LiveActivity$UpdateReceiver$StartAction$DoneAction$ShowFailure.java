/*
 * UI-thread runnable for a download that ended with an error text. It shows a long toast made of
 * the downloading_version_failed string for the update version, then a colon and the given
 * message.
 */
package com.mm.droid.livetv;

import android.widget.Toast;

import com.mm.droid.livetv.util.ToastUtil;

class LiveActivity$UpdateReceiver$StartAction$DoneAction$ShowFailure implements Runnable {
    final LiveActivity$UpdateReceiver$StartAction$DoneAction owner;
    final String message;

    LiveActivity$UpdateReceiver$StartAction$DoneAction$ShowFailure(LiveActivity$UpdateReceiver$StartAction$DoneAction parent, String error) {
        owner = parent;
        message = error;
    }

    public void run() {
        LiveActivity$UpdateReceiver$StartAction callback = owner.owner;
        String text = owner.owner.receiver.activity.getString(ResourceIds2.downloading_version_failed, callback.info.getVersion()) + ": " + message;
        ToastUtil.createToastByText(owner.owner.receiver.activity, text, Toast.LENGTH_LONG).show();
    }
}
