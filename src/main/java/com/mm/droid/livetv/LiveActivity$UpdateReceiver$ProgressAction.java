/*
 * Throttles download progress events. Each event's two values are copied into the array shared
 * with the progress task. The task is posted to the activity handler only when more than 2000 ms
 * have passed since the last post, or since construction.
 */
package com.mm.droid.livetv;

import rx.functions.Action1;

class LiveActivity$UpdateReceiver$ProgressAction implements Action1<long[]> {
    final long[] progress;
    final LiveActivity$UpdateReceiver receiver;
    private long lastUpdateTime;
    final Runnable throttledAction;

    LiveActivity$UpdateReceiver$ProgressAction(LiveActivity$UpdateReceiver outer, long[] progressValues, Runnable task) {
        receiver = outer;
        progress = progressValues;
        throttledAction = task;
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void call(long[] event) {
        progress[0] = event[0];
        progress[1] = event[1];

        long now = System.currentTimeMillis();
        // For example, events at 500 ms and 1900 ms only update the array, while one at 2100 ms
        // posts the task, which then reads the latest values.
        if (now - lastUpdateTime > 2000) {
            receiver.activity.messageHandler.post(throttledAction);
            lastUpdateTime = now;
        }
    }
}
