package com.cv.media.lib.mvx.mvvm;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * The EditText argument is unused. For example, 12 and 34 give "1234".
     */
    public static String concatToString(EditText editText, long l1, long l2) {
        return String.valueOf(l1) + String.valueOf(l2);
    }

    public static long sumLongs(EditText editText, String l1, String l2) {
        // Both strings must parse as long, or NumberFormatException is thrown.
        return Long.valueOf(l1) + Long.valueOf(l2);
    }
}
