/*
 * Treats a text view in the root view as this panel's own only while it shows the message from the
 * given string resource. Other text may occupy the same view.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.droid.livetv.ResourceIds;

public class OptimizingPanel extends OsdPanel {
    private TextView messageView;
    private String message;
    private View rootView;

    public OptimizingPanel(Context context, View rootView, int resId) {
        message = context.getString(resId);
        this.rootView = rootView;
        messageView = (TextView) this.rootView.findViewById(ResourceIds.program_optimizing);
        setPriority(3);
    }

    @Override
    public int getVisibility() {
        // The panel reports visible only while the view shows its own message; if the text is
        // anything else, it reports GONE even when the view is on screen.
        if (!messageView.getText().equals(message)) {
            return View.GONE;
        } else {
            return messageView.getVisibility();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            messageView.setText(message);
        } else {
            // Hiding is skipped when the view holds different text, so this panel never hides a
            // message it did not set.
            if (!messageView.getText().equals(message))
                return;
        }
        messageView.setVisibility(visibility);
    }
}
