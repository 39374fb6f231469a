/*
 * Builds an alert dialog in stages through chained setters. create() inflates the layout once,
 * caches its views and creates the Dialog with a fixed width. Each setter stores its text and
 * listener at once and records a has-flag. show() then turns the flags into visibility and
 * displays the dialog. Every button click runs the caller's listener first and then dismisses.
 */
package com.cv.media.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.res.cui.common.values.DimenResources;
import app.res.cui.common.values.EngineParams;
import app.res.layout.IdResources;
import app.res.layout.LayoutIds;

public class DialogBuilder {
  private Dialog dialog;
  private TextView titleView;
  private TextView messageView;
  private View dividerView;
  private TextView positiveButton;
  private TextView negativeButton;
  private AppCompatEditText inputView;

  private TextView remindView;
  private CheckBox checkBox;
  private LinearLayout rootLayout;
  private LinearLayout remindLayout;

  private boolean hasTitle = false;
  private boolean hasMessage = false;
  private boolean hasPositive = false;
  private boolean hasNegative = false;
  private boolean hasInput = false;

  private Context context;

  private DialogBuilder(Context context) {
    this.context = context;
  }

  /**
   * The only way to get a builder, so every instance has its views and dialog ready before any
   * setter is called.
   */
  public static DialogBuilder create(Context context) {
    DialogBuilder builder = new DialogBuilder(context);
    return builder.inflateView();
  }

  private DialogBuilder inflateView() {
    // Inflated with no parent, so the layout's root sizing is replaced by the window size set
    // below.
    View view = LayoutInflater.from(context).inflate(LayoutIds.c_ui_alert_dialog, null);

    rootLayout = (LinearLayout) view.findViewById(IdResources.lLayout_bg);
    remindLayout = (LinearLayout) view.findViewById(IdResources.layout_no_remaind);
    checkBox = (CheckBox) view.findViewById(IdResources.checkbox);
    titleView = (TextView) view.findViewById(IdResources.txt_title);
    dividerView = (View) view.findViewById(IdResources.txt_line);
    remindView = (TextView) view.findViewById(IdResources.tv_remaind);
    messageView = (TextView) view.findViewById(IdResources.txt_msg);
    positiveButton = (TextView) view.findViewById(IdResources.btn_positive);
    negativeButton = (TextView) view.findViewById(IdResources.btn_negative);
    inputView = (AppCompatEditText) view.findViewById(IdResources.tv_input);

    dialog = new Dialog(context, EngineParams.CUIAlertDialogStyle);
    dialog.setContentView(view);
    // Width comes from a dimension resource and height wraps the content, so long messages grow
    // the dialog vertically only.
    dialog
        .getWindow()
        .setLayout((int) context.getResources().getDimension(DimenResources.c_ui_sm_500), ViewGroup.LayoutParams.WRAP_CONTENT);
    return this;
  }

  private String getString(int resId) {
   return context.getResources().getString(resId);
  }

  /**
   * Views are only ever made visible here, never hidden, so anything without its flag keeps the
   * visibility given in the layout.
   */
  private void applyVisibility(){
    if(hasInput){
      inputView.setVisibility(View.VISIBLE);
    }

    if (hasTitle) {
      titleView.setVisibility(View.VISIBLE);
      dividerView.setVisibility(View.VISIBLE);
    }

    if (hasMessage) {
      messageView.setVisibility(View.VISIBLE);
    }

    // These three branches leave both buttons untouched when neither was set, so a dialog without
    // buttons relies on the layout's defaults.
    if (hasPositive && hasNegative) {
      positiveButton.setVisibility(View.VISIBLE);
      negativeButton.setVisibility(View.VISIBLE);
    } else if (hasPositive && !hasNegative) {
      positiveButton.setVisibility(View.VISIBLE);
    } else if (!hasPositive && hasNegative) {
      negativeButton.setVisibility(View.VISIBLE);
    }
  }

  public boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }

  /**
   * The flag is passed straight to Dialog.setCancelable, whatever the parameter name suggests.
   */
  public DialogBuilder setCancelable(boolean canceledOnTouchOutside) {
    dialog.setCancelable(canceledOnTouchOutside);
    return this;
  }

  public DialogBuilder setMessage(int resId) {

    hasMessage = true;
    messageView.setText(getString(resId));
    return this;
  }

  public DialogBuilder setMessage(String resStr) {
    hasMessage = true;
    messageView.setText(resStr);
    return this;
  }

  public DialogBuilder setNegativeButton(int titleId, final View.OnClickListener clickListener) {
    // A titleId of -1 means "no button": the call returns without setting the flag, so the button
    // is not shown by applyVisibility.
    if (-1 == titleId) {
      return this;
    }

    hasNegative = true;
    negativeButton.setText(getString(titleId));
    negativeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The caller's listener runs before dismiss, so it can still read state from the open
            // dialog; a null listener just dismisses.
            if (clickListener != null) {
              clickListener.onClick(v);
            }
            dialog.dismiss();
          }
        });

    return this;
  }

  public DialogBuilder setPositiveButton(int titleId, final View.OnClickListener clickListener) {
    return setPositiveButton(titleId, false, clickListener);
  }

  public DialogBuilder setPositiveButton(
      int titleId, final boolean requestFocus, final View.OnClickListener clickListener) {
    if (-1 == titleId) {
      return this;
    }
    hasPositive = true;
    positiveButton.setText(getString(titleId));
    positiveButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (clickListener != null) {
              clickListener.onClick(v);
            }
            dialog.dismiss();
          }
        });

    // The focus request is posted to the button's message queue so it runs after the view is
    // attached, when requestFocus can take effect.
    if (requestFocus) {
      positiveButton.post(
          new Runnable() {
            @Override
            public void run() {
              positiveButton.requestFocus();
            }
          });
    }

    return this;
  }

  public DialogBuilder setTitle(int titleId) {
    hasTitle = true;
    titleView.setText(getString(titleId));
    return this;
  }

  /**
   * Use this instead of showing the dialog directly; visibility is applied only here, so setters
   * called after show() change no visibility until the next call.
   */
  public void show() {
    applyVisibility();
    dialog.show();
  }
}
