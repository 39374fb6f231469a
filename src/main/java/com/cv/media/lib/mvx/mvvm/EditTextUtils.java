/*
 * Static helpers that ignore their EditText: one joins two longs as decimal text, the other parses
 * two strings and adds them.
 */
package com.cv.media.lib.mvx.mvvm;

import android.widget.EditText;

public class EditTextUtils {

    public static String concatToString(EditText editText, long first, long second) {
        return String.valueOf(first) + String.valueOf(second);
    }

    public static long sumLongs(EditText editText, String first, String second) {
        return Long.valueOf(first) + Long.valueOf(second);
    }
}
