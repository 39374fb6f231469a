/*
 * Remembers the view that last took focus inside it and reuses it in both ways focus can enter. A
 * directional search from outside gets only that view from addFocusables. A direct focus request
 * on the wrapper tries that view first in onRequestFocusInDescendants. Both paths fall back to
 * FrameLayout's usual behaviour when the remembered view is hidden, not focusable or no longer
 * inside the wrapper.
 */
package com.cv.media.lib.ui.focus;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Wrapper (the netdisk screen's left menu) that remembers which child had focus: when focus comes
 * back into it from outside, in any direction, it goes to that child again instead of the one
 * nearest to where it came from.
 */
public class FullPersistentFocusWrapper extends FrameLayout {

    private View lastFocused;

    public FullPersistentFocusWrapper(Context context) {
        super(context);
    }

    public FullPersistentFocusWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullPersistentFocusWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // focused is kept, not child, so the exact view is restored even when it is nested several
        // levels below the wrapper.
        lastFocused = focused;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // From outside only the remembered child is offered, so a focus search lands on it.
        if (!hasFocus() && isRemembered()) {
            views.add(lastFocused);
            return;
        }
        // Reached while focus is already inside or nothing is remembered. Moves between the
        // wrapper's own children, and the first entry, therefore use the normal nearest-view
        // search.
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // If the remembered view refuses focus, the normal descendant search runs instead.
        if (isRemembered() && lastFocused.requestFocus(direction)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * The remembered child counts only while it is still inside this wrapper and can take focus.
     */
    private boolean isRemembered() {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        if (lastFocused == null || !lastFocused.isShown() || !lastFocused.isFocusable()) {
            return false;
        }
        View v = lastFocused;
        // The walk ends at the root, whose parent is not a View. A remembered view that was moved
        // out of this wrapper fails the check and is ignored.
        while (v.getParent() instanceof View) {
            if (v.getParent() == this) {
                return true;
            }
            v = (View) v.getParent();
        }
        return false;
    }
}
