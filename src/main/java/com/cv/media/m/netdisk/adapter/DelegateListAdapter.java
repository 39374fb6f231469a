package com.cv.media.m.netdisk.adapter;

import android.os.Handler;
import android.util.SparseIntArray;

import java.util.List;

public class DelegateListAdapter<T extends List<?>> extends d.i.a.d_2<T> {
    protected int selectedPosition = -1;
    protected int lastPosition = -1;
    protected SparseIntArray positionCache = new SparseIntArray();

    private Handler handler = new Handler();

    public void addDelegate(final SelectableAdapter delegate) {
        o.b(delegate);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
