/*
 * Timer task that fires on the timer thread and hands a channel switch to the UI thread. It holds
 * the target channel and the three lookback values that the UI work needs.
 */
package com.mm.droid.livetv;

import java.util.TimerTask;

import com.mm.droid.livetv.model.Channel;

class LiveActivity$SwitchTask extends TimerTask {
    final int lookbackSecond;
    final int lookbackFirst;
    final int lookbackThird;
    final Channel channel;
    final LiveActivity activity;

    LiveActivity$SwitchTask(LiveActivity activity, Channel target, int first, int second, int third) {
        this.activity = activity;
        channel = target;
        lookbackFirst = first;
        lookbackSecond = second;
        lookbackThird = third;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new LiveActivity$SwitchTask$UiTask(this));
    }
}
