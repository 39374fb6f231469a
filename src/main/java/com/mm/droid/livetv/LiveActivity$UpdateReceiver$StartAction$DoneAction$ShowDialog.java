/*
 * UI-thread runnable for a successful download. It logs, then opens a new update dialog with the
 * start action's URL, type-zero flag, update info, activity and the activity's message handler.
 */
package com.mm.droid.livetv;

import timber.log.Timber;

class LiveActivity$UpdateReceiver$StartAction$DoneAction$ShowDialog implements Runnable {
    final LiveActivity$UpdateReceiver$StartAction$DoneAction owner;

    LiveActivity$UpdateReceiver$StartAction$DoneAction$ShowDialog(LiveActivity$UpdateReceiver$StartAction$DoneAction parent) {
        owner = parent;
    }

    public void run() {
        Timber.i("Downloaded & initPopWindow");
        UpdateDialog ud = new UpdateDialog();
        LiveActivity$UpdateReceiver$StartAction callback = owner.owner;
        ud.showUpdateDialog(callback.url, callback.typeZero, callback.info, callback.receiver.activity,
                callback.receiver.activity.messageHandler);
    }
}
