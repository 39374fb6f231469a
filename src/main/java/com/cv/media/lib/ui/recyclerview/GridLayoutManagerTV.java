/*
 * Grid layout manager for a RecyclerViewTV that reports each focus-driven scroll amount back to
 * that view, and holds focus where it is while the list is scrolling. When a child asks to be
 * brought on screen, the amount is worked out first and handed to the view only if the base class
 * actually scrolled; otherwise the stored offset is reset to zero.
 */
package com.cv.media.lib.ui.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutManagerTV extends GridLayoutManager {

    private RecyclerViewTV tvRecyclerView;

    public GridLayoutManagerTV(Context context, int spanCount, RecyclerViewTV recyclerView) {
        super(context, spanCount);
        tvRecyclerView = recyclerView;
    }

    @Override
    public boolean requestChildRectangleOnScreen( RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // This runs before super, because super's scroll moves the child, and the amount would
        // then be measured against the moved position.
        int[] scrollOffset = FocusScrollHelper.getScrollAmount(this, parent, child, rect, immediate);
        boolean result= super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        if(result) {
            tvRecyclerView.setScrollOffset(scrollOffset[0], scrollOffset[1]);
        }
        else {
            tvRecyclerView.setScrollOffset(0, 0);
        }
        return result;
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.onFocusSearchFailed(focused, direction, recycler, state);
    }

    // Keeps focus on the current view while the list is still scrolling
    @Override
    public View onInterceptFocusSearch(View focused, int direction){
        boolean isScrolling = tvRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        return isScrolling ? focused : null;
    }
}
