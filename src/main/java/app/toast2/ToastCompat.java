/*
 * Passes straight through to Toast.makeText; the caller still has to call show() on the result.
 */
package app.toast2;

import android.content.Context;
import android.widget.Toast;

/**
 * Creates the app's toasts.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
