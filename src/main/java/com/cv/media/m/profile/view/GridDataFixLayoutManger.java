/*
 * Grid version of the same guard. It is a GridLayoutManagerTV built with a span count and its
 * RecyclerViewTV, and its onLayoutChildren prints and swallows any exception thrown during a
 * layout pass instead of letting it propagate.
 */
package com.cv.media.m.profile.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.ui.recyclerview.GridLayoutManagerTV;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;

public class GridDataFixLayoutManger extends GridLayoutManagerTV {

  public GridDataFixLayoutManger(Context context, int spanCount, RecyclerViewTV recyclerView) {
    super(context, spanCount, recyclerView);
  }

  @Override
  public void onLayoutChildren(
      RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
