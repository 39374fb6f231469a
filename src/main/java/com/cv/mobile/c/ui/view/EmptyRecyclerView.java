/*
 * Shows either this RecyclerView or a separate empty-state view, depending on whether the adapter
 * holds any items. setAdapter moves one shared data observer onto each new adapter, and that
 * observer reruns updateEmptyState on content changes, inserts and removes. setEmptyView also runs
 * the check at once. When a listener is set, the check writes the result into the cloud list
 * activity, notifies it, and then clears the listener on that activity's bound recycler view.
 */
package com.cv.mobile.c.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinolix.droid.cloud.activity.CloudListActivity;

import e.y.a.a.g.CloudListEmptyHandler;
import e.y.a.a.k.CloudListBinding;

public class EmptyRecyclerView extends RecyclerView {

    public View emptyView;
    public EmptyStateListener listener;
    public static final int DEFAULT_INDEX = 0;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until both an empty view and an adapter exist. With 0 items the empty view
     * becomes VISIBLE and this list GONE; with 3 items it is the reverse.
     */
    public final void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;

            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);

            // The listener must be a CloudListEmptyHandler or the cast throws ClassCastException;
            // after one notification the listener is cleared, so a new one must be set to hear
            // later changes.
            if (listener != null) {
                // The listener is expected to be the cloud list handler.
                CloudListEmptyHandler handler = (CloudListEmptyHandler) listener;
                handler.activity.hasItems = !emptyViewVisible;
                CloudListActivity.onEmptyStateChanged(handler.activity);
                ((CloudListBinding) handler.activity.binding).recyclerView.setRecyclerViewEmptyListener(null);
            }
        }
    }

    /**
     * Unregistering from the old adapter keeps a replaced adapter from driving the empty state. No
     * check runs here; the state updates on the next data event or setEmptyView call.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

    }

    /**
     * Only full changes, inserts and removes trigger a check; range updates and moves do not,
     * since they cannot change the item count.
     */
    public final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public void setEmptyView(View a_view) {
        emptyView = a_view;
        updateEmptyState();
    }

    public void setRecyclerViewEmptyListener(EmptyStateListener emptyListener) {
        this.listener = emptyListener;
    }

    public interface EmptyStateListener {

    }

}
