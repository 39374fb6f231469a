/*
 * Abstract binding type for the personal-info layout. It exposes the layout's view pager, avatar,
 * text views and menu layout as public fields and keeps a protected PersonalViewModel for
 * subclasses. The static bind methods attach it to a view already inflated from that layout, using
 * the default binding component unless one is passed.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.PersonalViewModel;
import com.cv.media.lib.ui.viewpager.FragmentViewPager;
import com.cv.media.account.LayoutIds;

public abstract class PersonalActivityBinding extends ViewDataBinding {
  @NonNull
  public final FragmentViewPager pager;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView mobileText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final LinearLayout menuLayout;

  /**
   * Stays null until a subclass assigns it.
   */
  protected PersonalViewModel viewModel;

  @NonNull
  public final TextView levelText;

  protected PersonalActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentViewPager pager, ImageView avatarView, TextView nicknameText, TextView mobileText,
      TextView idText, TextView vipText, LinearLayout menuLayout, TextView levelText) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.avatarView = avatarView;
    this.nicknameText = nicknameText;
    this.mobileText = mobileText;
    this.idText = idText;
    this.vipText = vipText;
    this.menuLayout = menuLayout;
    this.levelText = levelText;
  }

  public static PersonalActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PersonalActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from the personal layout whose id is
    // passed here.
    return (PersonalActivityBinding)ViewDataBinding.bind(component, view, LayoutIds.account_activity_personal);
  }
}
