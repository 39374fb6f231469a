/*
 * Shares one static progress dialog across all callers.
 */
package com.mm.droid.livetv.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    private static ProgressDialog dialog;
    private static boolean keepOpen;

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void show(Context context) {
        showWithMessage(context, "");
    }

    public static void showWithMessage(Context context, String msg) {
        // A new dialog is built for the given context when none exists, when the old one is no
        // longer showing, or when keepOpen is set. A showing dialog only has its message replaced.
        if (dialog == null || !dialog.isShowing() || keepOpen) {
            keepOpen = false;
            dialog = new ProgressDialog(context);
            dialog.setMessage(msg);
            dialog.show();
        } else {
            dialog.setMessage(msg);
        }
    }
}
