/*
 * Declares the binding for the shared album fragment layout, which the cache, favourite and
 * history bindings expose as albumLayout. It exposes five views and four bindable inputs: a number
 * for the first text view, list and cover visibility switches, and a loading flag. Each input is
 * set through an abstract setter that the Impl implements.
 */
package com.cv.media.m.profile.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.profile2.LayoutIds;
import com.cv.media.m.profile.view.MenuRecyclerTV;

public abstract class ProfileFragmentAlbumBinding extends ViewDataBinding {
  @NonNull
  public final View focusPlaceholder;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RecyclerViewTV listView;

  @NonNull
  public final MenuRecyclerTV menuView;

  @NonNull
  public final TextView title;

  /**
   * Despite its name, the cache and favourite bindings fill this with an item count, and the Impl
   * passes it to setTotalCount rather than resolving it as a resource.
   */
  @Bindable
  protected Integer mTitleRes;

  @Bindable
  protected Boolean mShowList;

  @Bindable
  protected Boolean mShowCover;

  @Bindable
  protected Boolean mLoading;

  protected ProfileFragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View focusPlaceholder, ImageView coverImage, RecyclerViewTV listView, MenuRecyclerTV menuView,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.focusPlaceholder = focusPlaceholder;
    this.coverImage = coverImage;
    this.listView = listView;
    this.menuView = menuView;
    this.title = title;
  }

  public abstract void setTitleRes(@Nullable Integer titleRes);

  public abstract void setShowList(@Nullable Boolean showList);

  public abstract void setShowCover(@Nullable Boolean showCover);

  public abstract void setLoading(@Nullable Boolean loading);

  public static ProfileFragmentAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileFragmentAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the lookup result for the album fragment layout id to this type.
    return (ProfileFragmentAlbumBinding)bind(component, view, LayoutIds.profile_fragment_album);
  }
}
