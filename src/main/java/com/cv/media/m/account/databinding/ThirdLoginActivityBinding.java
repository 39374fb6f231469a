/*
 * Holds typed references to the views of the third-party login layout, along with the view model
 * bound into them. The views are account and password fields with their error views, phone and
 * email tabs, account type and area spinners, two icons, a hint, a forgot-password view and a
 * login button. ThirdLoginActivityBindingImpl maps the inflated layout into the constructor's
 * arguments and fills the view model field. The static bind methods recover a binding for an
 * already inflated view by looking it up through the layout id.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.ThirdLoginViewModel;
import com.cv.media.c.ui.edittext.KeySpecialEdittext;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.lib.ui.text.ACView;
import com.cv.media.account.LayoutIds;

public abstract class ThirdLoginActivityBinding extends ViewDataBinding {
  @NonNull
  public final ACView accountError;

  @NonNull
  public final ACView accountInput;

  @NonNull
  public final LinearLayout accountTypeLayout;

  @NonNull
  public final AppCompatSpinner accountTypeSpinner;

  @NonNull
  public final ImageView accountIcon;

  @NonNull
  public final AppCompatSpinner areaSpinner;

  @NonNull
  public final BoldTextView emailTab;

  @NonNull
  public final BoldTextView forgetPasswordView;

  @NonNull
  public final BoldTextView hintText;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final KeySpecialEdittext passwordError;

  @NonNull
  public final KeySpecialEdittext passwordInput;

  @NonNull
  public final ImageView passwordIcon;

  @NonNull
  public final Button loginButton;

  /**
   * View model last assigned to this binding; ThirdLoginActivityBindingImpl.setViewModel writes it
   * and executeBindings reads it, and it is null until then.
   */
  protected ThirdLoginViewModel viewModel;

  @NonNull
  public final BoldTextView phoneTab;

  @NonNull
  public final LinearLayout spinnerLayout;

  /**
   * Argument order differs from field order; the subclass casts its mapped views in exactly this
   * parameter order, so reordering these parameters means reordering those casts as well.
   */
  protected ThirdLoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ACView accountInput, KeySpecialEdittext passwordInput, ACView accountError,
      KeySpecialEdittext passwordError, Button loginButton, LinearLayout accountTypeLayout,
      BoldTextView phoneTab, BoldTextView emailTab, ImageView accountIcon,
      LinearLayout passwordLayout, LinearLayout spinnerLayout,
      AppCompatSpinner accountTypeSpinner, AppCompatSpinner areaSpinner, ImageView passwordIcon,
      BoldTextView forgetPasswordView, BoldTextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountError = accountError;
    this.accountInput = accountInput;
    this.accountTypeLayout = accountTypeLayout;
    this.accountTypeSpinner = accountTypeSpinner;
    this.accountIcon = accountIcon;
    this.areaSpinner = areaSpinner;
    this.emailTab = emailTab;
    this.forgetPasswordView = forgetPasswordView;
    this.hintText = hintText;
    this.passwordLayout = passwordLayout;
    this.passwordError = passwordError;
    this.passwordInput = passwordInput;
    this.passwordIcon = passwordIcon;
    this.loginButton = loginButton;
    this.phoneTab = phoneTab;
    this.spinnerLayout = spinnerLayout;
  }

  @NonNull
  public static ThirdLoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ThirdLoginActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the data binding library for the binding registered under the third-login layout id and
    // casts it to this type.
    return (ThirdLoginActivityBinding) ViewDataBinding.bind(component, view, LayoutIds.account_activity_third_login);
  }
}
