/*
 * A linear layout manager that keeps focus where it is when the RecyclerView cannot find a next
 * view in the requested direction. It returns the current view instead of whatever the base search
 * would pick.
 */
package com.cv.media.m.netdisk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;

public class CloudLinearLayoutManager extends LinearLayoutManagerTV {

    public CloudLinearLayoutManager(Context context) {
        super(context);
    }

    public CloudLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The base search still runs, but its result is discarded; returning the focused view
        // keeps focus on the current item.
        super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        return focused;
    }
}
