/*
 * Broadcast receiver of the live activity that checks three actions independently. An EPG action
 * opens the group list, the update action starts an app download, and a connectivity change either
 * reports the loss or refreshes network state. The download subscription it owns also marks a
 * download in progress; the done and error callbacks clear it.
 */
package com.mm.droid.livetv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.model.AppUpdateInfo;
import com.mm.droid.livetv.service.network.NetworkConfig;
import com.mm.droid.livetv.util.UpgradeMetricReporter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class LiveActivity$UpdateReceiver extends BroadcastReceiver {
    Subscription subscription;
    final LiveActivity activity;

    LiveActivity$UpdateReceiver(LiveActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new two-element progress array, shared by the throttling action and the
     * UI task it posts.
     */
    final Action1<long[]> createProgressSubscriber(AppUpdateInfo info) {
        long[] progress = new long[2];
        Runnable throttledAction = new LiveActivity$UpdateReceiver$ProgressTask(this, progress, info);

        return new LiveActivity$UpdateReceiver$ProgressAction(this, progress, throttledAction);
    }

    private synchronized void startDownload() {
        // This check is synchronized, so an update broadcast that arrives during a download is
        // ignored.
        if (subscription != null) {
            return;
        }

        AppUpdateInfo info = AppContext.updateInfo;
        String url = info.getUrl();
        boolean typeZero = "0".equals(info.getType());
        // Type "0" updates clear updatePendingFlag, which makes the progress task use the inline
        // bars instead of the dialog.
        activity.updatePendingFlag = !typeZero;

        UpgradeMetricReporter.getInstance().startUpgrade(info.getVersion(), 1);
        // The single item only triggers the start action on an IO thread, and failures go to the
        // error action.
        subscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new LiveActivity$UpdateReceiver$StartAction(this, url, info, typeZero),
                        new LiveActivity$UpdateReceiver$ErrorAction(this, info));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.bb.action.EPG".equals(intent.getAction())) {
            activity.showGroupList();
        }

        if (LiveConfig.BroadcastActions.updateAction.equals(intent.getAction())) {
            startDownload();
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // On loss, user type 2 sends nothing, while other users send a fixed message code to
            // the handler; on reconnect, the network config and the server clock are resynced.
            if (!activity.isNetworkConnected()) {
                if (AccountManager.getInstance().getUserType() != 2) {
                    activity.messageHandler.sendEmptyMessage(620908545);
                }
            } else {
                NetworkConfig.getInstance().refresh();
                ServerClock.getInstance().sync();
            }
        }
    }
}
