/*
 * Builds the RecyclerView helpers for the profile screens: an item decoration that spaces rows
 * vertically, a plain vertical LinearLayoutManager, and a vertical TV manager that is a
 * DataFixLayoutManger. The three factory classes wrap these with a non-null check.
 */
package com.cv.media.m.profile.providers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.common_utils.misc.DensityUtils;
import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import com.cv.media.m.profile.view.DataFixLayoutManger;

public class RecyclerProviders {

  public static RecyclerView.ItemDecoration createItemDecoration(Context context) {
    return new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(
          Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);

        int _4dp = DensityUtils.getDimensionPixelSize(
            context, com.cv.media.profile2.DimenIds.c_ui_sm_5);
        // Left and right offsets stay zero, while top and bottom both get the resolved dimension.
        // Two adjacent rows therefore end up twice that distance apart, one share from each row.
        rect.set(0, _4dp, 0, _4dp);
      }
    };
  }

  public static LinearLayoutManager createLinearLayoutManager(Context context) {
    LinearLayoutManager ret = new LinearLayoutManager(context);
    ret.setOrientation(RecyclerView.VERTICAL);
    return ret;
  }

  public static LinearLayoutManagerTV createTvLayoutManager(Context context) {
    DataFixLayoutManger ret = new DataFixLayoutManger(context);
    ret.setOrientation(RecyclerView.VERTICAL);
    return ret;
  }
}
