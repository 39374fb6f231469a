/*
 * Inflates a layout resource, either at once on the calling thread or through AsyncLayoutInflater.
 * The view or the error goes to the given callbacks.
 */
package com.cv.media.lib.common_utils.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.cv.media.lib.common_utils.callback.Callback;

/**
 * Inflates a screen's layout, at once or on the inflater thread, and hands the view (or the
 * failure) to the callbacks on the main thread.
 */
public class ViewLoader {

    public static void load(Context context, int layoutId, final Callback<View> onLoaded,
                            final Callback<Throwable> onError, boolean async) {
        if (!async) {
            View view;
            try {
                // No parent is given, so the root's LayoutParams are not built; the caller sets
                // them when it attaches the view.
                view = LayoutInflater.from(context).inflate(layoutId, null, false);
            } catch (RuntimeException e) {
                onError.call(e);
                // Returning here means onLoaded never runs after a failure.
                return;
            }
            onLoaded.call(view);
            return;
        }
        try {
            // The view arrives later through the listener, on the main thread. Only exceptions
            // thrown while starting the inflation reach onError here.
            new AsyncLayoutInflater(context).inflate(layoutId, null,
                    (view, resid, parent) -> onLoaded.call(view));
        } catch (RuntimeException e) {
            onError.call(e);
        }
    }
}
