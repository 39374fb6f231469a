/*
 * Subscriber that starts the update download when the stream emits, ignoring the emitted value. It
 * marks an update as pending and gives downloadUpdate a done callback plus a fresh progress
 * subscriber for this update.
 */
package com.mm.droid.livetv;

import com.mm.droid.livetv.model.AppUpdateInfo;

import rx.functions.Action1;

class LiveActivity$UpdateReceiver$StartAction implements Action1<Integer> {
    final AppUpdateInfo info;
    final boolean typeZero;
    final LiveActivity$UpdateReceiver receiver;
    final String url;

    LiveActivity$UpdateReceiver$StartAction(LiveActivity$UpdateReceiver outer, String downloadUrl, AppUpdateInfo updateInfo, boolean isTypeZero) {
        receiver = outer;
        url = downloadUrl;
        info = updateInfo;
        typeZero = isTypeZero;
    }

    @Override
    public void call(Integer value) {
        receiver.activity.updatePending = true;
        UpdateDialog.downloadUpdate(url, info.getVersion(), receiver.activity,
                new LiveActivity$UpdateReceiver$StartAction$DoneAction(this), receiver.createProgressSubscriber(info));
    }
}
