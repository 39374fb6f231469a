/*
 * Declares the binding for the favourite fragment layout, which wraps the shared album layout.
 * albumLayout exposes that included binding, and mViewModel holds the FavoriteViewModel whose
 * LiveData the Impl turns into album inputs.
 */
package com.cv.media.m.profile.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.profile.viewmodel.FavoriteViewModel;
import com.cv.media.profile2.LayoutIds;

public abstract class ProfileFragmentFavoriteBinding extends ViewDataBinding {
  @NonNull
  public final ProfileFragmentAlbumBinding albumLayout;

  @Bindable
  protected FavoriteViewModel mViewModel;

  protected ProfileFragmentFavoriteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProfileFragmentAlbumBinding albumLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumLayout = albumLayout;
  }

  public static ProfileFragmentFavoriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileFragmentFavoriteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the lookup result for the favourite fragment layout id to this type.
    return (ProfileFragmentFavoriteBinding)bind(component, view, LayoutIds.profile_fragment_favorite);
  }
}
