/*
 * Declares the binding for the cache fragment layout, which wraps the shared album layout.
 * albumLayout exposes that included binding, and mViewModel holds the CacheViewModel whose
 * LiveData the Impl forwards into it.
 */
package com.cv.media.m.profile.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.profile.viewmodel.CacheViewModel;
import com.cv.media.profile2.LayoutIds;

public abstract class ProfileFragmentCacheBinding extends ViewDataBinding {
  @NonNull
  public final ProfileFragmentAlbumBinding albumLayout;

  @Bindable
  protected CacheViewModel mViewModel;

  protected ProfileFragmentCacheBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProfileFragmentAlbumBinding albumLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumLayout = albumLayout;
  }

  public static ProfileFragmentCacheBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileFragmentCacheBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the lookup result for the cache fragment layout id to this type.
    return (ProfileFragmentCacheBinding)bind(component, view, LayoutIds.profile_fragment_cache);
  }
}
