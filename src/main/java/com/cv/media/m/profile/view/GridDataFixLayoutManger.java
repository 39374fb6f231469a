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
  public void h1(
      RecyclerView.w recycler, RecyclerView.a0 state) {
    try {
      super.h1(recycler, state);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
