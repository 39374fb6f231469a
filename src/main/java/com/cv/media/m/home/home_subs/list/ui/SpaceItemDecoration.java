/*
 * Item decoration that adds a 36 dp gap below every RecyclerView item and nothing on the other
 * sides.
 */
package com.cv.media.m.home.home_subs.list.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.common_utils.display.DensityUtils;

class SpaceItemDecoration  extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // dpToPx converts using the view's display density, so the gap stays density-independent.
        outRect.set(0, 0, 0, DensityUtils.dpToPx(view.getContext(), 36));
    }
}
