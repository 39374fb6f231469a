/*
 * Linear layout manager for TV remote navigation: it reports focus-driven scroll amounts to a
 * RecyclerViewTV parent, maps forward/backward focus to the scroll axis, and keeps focus on the
 * current view when no new target is found. The RecyclerView is captured in onAttachedToWindow, so
 * focus interception does nothing before attach. An optional custom measure mode sizes the list
 * from its first items, with fractionalItemCount setting how many fit. It then stops the base
 * class from overwriting that size.
 */
package com.cv.media.lib.ui.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerTV extends LinearLayoutManager {
    private RecyclerView recyclerView;
    /**
     * Scratch buffer reused by measureChild: index 0 holds width plus left/right decorations,
     * index 1 holds height plus top/bottom decorations.
     */
    private int[] childSizes = new int[2];
    /**
     * When true, onMeasure and the rect overload of setMeasuredDimension switch to the item-count
     * sizing below.
     */
    private boolean customMeasure = false;
    /**
     * Number of items the list should show, possibly fractional; for example, 2.5 means two full
     * items plus half the height of the third.
     */
    private float fractionalItemCount = 0.0f;

    public LinearLayoutManagerTV(Context context) {
        super(context);
    }

    public LinearLayoutManagerTV(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerTV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Fetches the item from the recycler, measures it with margins, writes its decorated size into
     * dims, then recycles it so the view is not kept as a laid-out child.
     */
    private void measureChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] dims) {
        View view = recycler.getViewForPosition(i);
        if (view != null) {
            measureChildWithMargins(view, 0, 0);
            dims[0] = view.getMeasuredWidth() + getLeftDecorationWidth(view) + getRightDecorationWidth(view);
            dims[1] = view.getMeasuredHeight() + getBottomDecorationHeight(view) + getTopDecorationHeight(view);
            recycler.recycleView(view);
        }
    }

    // Passes the scroll amount for the focused child on to the RecyclerViewTV
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // This is computed before super scrolls, so it reflects the child's position before the
        // move.
        int[] scrollOffset = FocusScrollHelper.getScrollAmount(this, recyclerView, child, rect, immediate);
        boolean result= super.requestChildRectangleOnScreen(recyclerView, child, rect, immediate, focusedChildVisible);
        // Only RecyclerViewTV parents receive the offset; for any other parent the call acts like
        // plain LinearLayoutManager.
        if(recyclerView instanceof RecyclerViewTV) {
            RecyclerViewTV recyclerViewTV = (RecyclerViewTV)recyclerView;
            if(result) {
                recyclerViewTV.setScrollOffset(scrollOffset[0], scrollOffset[1]);
            }
            else {
                // No scroll took place, so any earlier offset is cleared rather than left stale.
                recyclerViewTV.setScrollOffset(0, 0);
            }
        }
        return result;
    }

    @Override
    public void setMeasuredDimension(int width, int height) {
        super.setMeasuredDimension(width, height);
    }

    @Override
    public void setMeasuredDimension(Rect rect, int widthSpec, int heightSpec) {
        // With custom measuring, onMeasure sets the size itself through setMeasuredDimension. Skipping super here
        // keeps that size from being overwritten.
        if (!customMeasure) {
            super.setMeasuredDimension(rect, widthSpec, heightSpec);
        }
    }

    // Keeps focus on the current view when no new focus is found
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View newFocus = super.onFocusSearchFailed(focused, direction, recycler, state);
        if (newFocus == null) {
            newFocus = focused;
        }
        return newFocus;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    // Forward/backward focus is mapped to the scroll axis before searching
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Before attach there is no list to search in; null lets the default focus search run.
        if (recyclerView == null)
            return null;
        FocusFinder ff = FocusFinder.getInstance();
        View view;
        if (direction == View.FOCUS_FORWARD || direction == View.FOCUS_BACKWARD) {
            if (canScrollVertically()) {
                view = ff.findNextFocus(recyclerView, focused, direction == View.FOCUS_FORWARD ? View.FOCUS_DOWN : View.FOCUS_UP);
            } else {
                view = null;
            }
            // For a horizontal list this replaces the vertical result; XOR with rtl flips the
            // mapping, so FOCUS_FORWARD becomes FOCUS_LEFT in right-to-left layouts.
            if (canScrollHorizontally()) {
                final boolean rtl = getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_RTL;
                view = ff.findNextFocus(recyclerView, focused, direction == View.FOCUS_FORWARD ^ rtl ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
            }
        } else {
            view = ff.findNextFocus(recyclerView, focused, direction);
        }

        if (view != null) {
            return view;
        } else {
            // When the list blocks focus to its children, the search goes to the parent so focus
            // can move past the list.
            if (recyclerView.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                return recyclerView.getParent().focusSearch(focused, direction);
            } else if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE){
                return focused;
            } else {
                return null;
            }
        }
    }

    // Measures only the first items; the last one is scaled by the fractional part of the item count
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (!customMeasure) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            int width, height;
            int maxSpan;

            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);

            // Rounds up: 2.5 gives an itemSpan of 3, so up to three items are measured.
            final int itemSpan = (int) Math.ceil(fractionalItemCount);
            width = 0;
            height = 0;

            // Capped by the adapter count; with 2 items and 2.5, only two are measured and none is
            // scaled, because i never reaches itemSpan - 1.
            maxSpan = Math.min(getItemCount(), itemSpan);
            // Only a negative item count falls back to getItemCount().
            if (maxSpan < 0)
                maxSpan = getItemCount();

            for (int i = 0; i < maxSpan; i++) {
                try {
                    measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST), childSizes);
                    // The last counted item's height is scaled by the fraction: with 2.5, floor is
                    // 2 and the third item's height is halved; a whole count such as 3.0 gives a
                    // fraction of 1.0 and keeps it full.
                    if (i == itemSpan - 1)  {
                        double maxSpanValue = Math.floor(fractionalItemCount);
                        double fraction = fractionalItemCount == maxSpanValue ? 1.0 : (fractionalItemCount - maxSpanValue);
                        childSizes[1] = (int) (fraction * childSizes[1]);
                    }
                } catch (IndexOutOfBoundsException ioob) {
                    ioob.printStackTrace();
                }

                // Horizontal lists sum widths and take their height from the first item; vertical
                // lists sum heights and take their width from the first item.
                if (getOrientation() == RecyclerView.HORIZONTAL) {
                    width += childSizes[0];
                    if (i == 0) {
                        height = childSizes[1];
                    }
                } else {
                    height += childSizes[1];
                    if (i == 0) {
                        width = childSizes[0];
                    }
                }
            }

            // An EXACTLY spec overrides the computed size on that axis; AT_MOST and UNSPECIFIED
            // keep the summed size.
            if (widthMode == View.MeasureSpec.EXACTLY) {
                width = widthSize;
            }
            if (heightMode == View.MeasureSpec.EXACTLY) {
                height = heightSize;
            }
            // This uses the int overload, which is unaffected by the customMeasure check in the
            // rect overload.
            setMeasuredDimension(width, height);
        }
    }
}
