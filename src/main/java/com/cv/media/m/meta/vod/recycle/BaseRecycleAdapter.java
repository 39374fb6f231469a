package com.cv.media.m.meta.vod.recycle;

import android.os.Handler;
import android.util.SparseIntArray;

import d.i.a.d_2;

import java.util.List;

public class BaseRecycleAdapter<T extends List<?>> extends d_2<T> {

    /**
     * -1 means nothing selected; notifyPositionsChanged skips negative positions.
     */
    protected int selectedPosition = -1;
    protected int previousPosition = -1;

    protected SparseIntArray positionCache = new SparseIntArray();
    private Handler handler = new Handler();

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected void notifyPositionsChanged() {
        if (previousPosition >=0) {
            p(previousPosition);
        }
        if (selectedPosition >= 0) {
            p(selectedPosition);
        }
    }

    public void replaceItems(T items) {
        M(items);
        o();
    }

    /**
     * Only records the positions. notifyPositionsChanged then passes the old and new ones to p.
     */
    public void setSelectedPosition(int position) {
        previousPosition = selectedPosition;
        selectedPosition = position;
    }
}
