/*
 * Wraps an Activity so a view can be found by id and given text in one chain; id stores the found
 * view and text applies to it.
 */
package com.cv.media.c.player;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Finds a view of the activity by id and sets its text, in one chained call.
 */
public class ViewHelper {
    private final Activity activity;
    private View view;

    public ViewHelper(Activity activity) {
        this.activity = activity;
    }

    public ViewHelper id(int id) {
        view = activity.findViewById(id);
        return this;
    }

    public ViewHelper text(CharSequence text) {
        // A missing id leaves view null and a non-TextView is skipped, so text then does nothing.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }
}
