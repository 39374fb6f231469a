/*
 * UI-thread runnable, queued after every download result, that hides the activity's bottom bar
 * through the done action's owner chain.
 */
package com.mm.droid.livetv;

import android.view.View;

class LiveActivity$UpdateReceiver$StartAction$DoneAction$HideBar implements Runnable {
    final LiveActivity$UpdateReceiver$StartAction$DoneAction owner;

    LiveActivity$UpdateReceiver$StartAction$DoneAction$HideBar(LiveActivity$UpdateReceiver$StartAction$DoneAction parent) {
        owner = parent;
    }

    public void run() {
        owner.owner.receiver.activity.bottomBar.setVisibility(View.GONE);
    }
}
