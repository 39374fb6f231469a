/*
 * Collects the views of a form whose root is a RelativeLayout into public final fields, so callers
 * reach each child directly instead of searching for it. The static bind method is the only way to
 * build one. It looks up ten children by resource id, reuses the root itself as the form layout,
 * and either returns a filled instance or throws naming the first absent id.
 */
package com.cv.media.m.netdisk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cv.media.netdisk.ResIds;

public final class CloudAddBinding {
  private final RelativeLayout rootView;

  public final EditText accountInput;

  public final EditText aliasInput;

  public final Button saveButton;

  public final TextView changeText;

  public final ImageView iconImage;

  public final LinearLayout iconLayout;

  public final EditText passwordInput;

  public final ScrollView scrollWrapper;

  public final TextView termsReadText;

  public final CheckBox termsCheckBox;

  public final RelativeLayout formLayout;

  /**
   * Several parameters share a type (three EditText, two TextView), so the compiler cannot catch
   * swapped arguments at the call in bind. Only the argument order there decides which view lands
   * in which field.
   */
  private CloudAddBinding(RelativeLayout rootView, Button saveButton,
      CheckBox termsCheckBox, RelativeLayout formLayout,
      EditText accountInput, EditText aliasInput, EditText passwordInput,
      ImageView iconImage, LinearLayout iconLayout,
      ScrollView scrollWrapper, TextView changeText,
      TextView termsReadText) {
    this.rootView = rootView;
    this.accountInput = accountInput;
    this.aliasInput = aliasInput;
    this.saveButton = saveButton;
    this.changeText = changeText;
    this.iconImage = iconImage;
    this.iconLayout = iconLayout;
    this.passwordInput = passwordInput;
    this.scrollWrapper = scrollWrapper;
    this.termsReadText = termsReadText;
    this.termsCheckBox = termsCheckBox;
    this.formLayout = formLayout;
  }

  /**
   * rootView must be a RelativeLayout that contains every listed id. A view of the wrong type at
   * any id, or a root of another type, fails with ClassCastException instead of the missing-id
   * message.
   */
  public static CloudAddBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ResIds.btn_cloud_save;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = ResIds.cb_cloud_terms;
      CheckBox termsCheckBox = rootView.findViewById(id);
      if (termsCheckBox == null) {
        break missingId;
      }

      // The form layout is the root itself, not a looked-up child, so formLayout and rootView hold
      // the same object. This cast runs before the remaining lookups, so a root of the wrong type
      // fails here even when later ids are also missing.
      RelativeLayout formLayout = (RelativeLayout) rootView;

      id = ResIds.et_cloud_account;
      EditText accountInput = rootView.findViewById(id);
      if (accountInput == null) {
        break missingId;
      }

      id = ResIds.et_cloud_alias;
      EditText aliasInput = rootView.findViewById(id);
      if (aliasInput == null) {
        break missingId;
      }

      id = ResIds.et_cloud_password;
      EditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = ResIds.iv_cloud_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResIds.ll_icon;
      LinearLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = ResIds.sl_wrapper;
      ScrollView scrollWrapper = rootView.findViewById(id);
      if (scrollWrapper == null) {
        break missingId;
      }

      id = ResIds.tv_cloud_change;
      TextView changeText = rootView.findViewById(id);
      if (changeText == null) {
        break missingId;
      }

      id = ResIds.tv_cloud_terms_read;
      TextView termsReadText = rootView.findViewById(id);
      if (termsReadText == null) {
        break missingId;
      }

      return new CloudAddBinding((RelativeLayout) rootView, saveButton, termsCheckBox, formLayout,
          accountInput, aliasInput, passwordInput, iconImage, iconLayout, scrollWrapper, changeText,
          termsReadText);
    }
    // This line is reached only through a break, so id still holds the first absent view's id.
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
