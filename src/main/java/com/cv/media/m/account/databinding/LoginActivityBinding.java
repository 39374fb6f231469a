/*
 * Abstract binding type for the login layout. It holds the layout's views as public fields,
 * including the nested AccountTabViewBinding for the included tab view, and a protected
 * LoginViewModel that subclasses set and read. The static bind methods attach a binding to a view
 * already inflated from that layout, using the default binding component unless one is passed.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.account.viewmodel.LoginViewModel;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.account.LayoutIds;

public abstract class LoginActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button loginButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button forgetPasswordButton;

  /**
   * Set through the subclass's setViewModel; it stays null until then.
   */
  protected LoginViewModel viewModel;

  @NonNull
  public final AccountTabViewBinding tabView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final BoldTextView titleText;

  protected LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loginButton, AccountTabViewBinding tabView, ImageView logoView,
      RecyclerView recyclerView, LinearLayout contentLayout, Button forgetPasswordButton,
      BoldTextView titleText) {
    // _localFieldCount is how many observed fields the subclass tracks; the base class sizes its
    // observer table from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.tabView = tabView;
    this.logoView = logoView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.forgetPasswordButton = forgetPasswordButton;
    this.titleText = titleText;
  }

  public static LoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from the login layout whose id is passed
    // here.
    return (LoginActivityBinding)ViewDataBinding.bind(component, view, LayoutIds.account_activity_login);
  }
}
