/*
 * Runnable that a switch task posts to the UI thread to carry out a channel change. It flags the
 * change, shows the cache overlay, plays the target channel, saves the three lookback values,
 * marks the first switch, mutes the sound and fires the throttle.
 */
package com.mm.droid.livetv;

import android.os.Message;

class LiveActivity$SwitchTask$UiTask implements Runnable {
    final LiveActivity$SwitchTask owner;

    LiveActivity$SwitchTask$UiTask(LiveActivity$SwitchTask task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.activity.changingChannel = true;
        owner.activity.osdManager.showPanel(owner.activity.cacheOverlay, true);
        owner.activity.playProgram(owner.channel);
        owner.activity.saveLookback(owner.lookbackFirst, owner.lookbackSecond, owner.lookbackThird);
        owner.activity.firstSwitch = true;
        owner.activity.adManager.muteSound(owner.activity.getApplicationContext());

        // Removing pending messages with this code first leaves at most one of them queued.
        owner.activity.messageHandler.removeMessages(620908568);
        Message m = new Message();
        m.what = 620908568;
        owner.activity.messageHandler.sendMessageDelayed(m, 0);
        owner.activity.throttle.fire();
    }
}
