/*
 * Base binding for the mixed-list row layout: five final view fields, plus a media item and an
 * observable selection flag that a subclass binds into them.
 */
package com.cv.media.m.profile.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class UserMixItemBinding extends ViewDataBinding {
  protected com.cv.media.dao.model.MediaItem mItem;

  protected androidx.databinding.ObservableField<java.lang.Boolean> mSelected;

  public final ImageView linkIcon;

  public final ImageView posterView;

  public final ImageView selectionIcon;

  public final TextView titleView;

  public final TextView typeView;

  /**
   * Only stores the views the subclass resolved from the layout.
   */
  protected UserMixItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView selectionIcon, ImageView linkIcon, TextView titleView, ImageView posterView,
      TextView typeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectionIcon = selectionIcon;
    this.linkIcon = linkIcon;
    this.titleView = titleView;
    this.posterView = posterView;
    this.typeView = typeView;
  }

  public static UserMixItemBinding bind(View view) {
    // Looks up the binding registered for profile_user_mix_item and attaches it to an inflated
    // view, using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserMixItemBinding bind(View view, Object bindingComponent) {
    return (UserMixItemBinding)ViewDataBinding.bind(bindingComponent, view, com.cv.media.profile2.LayoutIds.profile_user_mix_item);
  }
}
