/*
 * Filters focus searches that pass through this layout. It runs FrameLayout's normal search and
 * keeps the result if there is none, if it lies inside this layout, or if the direction is
 * allowed. Otherwise it returns the currently focused view, so focus stays where it is. Allowed
 * directions start empty and are replaced as a whole by setSupportFocusMoveDirection.
 */
package com.cv.media.lib.ui.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Layout that keeps focus inside it: a key move that would take focus out of it is ignored unless
 * its direction is one of the supported ones (none by default).
 */
public class FocusMoveLockLayout extends FrameLayout {

    /**
     * Compared with the direction passed to focusSearch, such as View.FOCUS_LEFT. Null or empty
     * means focus may leave in no direction.
     */
    private int[] supportedDirections;

    public FocusMoveLockLayout(Context context) {
        super(context);
    }

    public FocusMoveLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusMoveLockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param directions View.FOCUS_* directions in which focus may leave; null for none
     */
    public void setSupportFocusMoveDirection(int[] directions) {
        this.supportedDirections = directions;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        // With directions {FOCUS_DOWN}, a DOWN search that finds a view outside returns that view,
        // while a LEFT search returns focused. A null result passes through unchanged.
        if (next == null || isInside(next) || isSupported(direction)) {
            return next;
        }
        return focused;
    }

    private boolean isSupported(int direction) {
        if (supportedDirections == null) {
            return false;
        }
        for (int supported : supportedDirections) {
            if (supported == direction) {
                return true;
            }
        }
        return false;
    }

    private boolean isInside(View view) {
        // Walks the parents of the candidate upward until this layout or the root is met. The
        // layout itself as the candidate counts as outside.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == this) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
