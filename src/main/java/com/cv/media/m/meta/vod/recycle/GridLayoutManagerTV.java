/*
 * Grid layout manager that works out the scroll needed to bring a child rectangle on screen and
 * passes it to the owning MetaRecyclerViewTV through setScrollOffset. When no scroll happened, it
 * passes zero. While the list is scrolling, it also keeps focus on the focused view.
 */
package com.cv.media.m.meta.vod.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.m.meta.vod.view.MetaRecyclerViewTV;

public class GridLayoutManagerTV extends GridLayoutManager {

    private MetaRecyclerViewTV recyclerView;

    public GridLayoutManagerTV(Context context, int spanCount,  int orientation, boolean reverseLayout, MetaRecyclerViewTV recyclerView) {
        super(context, spanCount, orientation, reverseLayout);
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the dx and dy that bring rect inside the padded area: negative when it sticks out
     * left or top, positive when it sticks out right or bottom. For example, with parentLeft 0,
     * parentRight 1000, childLeft 950 and width 100, childRight is 1050 and offScreenRight is 50,
     * so dx = min(950, 50) = 50. recyclerView and immediate are unused.
     */
    private int[] computeAlignOffset(RecyclerView.LayoutManager parent, RecyclerView recyclerView,
                                     View child, Rect rect, boolean immediate) {
        int parentLeft = parent.getPaddingLeft();
        int parentTop = parent.getPaddingTop();
        int parentRight = parent.getWidth() - parent.getPaddingRight();
        int parentBottom = parent.getHeight() - parent.getPaddingBottom();

        // rect is in the child's coordinates, so the child's position minus its scroll places it
        // in the parent's.
        int childLeft = child.getLeft() + rect.left - child.getScrollX();
        int childTop = child.getTop() + rect.top - child.getScrollY();
        int childRight = rect.width() + childLeft;
        int childBottom = rect.height() + childTop;

        int offScreenLeft = Math.min(0, childLeft - parentLeft);
        int offScreenTop = Math.min(0, childTop - parentTop);
        int offScreenRight = Math.max(0, childRight - parentRight);
        int offScreenBottom = Math.max(0, childBottom - parentBottom);

        // In RTL the right side wins. If the rectangle is not past the right edge, dx becomes the
        // larger (closer to zero) of the left overflow and the right gap, both of which are zero
        // or negative.
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (offScreenRight == 0) {
                offScreenRight = Math.max(offScreenLeft, childRight - parentRight);
            }
        } else {
            // Favor prev side if both sides are visible
            offScreenRight = offScreenLeft != 0 ? offScreenLeft
                    : Math.min(childLeft - parentLeft, offScreenRight);
        }
        // Favor top side if both sides are visible
        offScreenBottom = offScreenTop != 0 ? offScreenTop
                : Math.min(childTop - parentTop, offScreenBottom);

        int dx = offScreenRight;
        int dy = offScreenBottom;
        return new int[] { dx, dy };
    }


    @Override
    public boolean requestChildRectangleOnScreen(final RecyclerView parent, final View child, final Rect rect,
                      final boolean immediate, final boolean focusedChildVisible) {
        // Offsets are computed before the super call, which may scroll and move the child.
        int [] offsets = computeAlignOffset(this, parent, child, rect, immediate);
        boolean scrolled = super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        // If nothing scrolled, the offset is reset to zero so an earlier value does not linger.
        if (scrolled) {
            recyclerView.setScrollOffset(offsets[0], offsets[1]);
        } else {
            recyclerView.setScrollOffset(0, 0);
        }
        return scrolled;
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.onFocusSearchFailed(focused, direction, recycler, state);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Returning focused keeps focus in place during a scroll. Returning null lets the normal
        // focus search run.
        boolean isScrolling = recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        if (isScrolling) {
            return focused;
        }
        return null;
    }
}
