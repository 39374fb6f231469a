/*
 * Completion callback of the update download. An empty result string counts as success and queues
 * the update dialog; any other string is taken as the error message and queues a failure toast.
 */
package com.mm.droid.livetv;

import android.text.TextUtils;

import com.mm.droid.livetv.util.ProgressDialogHelper;

import rx.functions.Action1;
import timber.log.Timber;

class LiveActivity$UpdateReceiver$StartAction$DoneAction implements Action1<String> {
    final LiveActivity$UpdateReceiver$StartAction owner;

    LiveActivity$UpdateReceiver$StartAction$DoneAction(LiveActivity$UpdateReceiver$StartAction parent) {
        owner = parent;
    }

    @Override
    public void call(String file) {
        ProgressDialogHelper.dismiss();

        Timber.i("Downloaded");
        if (TextUtils.isEmpty(file)) {
            owner.receiver.activity.runOnUiThread(new LiveActivity$UpdateReceiver$StartAction$DoneAction$ShowDialog(this));
        } else {
            owner.receiver.activity.runOnUiThread(new LiveActivity$UpdateReceiver$StartAction$DoneAction$ShowFailure(this, file));
        }

        // The bar is hidden after the result runnable is queued, and clearing the subscription
        // lets a later download start.
        owner.receiver.activity.runOnUiThread(new LiveActivity$UpdateReceiver$StartAction$DoneAction$HideBar(this));
        owner.receiver.subscription = null;
    }
}
