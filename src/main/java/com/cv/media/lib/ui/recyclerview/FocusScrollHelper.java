/*
 * Computes, without scrolling, the dx and dy that would bring a rectangle into the layout
 * manager's padded area. The rectangle is given in a child's coordinates. The method moves it into
 * parent coordinates, measures how far each edge lies outside that area, and then picks one side
 * per axis. parent is consulted only for its layout direction.
 */
package com.cv.media.lib.ui.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Works out how far a list has to scroll to bring a child's rectangle fully on screen, the same
 * way RecyclerView's layout manager does before it scrolls for a focused child.
 */
public class FocusScrollHelper {

    /**
     * @return {dx, dy}: the scroll that requestChildRectangleOnScreen will make for this child,
     *         {0, 0} when the rectangle is already visible
     */
    public static int[] getScrollAmount(RecyclerView.LayoutManager layoutManager, RecyclerView parent,
                                        View child, Rect rect, boolean immediate) {
        int[] out = new int[2];
        // The visible area is the layout manager's width and height minus its padding, in the
        // list's own coordinates.
        final int parentLeft = layoutManager.getPaddingLeft();
        final int parentTop = layoutManager.getPaddingTop();
        final int parentRight = layoutManager.getWidth() - layoutManager.getPaddingRight();
        final int parentBottom = layoutManager.getHeight() - layoutManager.getPaddingBottom();
        // rect is relative to the child's content, so the child's position is added and its scroll
        // taken off. For example, child left 300, rect.left 10 and scrollX 0 give childLeft 310.
        final int childLeft = child.getLeft() + rect.left - child.getScrollX();
        final int childTop = child.getTop() + rect.top - child.getScrollY();
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();

        // Each offScreen value is 0 when that edge is inside. Left and top are negative (a scroll
        // back), and right and bottom are positive.
        final int offScreenLeft = Math.min(0, childLeft - parentLeft);
        final int offScreenTop = Math.min(0, childTop - parentTop);
        final int offScreenRight = Math.max(0, childRight - parentRight);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom);

        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view. If we decide to bring in end because start is already
        // visible, limit the scroll such that start won't go out of bounds.
        final int dx;
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            dx = offScreenRight != 0 ? offScreenRight
                    : Math.max(offScreenLeft, childRight - parentRight);
        } else {
            // With an area from 0 to 1000 and a child from 900 to 1200, offScreenRight is 200 and
            // dx = min(900, 200) = 200. For a child from 100 to 1300, dx = min(100, 300) = 100,
            // which stops with the left edge at 0.
            dx = offScreenLeft != 0 ? offScreenLeft
                    : Math.min(childLeft - parentLeft, offScreenRight);
        }

        // Favor bringing the top into view over the bottom. If top is already visible and
        // we should scroll to make bottom visible, make sure top does not go out of bounds.
        final int dy = offScreenTop != 0 ? offScreenTop
                : Math.min(childTop - parentTop, offScreenBottom);
        // With a vertical area from 0 to 1000 and a child from 50 to 1300, offScreenBottom is 300
        // and dy = min(50, 300) = 50, so the top ends at the upper edge.
        out[0] = dx;
        out[1] = dy;
        return out;
    }
}
