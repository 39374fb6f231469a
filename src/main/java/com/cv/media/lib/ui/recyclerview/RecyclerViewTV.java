/*
 * Adds three independent pieces to RecyclerView. The first is a scroll offset that layout managers
 * write and others read. The second is an optional empty view whose visibility an adapter observer
 * swaps with the list's. The third is a paging listener told the focused position from
 * requestChildFocus and told that the end is reached when scrolling stops. The observer follows
 * the adapter through setAdapter. Paging and the visible-position helpers need a
 * LinearLayoutManager or a subclass of it.
 */
package com.cv.media.lib.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for remote-control screens. The TV layout managers report the scroll they made for
 * the focused child (setScrollOffset); the list can stand in an empty view while its adapter has no
 * items, and tells a paging listener which position has focus and when the end is reached.
 */
public class RecyclerViewTV extends RecyclerView {

    /** Why more items are asked for. */
    public enum PagingState {
        /** The last item became visible. */
        REACH_END
    }

    public interface PagingableListener {
        void onPositionChanged(int position);

        void onLoadMore(PagingState state);
    }

    /**
     * Written only through setScrollOffset and read only through the getters. This class never
     * resets them.
     */
    private int scrollOffsetX;
    private int scrollOffsetY;

    private View emptyView;

    private PagingableListener pagingableListener;

    /**
     * Registered on the current adapter so the empty view follows inserts and removals. Item
     * changes and moves leave the count alone and are not handled.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerViewTV(Context context) {
        this(context, null);
    }

    public RecyclerViewTV(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewTV(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Load-more is checked only when scrolling comes to rest. onLoadMore can therefore fire
        // again at every stop while the last item stays visible.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    /** The scroll (dx, dy) the layout manager made for the last focus change; 0, 0 for none. */
    public void setScrollOffset(int dx, int dy) {
        scrollOffsetX = dx;
        scrollOffsetY = dy;
    }

    public int getScrollOffsetX() {
        return scrollOffsetX;
    }

    public int getScrollOffsetY() {
        return scrollOffsetY;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The observer is moved from the old adapter to the new one, so it never listens to two
        // adapters. setAdapter(null) only detaches it.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // With no adapter, updateEmptyView returns early, so after setAdapter(null) both views
        // keep their last visibility.
        updateEmptyView();
    }

    /** Shows emptyView in place of the list while the adapter has no items. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        boolean empty = getAdapter().getItemCount() == 0;
        // When empty, the list hides itself with GONE and takes no focus. It becomes visible again
        // only through the observer, setAdapter or setEmptyView, for example when items are
        // inserted.
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    public void setPagingableListener(PagingableListener listener) {
        this.pagingableListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // getChildAdapterPosition gives NO_POSITION for a child whose adapter position isn't
        // known, such as one being removed. Nothing is reported then.
        if (pagingableListener != null && child != null) {
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION) {
                pagingableListener.onPositionChanged(position);
            }
        }
    }

    private void checkLoadMore() {
        if (pagingableListener == null || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        // With 20 items the end is reached once the last visible position is 19. An empty adapter
        // never triggers it, and NO_POSITION (-1) from another layout manager never reaches count
        // - 1 when count is positive.
        if (count > 0 && getLastVisiblePosition() >= count - 1) {
            pagingableListener.onLoadMore(PagingState.REACH_END);
        }
    }

    /** Adapter position of the first visible item, NO_POSITION without a linear or grid layout. */
    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are covered as well. Partly
        // visible items count as visible.
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        return NO_POSITION;
    }

    /** Adapter position of the last visible item, NO_POSITION without a linear or grid layout. */
    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        return NO_POSITION;
    }
}
