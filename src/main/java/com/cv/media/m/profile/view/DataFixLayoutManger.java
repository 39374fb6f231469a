/*
 * Vertical TV layout manager that wraps each child layout pass in a catch-all. An exception thrown
 * during layout is printed and ends that pass without reaching the RecyclerView.
 */
package com.cv.media.m.profile.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;

public class DataFixLayoutManger extends LinearLayoutManagerTV {
  public DataFixLayoutManger(Context context) {
    super(context);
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
