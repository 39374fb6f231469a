/*
 * Holds typed references to the views of the account activation layout, along with the view model
 * that layout binds to. The views are a pair of code buttons, a ten-key digit pad with delete and
 * confirm keys, and three text views. A concrete subclass passes every view into the constructor
 * once, and the fields are final from then on. The static bind methods recover a binding for a
 * view that is already inflated, by looking it up through the activation layout id.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.ActivateViewModel;
import com.cv.media.account.LayoutIds;

public abstract class ActivateActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button sendCodeButton;

  @NonNull
  public final Button resendButton;

  @NonNull
  public final Button keyOne;

  @NonNull
  public final Button keyTwo;

  @NonNull
  public final Button keyThree;

  @NonNull
  public final Button keyFour;

  @NonNull
  public final Button keyFive;

  @NonNull
  public final Button keySix;

  @NonNull
  public final Button keySeven;

  @NonNull
  public final Button keyEight;

  @NonNull
  public final Button keyNine;

  @NonNull
  public final Button keyZero;

  @NonNull
  public final Button keyDelete;

  @NonNull
  public final Button keyConfirm;

  @NonNull
  public final LinearLayout keyboardLayout;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView countdownText;

  /**
   * View model last assigned to this binding; no code in this class writes it, so it stays null
   * until a subclass assigns it.
   */
  protected ActivateViewModel viewModel;

  /**
   * Parameters come in a different order from the field declarations, so a subclass must pass its
   * views in this parameter order; swapping two Button arguments would silently wire the wrong
   * key.
   */
  protected ActivateActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button sendCodeButton, Button resendButton, TextView accountText, TextView countdownText,
      Button keyOne, Button keyTwo, Button keyThree, Button keyFour, Button keyFive,
      Button keySix, Button keySeven, Button keyEight, Button keyNine, Button keyZero,
      Button keyDelete, Button keyConfirm, LinearLayout keyboardLayout, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sendCodeButton = sendCodeButton;
    this.resendButton = resendButton;
    this.accountText = accountText;
    this.countdownText = countdownText;
    this.keyOne = keyOne;
    this.keyTwo = keyTwo;
    this.keyThree = keyThree;
    this.keyFour = keyFour;
    this.keyFive = keyFive;
    this.keySix = keySix;
    this.keySeven = keySeven;
    this.keyEight = keyEight;
    this.keyNine = keyNine;
    this.keyZero = keyZero;
    this.keyDelete = keyDelete;
    this.keyConfirm = keyConfirm;
    this.keyboardLayout = keyboardLayout;
    this.statusText = statusText;
  }

  @NonNull
  public static ActivateActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivateActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the data binding library for the binding registered under the activation layout id and
    // casts it to this type.
    return (ActivateActivityBinding) ViewDataBinding.bind(component, view, LayoutIds.account_activity_activate);
  }
}
