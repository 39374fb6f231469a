/*
 * List adapter that tracks one selected row and the row selected before it, both -1 when there is
 * none. Because of this, a selection change redraws only those two rows instead of the whole list.
 */
package com.cv.media.m.meta.vod.recycle;

import android.os.Handler;
import android.util.SparseIntArray;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.List;

public class BaseRecycleAdapter<T extends List<?>> extends ListDelegationAdapter<T> {

    protected int selectedPosition = -1;
    protected int previousPosition = -1;

    protected SparseIntArray positionCache = new SparseIntArray();
    private Handler handler = new Handler();

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected void notifyPositionsChanged() {
        // A position of -1 is skipped. If both positions are equal, the same row is notified
        // twice.
        if (previousPosition >=0) {
            notifyItemChanged(previousPosition);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Redraws everything but keeps selectedPosition and previousPosition, so they may point past a
     * shorter new list.
     */
    public void replaceItems(T items) {
        setItems(items);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // The old selection is kept so that notifyPositionsChanged can redraw the row that lost
        // it.
        previousPosition = selectedPosition;
        selectedPosition = position;
    }

    /**
     * Selects the row at position and redraws the rows that lost and gained the selection.
     */
    public void selectItem(int position) {
        setSelectedPosition(position);
        notifyPositionsChanged();
    }
}
