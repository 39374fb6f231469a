/*
 * Shows one message, taken from a string resource, in the shared prompt text view as a priority-3
 * panel, with an optional loading indicator beside it. Several instances with different messages
 * can share the view; each treats the view as its own only while the view shows its message.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.view.sloading.SLoadingView;
import app.core.TypefaceUtils;

public class PromptPanel extends OsdPanel {
    private TextView messageView;
    private String message;
    private View rootView;
    private boolean showProgress;
    private SLoadingView progressBar;
    /**
     * Defaults to no loading indicator.
     */
    public PromptPanel(Context context, View rootView, int resId) {
        this(context, rootView, resId, false);
    }

    public PromptPanel(Context context, View rootView, int resId, boolean showProgress) {
        message = context.getString(resId);
        this.rootView = rootView;
        messageView = (TextView) this.rootView.findViewById(ResourceIds.program_prompt);
        this.showProgress = showProgress;
        progressBar = (SLoadingView) this.rootView.findViewById(ResourceIds.program_prompt_progress_bar);
        setPriority(3);

        if (FeatureFlags.getInstance().isEnabled()) {
            TypefaceUtils.applyRegular(messageView);
        } else {
            TypefaceUtils.applyBold(messageView);
        }
    }

    @Override
    public int getVisibility() {
        // The panel reports visible only while the view shows this instance's message; other text
        // gives GONE.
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
            // Hiding is skipped when another message occupies the view, and the early return also
            // leaves the indicator untouched.
            if (!messageView.getText().equals(message))
                return;
        }
        messageView.setVisibility(visibility);
        // Without showProgress the indicator is hidden even when the message is shown; with it,
        // the indicator follows the message's visibility.
        if (!showProgress) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(visibility);
        }
    }
}
