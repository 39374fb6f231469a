/*
 * Horizontal strip of focusable column items built from models by a converter, with optional
 * dividers between them. It keeps one selected index and offers only that item when focus enters
 * from outside. It links left and right focus among the items and smoothly scrolls its content so
 * the focused item stays visible. It tells a listener when global focus moves onto a different
 * item.
 */
package com.cv.media.m.home.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cv.media.lib.common_utils.function.Converter;
import com.cv.media.lib.common_utils.function.ValueProvider;
import com.cv.media.lib.common_utils.misc.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnsView extends LinearLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private final List<View> items = new ArrayList<>();
    Scroller scroller;
    private int scrollPadding;
    private OnItemSelectedListener listener;
    /**
     * -1 means no selection. While it is -1, addFocusables offers nothing, so the strip cannot
     * take focus until setCurrentItem is called.
     */
    private int currentIndex = -1;

    public ColumnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator(1.5f));
        scrollPadding = DensityUtils.dpToPx(context, 8);
    }


    public <Model> void setItems(List<Model> models, Converter<Model, View> converter,
                                 ValueProvider<View> dividerProvider) {
        items.clear();
        removeAllViewsInLayout();
        if (models != null && converter != null) {
            for (Model model : models) {
                View item = converter.get(model);
                // Fresh ids let the next-focus links below refer to each item.
                item.setId(View.generateViewId());
                items.add(item);
                addView(item);
                // A divider, if provided, is added after every item including the last. Dividers
                // are not put in items, so indexes count items only.
                if (dividerProvider != null) {
                    View divider = dividerProvider.get();
                    if (divider != null) {
                        addView(divider);
                    }
                }
            }
            if (items.size() > 1) {
                for (int i = 0; i < items.size(); i++) {
                    View item = items.get(i);
                    // The first item's left link and the last item's right link point at
                    // themselves, so focus stops at the ends. For example, with 3 items, item 0
                    // links left to 0 and right to 1, and item 2 links left to 1 and right to 2.
                    View prev = (i - 1) >= 0 ? items.get(i - 1) : item;
                    View next = (i + 1) < items.size() ? items.get(i + 1) : item;
                    item.setNextFocusLeftId(prev.getId());
                    item.setNextFocusRightId(next.getId());
                }
            }
        }
        // A kept index beyond the new list size is dropped to -1.
        if (currentIndex >= items.size())
            currentIndex = -1;
        requestLayout();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (items.size() == 0 || views == null || currentIndex < 0)
            return;
        // From outside, only the selected item is a candidate, so focus entering the strip lands
        // on it rather than on the nearest column.
        if (!hasFocus()) {
            views.add(items.get(currentIndex));
        } else
            super.addFocusables(views, direction, focusableMode);
    }

    public void setCurrentItem(int index, boolean requestFocus) {
        try {
            if (currentIndex != index) {
                if (currentIndex >= 0)
                    items.get(currentIndex).setSelected(false);
                // An out-of-range index throws here, and the exception is printed rather than
                // raised.
                items.get(index).setSelected(true);
                currentIndex = index;
            }
            View view = items.get(currentIndex);
            if (requestFocus && !view.isFocused())
                items.get(currentIndex).requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                invalidate();
            }
        }
    }

    public int getCurrentItem() {
        return currentIndex;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // widthUsed is passed as 0, so each child is measured against the full width rather than
        // what remains. This lets the row grow past the visible width and be scrolled.
        super.measureChildWithMargins(child, parentWidthMeasureSpec,
                0, parentHeightMeasureSpec, heightUsed);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        int newId = items.indexOf(newFocus);
        if (newId >= 0) {
            // Fires only when focus lands on an item that is not already selected, passing that
            // item's index among items.
            if (listener != null && !newFocus.isSelected()) {
                listener.onItemSelected(newId);
            }
        }
    }


    @Override
    public void requestChildFocus(View child, View focused) {
        if (focused == null)
            return;

        super.requestChildFocus(child, focused);

        // Scrolls right by the overflow plus scrollPadding. For example, scrollX 0, width 1000, a
        // focused right edge of 1100 and padding of 12px give a 112px scroll. Scrolling left
        // aligns the item's left edge with no padding.
        if (focused.getRight() > getScrollX() + getWidth()) {
            scroller.startScroll(getScrollX(), getScrollY(),
                    focused.getRight() + scrollPadding - (getScrollX() + getWidth()), 0);
            invalidate();
        } else if (focused.getLeft() < getScrollX()) {
            scroller.startScroll(getScrollX(), getScrollY(),
                    focused.getLeft() - getScrollX(), 0);
            invalidate();
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int i);
    }
}
