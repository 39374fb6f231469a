/*
 * Runs posted Runnables on one background HandlerThread, created and started by the first
 * getInstance() call. Tasks execute one at a time, in post order, on that looper, and the thread
 * is never quit. Methods that take an index accept only 0: values of 1 or more throw
 * RuntimeException, and negative values fail on the array access.
 */
package com.mm.droid.livetv.dns;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkThread {
    private static WorkThread instance;
    private HandlerThread[] threads = new HandlerThread[1];
    private Handler[] handlers = new Handler[1];
    private WorkThread() {
        for (int i = 0; i < 1; i++) {
            threads[i] = new HandlerThread("tortoise work thread #" + i);
            threads[i].start();
            handlers[i] = new Handler(threads[i].getLooper());
        }
    }

    public static WorkThread getInstance() {
        if (instance == null) {
            synchronized (WorkThread.class) {
                if (instance == null) {
                    instance = new WorkThread();
                }
            }
        }
        return instance;
    }

    /**
     * Returns Handler.post's result, which is false when the message could not be queued.
     */
    public boolean post(Runnable runnable) {
        return postOnThread(runnable, 0);
    }

    public boolean postOnThread(Runnable runnable, int traceId) {
        if (traceId >= 1) {
            throw new RuntimeException("trace not exists");
        }
        return handlers[traceId].post(runnable);
    }

    public boolean postDelayedOnThread(Runnable runnable, int traceId, long delayMillis) {
        if (traceId >= 1) {
            throw new RuntimeException("trace not exists");
        }
        return handlers[traceId].postDelayed(runnable, delayMillis);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return postDelayedOnThread(runnable, 0, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance; one that is already running is
     * not stopped.
     */
    public void remove(Runnable runnable) {
        removeOnThread(runnable, 0);
    }

    public void removeOnThread(Runnable runnable, int traceId) {
        if (traceId >= 1) {
            throw new RuntimeException("trace not exists");
        }
        handlers[traceId].removeCallbacks(runnable);
    }
}
