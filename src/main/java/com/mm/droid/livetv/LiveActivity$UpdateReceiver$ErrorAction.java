/*
 * Error callback of the update download stream. It closes the progress dialog and queues the error
 * toast on the UI thread. It then reports the upgrade as finished with code -1 and the error
 * message, and logs the throwable.
 */
package com.mm.droid.livetv;

import com.mm.droid.livetv.model.AppUpdateInfo;
import com.mm.droid.livetv.util.ProgressDialogHelper;
import com.mm.droid.livetv.util.UpgradeMetricReporter;

import rx.functions.Action1;
import timber.log.Timber;

class LiveActivity$UpdateReceiver$ErrorAction implements Action1<Throwable> {
    final AppUpdateInfo info;
    final LiveActivity$UpdateReceiver receiver;

    LiveActivity$UpdateReceiver$ErrorAction(LiveActivity$UpdateReceiver outer, AppUpdateInfo updateInfo) {
        receiver = outer;
        info = updateInfo;
    }

    @Override
    public void call(Throwable throwable) {
        ProgressDialogHelper.dismiss();
        receiver.activity.runOnUiThread(new LiveActivity$UpdateReceiver$ErrorAction$ShowError(this));
        // Clearing the subscription lets the next update broadcast start a new download.
        receiver.subscription = null;

        UpgradeMetricReporter.getInstance().finishUpgrade(-1, throwable.getMessage());

        Timber.e(throwable, throwable.getMessage());
    }
}
