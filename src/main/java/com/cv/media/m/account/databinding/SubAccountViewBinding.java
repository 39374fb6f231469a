/*
 * Abstract binding type for the sub-account item layout. It holds four views as public fields
 * (avatar, selection view, edit text and name) and declares no variables. bind attaches it to a
 * view inflated from that layout, using the default binding component unless one is passed.
 */
package com.cv.media.m.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.account.LayoutIds;
import com.cv.media.m.account.views.FocusImageView;

public abstract class SubAccountViewBinding extends ViewDataBinding {
  @NonNull
  public final FocusImageView avatarView;

  @NonNull
  public final View selectView;

  @NonNull
  public final MediumTextView editView;

  @NonNull
  public final RegularTextView nameView;

  protected SubAccountViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FocusImageView avatarView, View selectView, MediumTextView editView,
      RegularTextView nameView) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.selectView = selectView;
    this.editView = editView;
    this.nameView = nameView;
  }

  public static SubAccountViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubAccountViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from the sub-account item layout whose id
    // is passed here.
    return (SubAccountViewBinding)ViewDataBinding.bind(component, view, LayoutIds.account_item_sub_account_view);
  }
}
