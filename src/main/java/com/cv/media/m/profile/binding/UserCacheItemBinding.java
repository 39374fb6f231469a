/*
 * Abstract binding for a cache list item. It exposes two image views and six text views as public
 * fields, plus a nullable selection flag and a nullable download item state. The static bind entry
 * points find the binding for the item layout and cast it.
 */
package com.cv.media.m.profile.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableField;

public abstract class UserCacheItemBinding extends ViewDataBinding {
  /**
   * Observable selection flag; stays null until a value is stored.
   */
  @Nullable
  protected ObservableField<Boolean> selected;
  @Nullable
  protected com.cv.media.profile.item.DownloadItemState item;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView extraText;

  /**
   * Each view reference is set once here and cannot change afterwards.
   */
  protected UserCacheItemBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount, ImageView avatarImage, TextView nameText, TextView subtitleText, ImageView badgeImage, TextView countText, TextView timeText, TextView statusText, TextView extraText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.badgeImage = badgeImage;
    this.countText = countText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.extraText = extraText;
  }

  @Deprecated
  @NonNull
  public static UserCacheItemBinding bindLayout(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from the cache item layout.
    return (UserCacheItemBinding) ViewDataBinding.bind(bindingComponent, view,
        com.cv.media.profile2.LayoutIds.profile_user_cache_item);
  }

  @NonNull
  public static UserCacheItemBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bindLayout(view, DataBindingUtil.getDefaultComponent());
  }
}
