/*
 * Typed handle for the mv_video_details_choose_series_cache layout, holding the cached season grid
 * and the season row layout. bind forwards the default component to bindWithComponent, which has
 * the ViewDataBinding base bind the view against that layout id and casts the result to this type.
 */
package com.cv.media.m.meta.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.view.ValorGridViewEx;
import com.cv.media.meta.LayoutIds;

public abstract class MvVideoDetailsChooseSeriesCacheBinding extends ViewDataBinding {

   public final ValorGridViewEx gridView;

   public final LinearLayout seasonsLayout;

   /**
    * Stores both views unchanged; the other arguments go to the base.
    */
   protected MvVideoDetailsChooseSeriesCacheBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ValorGridViewEx gridView, LinearLayout seasonsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridView = gridView;
    this.seasonsLayout = seasonsLayout;
  }

  public static MvVideoDetailsChooseSeriesCacheBinding bind(View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MvVideoDetailsChooseSeriesCacheBinding bindWithComponent(View view,
      Object component) {
    return (MvVideoDetailsChooseSeriesCacheBinding)bind(component, view, LayoutIds.mv_video_details_choose_series_cache);
  }

}
