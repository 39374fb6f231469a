/*
 * Keeps one LoadingDialog per context in a weak map and remembers the context shown last, so the
 * no-argument dismiss and hide close that one. Every method that touches the map is synchronized
 * on the class. Contexts that are garbage-collected drop out of the map on their own.
 */
package app.loading;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows at most one LoadingDialog per context. The calls without a context act on the dialog shown
 * last.
 */
public class LoadingDialogManager {

    private static final Map<Context, LoadingDialog> dialogs = new WeakHashMap<>();
    private static Context lastContext;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, int messageResId) {
        // Resolves the text before delegating. A null context skips getString and is then ignored
        // by the String overload.
        show(context, context == null ? null : context.getString(messageResId));
    }

    public static synchronized void show(Context context, String message) {
        if (context == null) return;
        // Skips activities that are already finishing, so no dialog gets attached to a closing
        // window.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        LoadingDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            dialogs.put(context, dialog);
        }
        // The message is set on every call, so a second show on the same context replaces the text
        // of a dialog that is already showing.
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        lastContext = context;
    }

    public static synchronized void dismiss(Context context) {
        if (context == null) return;
        // Removing before dismissing means a later show builds a fresh dialog for this context.
        LoadingDialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the window may already be gone with its activity
            }
        }
        if (context == lastContext) lastContext = null;
    }

    public static synchronized void dismiss() {
        dismiss(lastContext);
    }

    public static synchronized void hide() {
        dismiss(lastContext);
    }

    public static synchronized void dismissAll() {
        // Iterates over a copy because dismiss removes entries from the map being walked.
        for (Context context : new ArrayList<>(dialogs.keySet())) {
            dismiss(context);
        }
    }
}
