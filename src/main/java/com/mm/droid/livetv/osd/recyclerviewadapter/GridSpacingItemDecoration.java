/*
 * Item decoration that spaces a grid of spanCount columns evenly. It skips the first
 * firstItemOffset adapter positions, which get no offsets.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int firstItemOffset;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int firstItemOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.firstItemOffset = firstItemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions below firstItemOffset, and NO_POSITION (-1), end up negative and get no
        // offset.
        position = position - firstItemOffset;

        if(position < 0){
            return;
        }
        int column = position % spanCount;
        // item column

        if (includeEdge) {
            // With spanCount 3 and spacing 30, column 0 gets left 30 and right 10, column 1 gets
            // 20 and 20, and column 2 gets 10 and 30. Every gap, the outer edges included, is
            // therefore 30. Integer division drops remainders.
            outRect.left = spacing - column * spacing / spanCount;
            // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;
            // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) {
                // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }else{
            // Without edges, spanCount 3 and spacing 30 give left 0, 10, 20 and right 20, 10, 0.
            // Inner gaps are 30 and outer edges 0, and only rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
