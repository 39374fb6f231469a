/*
 * Declares the binding for the history fragment layout. Like the cache and favourite bindings, it
 * exposes the included album layout as albumLayout and keeps a view model in a bindable slot, here
 * a HistoryViewModel.
 */
package com.cv.media.m.profile.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.profile.viewmodel.HistoryViewModel;
import com.cv.media.profile2.LayoutIds;

public abstract class ProfileFragmentHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ProfileFragmentAlbumBinding albumLayout;

  @Bindable
  protected HistoryViewModel mViewModel;

  protected ProfileFragmentHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProfileFragmentAlbumBinding albumLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumLayout = albumLayout;
  }

  public static ProfileFragmentHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileFragmentHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the lookup result for the history fragment layout id to this type.
    return (ProfileFragmentHistoryBinding)bind(component, view, LayoutIds.profile_fragment_history);
  }
}
