/*
 * UI-thread runnable for a failed update download. It shows a long toast naming the failed
 * version, built from the downloading_version_failed string, then hides the activity's bottom bar.
 */
package com.mm.droid.livetv;

import android.view.View;
import android.widget.Toast;

import com.mm.droid.livetv.util.ToastUtil;

class LiveActivity$UpdateReceiver$ErrorAction$ShowError implements Runnable {
    final LiveActivity$UpdateReceiver$ErrorAction owner;

    LiveActivity$UpdateReceiver$ErrorAction$ShowError(LiveActivity$UpdateReceiver$ErrorAction parent) {
        owner = parent;
    }

    public void run() {
        LiveActivity$UpdateReceiver$ErrorAction self = owner;
        String text = self.receiver.activity.getString(ResourceIds2.downloading_version_failed, self.info.getVersion());
        ToastUtil.createToastByText(owner.receiver.activity, text, Toast.LENGTH_LONG).show();

        owner.receiver.activity.bottomBar.setVisibility(View.GONE);
    }
}
