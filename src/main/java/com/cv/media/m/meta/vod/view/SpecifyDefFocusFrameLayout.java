/*
 * FrameLayout that controls where focus lands when it is asked to focus a descendant. A chosen
 * default view gets focus first while it is visible. Views registered as ignored are not reported
 * upward as newly focusable.
 */
package com.cv.media.m.meta.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.log.Logger;

import java.util.HashSet;
import java.util.Set;

public class SpecifyDefFocusFrameLayout extends FrameLayout {

    private static final String logTag = SpecifyDefFocusFrameLayout.class.getSimpleName();
    private View defaultFocusView;
    /**
     * Membership uses HashSet lookup, so adding the same view twice has no extra effect; nothing
     * here ever removes entries.
     */
    private Set ignoredViews = new HashSet();

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public SpecifyDefFocusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void focusableViewAvailable(View v) {
        Logger.info(logTag, "focusableViewAvailable....");
        // An ignored view's availability is not passed to the parent, so ancestors are not told it
        // became focusable.
        if (!ignoredViews.contains(v)) {
            super.focusableViewAvailable(v);
        }
    }

    public View getDefaultFocusView() {
        return defaultFocusView;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        Logger.info(logTag, "onRequestFocusInDescendants...");
        // Requests focus on the default view and reports whether it took focus.
        // When it is null or not visible, normal descendant search runs.
        if (defaultFocusView != null && defaultFocusView.getVisibility() == View.VISIBLE) {
            return defaultFocusView.requestFocus(direction);
        } else {
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
    }

    /**
     * Passing null turns off the default, and focus search falls back to the normal descendant
     * order.
     */
    public void setDefFocusView(View defaultFocusView) {
        this.defaultFocusView = defaultFocusView;
    }
}
