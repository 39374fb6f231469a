/*
 * Abstract binding for the progress layout that holds a nullable loading flag and offers bind
 * entry points that cast the binding found for a view.
 */
package com.cv.media.m.profile.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressBinding extends ViewDataBinding {
  @Nullable
  protected Boolean loading;

  protected ProgressBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Deprecated
  @NonNull
  public static ProgressBinding bindLayout(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from the progress layout.
    return (ProgressBinding) ViewDataBinding.bind(bindingComponent, view,
        com.cv.media.profile2.LayoutIds.profile_layout_progress);
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View view) {
    // Delegates with the app-wide default binding component.
    return bindLayout(view, DataBindingUtil.getDefaultComponent());
  }

  public abstract void setLoading(@Nullable Boolean loading);
}
