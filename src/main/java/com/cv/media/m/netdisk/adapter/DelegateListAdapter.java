/*
 * Base list adapter that registers SelectableAdapter delegates with the adapter-delegates manager
 * and exposes the selected row. Delegates read getSelectedPosition while binding to set each row's
 * selected state.
 */
package com.cv.media.m.netdisk.adapter;

import android.os.Handler;
import android.util.SparseIntArray;

import java.util.List;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

public class DelegateListAdapter<T extends List<?>> extends ListDelegationAdapter<T> {
    /**
     * -1 means no row is selected. No real position ever matches it.
     */
    protected int selectedPosition = -1;
    protected int lastPosition = -1;
    protected SparseIntArray positionCache = new SparseIntArray();

    private Handler handler = new Handler();

    /**
     * The delegates manager assigns each delegate the next free view type.
     */
    public void addDelegate(final SelectableAdapter delegate) {
        delegatesManager.addDelegate(delegate);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
