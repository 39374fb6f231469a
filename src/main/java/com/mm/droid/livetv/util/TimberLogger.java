/*
 * Forwards LogSink calls to android.util.Log under the fixed tag "BrtTimberLogger", with the
 * caller's tag folded into the message text.
 */
package com.mm.droid.livetv.util;

import android.util.Log;

import app.log2.LogSink;

/**
 * 按优先级将日志输出到 Android Log，tag 固定为 BrtTimberLogger。
 */
public class TimberLogger implements LogSink {

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // With tag "Net" and message "ok", the text becomes "Net: ok".
        String subTag = String.format("%s: %s", tag, message);
        // Only the VERBOSE, DEBUG, INFO, WARN and ERROR levels are handled; any other priority,
        // such as Log.ASSERT, is dropped without output.
        switch (priority) {
            case Log.VERBOSE: {
                if (t == null) {
                    Log.v("BrtTimberLogger", subTag);
                } else {
                    Log.v("BrtTimberLogger", subTag, t);
                }
                break;
            }
            case Log.DEBUG: {
                if (t == null) {
                    Log.d("BrtTimberLogger", subTag);
                } else {
                    Log.d("BrtTimberLogger", subTag, t);
                }
                break;
            }
            case Log.ERROR: {
                if (t == null) {
                    Log.e("BrtTimberLogger", subTag);
                } else {
                    Log.e("BrtTimberLogger", subTag, t);
                }
                break;
            }
            case Log.INFO: {
                if (t == null) {
                    Log.i("BrtTimberLogger", subTag);
                } else {
                    Log.i("BrtTimberLogger", subTag, t);
                }
                break;
            }
            case Log.WARN: {
                if (t == null) {
                    Log.w("BrtTimberLogger", subTag);
                } else {
                    Log.w("BrtTimberLogger", subTag, t);
                }
                break;
            }
        }
    }
}
