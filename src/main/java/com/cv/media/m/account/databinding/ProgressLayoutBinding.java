/*
 * Abstract binding type for the progress layout, with one nullable Boolean variable, loading, that
 * subclasses store and bind. bind attaches it to a view inflated from that layout.
 */
package com.cv.media.m.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.account.LayoutIds;

public abstract class ProgressLayoutBinding extends ViewDataBinding {
  protected Boolean loading;

  protected ProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ProgressLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgressLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ProgressLayoutBinding)ViewDataBinding.bind(component, view, LayoutIds.account_layout_progress);
  }

  /**
   * Abstract, so each implementation decides how a new value is stored and when a rebind is
   * requested; null is allowed.
   */
  public abstract void setLoading(@Nullable Boolean loading);
}
