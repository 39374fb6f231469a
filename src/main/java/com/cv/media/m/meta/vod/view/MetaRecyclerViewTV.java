/*
 * Adds four behaviours to RecyclerViewTV. requestFocus redirects incoming focus once to a pending
 * position. requestChildFocus tracks the focused direct child in selectedView, reports unselect
 * and select pairs, and can scroll that child to the middle. Each attached item gets a click
 * listener, and fling can be capped. selectedView is cleared when its view detaches, so a recycled
 * view is never reported as the old selection.
 */
package com.cv.media.m.meta.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;

/**
 * RecyclerView of the meta pages for remote-control use. It reports item clicks and the item that
 * holds focus, can send focus to a chosen item when the list gains focus, and can keep the focused
 * item in the middle of the list.
 */
public class MetaRecyclerViewTV extends RecyclerViewTV {

    /** Called with the clicked item view and its adapter position. */
    public interface OnItemClickListener {
        void onItemClick(MetaRecyclerViewTV parent, View view, int position);
    }

    /** Told when focus moves from one item to another. */
    public interface ItemEventListener {
        void onItemSelected(MetaRecyclerViewTV recyclerView, View itemView, int position);

        void onItemUnselected(MetaRecyclerViewTV recyclerView, View itemView, int position);
    }

    /** Also told when focus entering the list was sent to the pending item instead. */
    public interface OnItemListener extends ItemEventListener {
        void onItemFocusRevised(MetaRecyclerViewTV recyclerView, View itemView, int position);
    }

    /** Handed to whoever loads the next page; onComplete is called once the page is shown. */
    public interface PagingListener {
        void onComplete();
    }

    /** Time of the last focus change inside the list, in milliseconds. */
    protected long lastFocusTime;

    private OnItemClickListener onItemClickListener;
    private ItemEventListener itemListener;
    /**
     * NO_POSITION means no redirect; the value is used up on the first request that finds its
     * view.
     */
    private int pendingFocusPos = NO_POSITION;
    private boolean selectedItemAtCentered;
    private int scrollVelocityFactor;
    /**
     * Direct child that last took focus; held only while it is attached to the window.
     */
    private View selectedView;

    public MetaRecyclerViewTV(Context context) {
        super(context);
    }

    public MetaRecyclerViewTV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MetaRecyclerViewTV(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemListener(ItemEventListener listener) {
        this.itemListener = listener;
    }

    /** The next time the list gains focus, focus goes to the item at this position. */
    public void setPendingFocusPos(int position) {
        this.pendingFocusPos = position;
    }

    public void setSelectedItemAtCentered(boolean centered) {
        this.selectedItemAtCentered = centered;
    }

    /** Highest fling speed in pixels per second; 0 leaves flings as they are. */
    public void setScrollVelocityFactor(int factor) {
        this.scrollVelocityFactor = factor;
    }

    /**
     * Lets a subclass give focus to the target item itself. Returns true when it did.
     */
    protected boolean interceptRequestFocus(View v) {
        // Returns false by default, so target.requestFocus() does the focusing.
        return false;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // findViewByPosition finds only laid-out views. With the item off screen or no layout
        // manager, pendingFocusPos stays set and normal focus search runs, so the redirect waits
        // for a later request.
        View target = getLayoutManager() == null || pendingFocusPos == NO_POSITION
                ? null : getLayoutManager().findViewByPosition(pendingFocusPos);
        if (target != null) {
            int position = pendingFocusPos;
            // Cleared before focusing, so the redirect happens once even if the target refuses
            // focus.
            pendingFocusPos = NO_POSITION;
            // Short-circuit: target.requestFocus() runs only when the subclass did not take focus.
            // onItemFocusRevised fires only on success and only for an OnItemListener.
            boolean taken = interceptRequestFocus(target) || target.requestFocus();
            if (taken && itemListener instanceof OnItemListener) {
                ((OnItemListener) itemListener).onItemFocusRevised(this, target, position);
            }
            return taken;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        lastFocusTime = System.currentTimeMillis();
        // child is the direct item view, so moving focus between views inside one item is not a
        // change of selection.
        if (child == null || child == selectedView) {
            return;
        }
        View old = selectedView;
        selectedView = child;
        if (itemListener != null) {
            if (old != null) {
                // getChildAdapterPosition can return NO_POSITION for a view no longer bound to an
                // adapter item.
                itemListener.onItemUnselected(this, old, getChildAdapterPosition(old));
            }
            itemListener.onItemSelected(this, child, getChildAdapterPosition(child));
        }
        if (selectedItemAtCentered) {
            if (getLayoutManager() != null && getLayoutManager().canScrollHorizontally()) {
                // Example: a child spanning 300 to 500 in a 1000 px wide list has centre 400, so
                // it scrolls by 400 - 500 = -100 and the child moves to the middle.
                smoothScrollBy((child.getLeft() + child.getRight()) / 2 - getWidth() / 2, 0);
            } else {
                // Vertical layouts, and a missing layout manager, take this branch.
                smoothScrollBy(0, (child.getTop() + child.getBottom()) / 2 - getHeight() / 2);
            }
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Replaces any click listener already on the item root each time it attaches. The position
        // is read at click time, so it stays right after items move.
        child.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, getChildAdapterPosition(v));
            }
        });
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        if (child == selectedView) {
            selectedView = null;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (scrollVelocityFactor > 0) {
            // Example: with a factor of 3000, a velocity of -5000 becomes -3000 and 1200 is left
            // as it is.
            velocityX = Math.max(-scrollVelocityFactor, Math.min(scrollVelocityFactor, velocityX));
            velocityY = Math.max(-scrollVelocityFactor, Math.min(scrollVelocityFactor, velocityY));
        }
        return super.fling(velocityX, velocityY);
    }
}
