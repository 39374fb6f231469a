/*
 * Typed handle for the mv_video_details_choose_series_tip layout. It has no view fields, only what
 * the ViewDataBinding base keeps. bind uses the default component, and bindWithComponent casts the
 * base's binding for that layout id to this type.
 */
package com.cv.media.m.meta.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.meta.LayoutIds;

public abstract class MvVideoDetailsChooseSeriesTipBinding extends ViewDataBinding {

  protected MvVideoDetailsChooseSeriesTipBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static MvVideoDetailsChooseSeriesTipBinding bind(View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MvVideoDetailsChooseSeriesTipBinding bindWithComponent(View view,
      Object component) {
    return (MvVideoDetailsChooseSeriesTipBinding)bind(component, view, LayoutIds.mv_video_details_choose_series_tip);
  }

}
