/*
 * Gives every RecyclerView item the same four offsets, copied from one Rect. The Rect is kept by
 * reference and read on each call, so changes to it show up at the next layout.
 */
package com.cv.media.m.meta.vod.list.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private Rect insets;

    public SpacingItemDecoration(Rect insets) {
        this.insets = insets;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(insets.left, insets.top, insets.right, insets.bottom);
    }
}
