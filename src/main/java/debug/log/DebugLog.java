/*
 * Every message goes to logcat at info level under the fixed tag DebugLog.
 */
package debug.log;

import android.util.Log;

/**
 * Debug log lines of the stream handlers, under one tag.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
