/*
 * Entry point used by FirebaseApplication's metric listener. It forwards straight to
 * EventDispatcher.dispatch, so the calling thread blocks until the proxy is ready.
 */
package com.cv.media.firebase;

import android.content.Context;

import java.util.Map;

/**
 * the internal dispatcher for statics events.
 *
 */
public class StatisticsReporter {


    /**
     * 上报
     */
    public static void report(Context context, String event, Map<String, ? extends Object> params) {
        StatisticsProxy.EventDispatcher.dispatch(context, event, params);
    }
}
