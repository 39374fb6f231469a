/*
 * Declares the binding for the profile activity layout. It exposes the layout's FrameLayout as
 * container and keeps a bindable slot for a ProfileActivityViewModel. Its static bind methods
 * attach to an already inflated view, and the Impl subclass supplies the binding behaviour.
 */
package com.cv.media.m.profile.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.profile.viewmodel.ProfileActivityViewModel;
import com.cv.media.profile2.LayoutIds;

public abstract class ProfileActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @Bindable
  protected ProfileActivityViewModel mViewModel;

  protected ProfileActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public static ProfileActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the profile activity layout id so the lookup maps view to that layout, then narrows
    // the result to this type.
    return (ProfileActivityBinding)bind(component, view, LayoutIds.profile_activity_layout);
  }
}
