package com.cv.media.lib.common_utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public class MainThread {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler handler() {
        return HANDLER;
    }
}
