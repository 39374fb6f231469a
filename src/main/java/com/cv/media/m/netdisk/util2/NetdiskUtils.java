/*
 * One helper that hides the soft keyboard of an activity, whether or not a view has focus.
 */
package com.cv.media.m.netdisk.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small UI helpers of the net disk pages.
 */
public final class NetdiskUtils {

    private NetdiskUtils() {
    }

    /** Closes the soft keyboard of the activity's focused view, if it is open. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view supplies the window token that
        // hideSoftInputFromWindow needs.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input method service leaves the keyboard as it is instead of throwing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
