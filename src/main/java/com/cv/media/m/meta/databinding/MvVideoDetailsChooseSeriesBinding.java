/*
 * Typed handle for the mv_video_details_choose_series layout, holding the season grid, the seasons
 * row layout and the season name text as final fields. bind passes the default component to
 * bindWithComponent, which has the ViewDataBinding base build the binding for that layout id and
 * casts it to this type.
 */
package com.cv.media.m.meta.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.view.ValorGridViewEx;
import com.cv.media.meta.LayoutIds;

public abstract class MvVideoDetailsChooseSeriesBinding extends ViewDataBinding {

   public final ValorGridViewEx gridView;

   public final LinearLayout seasonsLayout;

   public final TextView seasonNameView;

   /**
    * Stores the three views unchanged; the other arguments go to the base.
    */
   protected MvVideoDetailsChooseSeriesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ValorGridViewEx gridView, LinearLayout seasonsLayout,
      TextView seasonNameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridView = gridView;
    this.seasonsLayout = seasonsLayout;
    this.seasonNameView = seasonNameView;
  }

  public static MvVideoDetailsChooseSeriesBinding bind(View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MvVideoDetailsChooseSeriesBinding bindWithComponent(View view,
      Object component) {
    return (MvVideoDetailsChooseSeriesBinding)bind(component, view, LayoutIds.mv_video_details_choose_series);
  }

}
