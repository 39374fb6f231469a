/*
 * Abstract binding for the watch list screen. It holds a nullable WatchListViewModel and the
 * included album layout's binding, which the subclass constructor supplies, and its static bind
 * entry points look up and cast the binding for a view.
 */
package com.cv.media.m.profile.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.profile.viewmodel.WatchListViewModel;

public abstract class WatchListBinding extends ViewDataBinding {
  @Nullable
  protected WatchListViewModel viewModel;
  @NonNull
  public final ProfileFragmentAlbumBinding album;

  protected WatchListBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount,
      @NonNull ProfileFragmentAlbumBinding album) {
    super(_bindingComponent, _root, _localFieldCount);
    this.album = album;
  }

  @Deprecated
  @NonNull
  public static WatchListBinding bindLayout(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from the watch list layout.
    return (WatchListBinding) ViewDataBinding.bind(bindingComponent, view,
        com.cv.media.profile2.LayoutIds.profile_fragment_watchlist);
  }

  @NonNull
  public static WatchListBinding bind(@NonNull View view) {
    // Delegates with the default binding component.
    return bindLayout(view, DataBindingUtil.getDefaultComponent());
  }
}
