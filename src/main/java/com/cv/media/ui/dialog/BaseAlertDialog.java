/*
 * Shows a confirm/cancel alert built from a fixed layout. The constructor looks up the title,
 * message, divider and two button rows, and wires both rows to dismiss and then call the
 * ButtonListener. Setters fill the text and hide any part whose text is empty. show() refuses to
 * display when there is no context or the owning activity is finishing or destroyed. The
 * six-argument constructor chains to the one-argument one and then applies every setter in turn.
 */
package com.cv.media.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cv.media.lib.common_utils.view.DensityUtils;

import app.res.cui.common.values.EngineParams;
import app.res.layout.IdResources;
import app.res.layout.LayoutIds;

public class BaseAlertDialog extends Dialog {
  private ButtonListener listener;

  protected View dividerView;
  protected TextView titleView;
  protected TextView messageView;
  protected TextView cancelView;
  protected TextView confirmView;

  private View cancelLayout, confirmLayout;
  protected Context context;

  /**
   * Called from the constructor, so an override runs before the subclass's own fields are
   * initialised and must not depend on them.
   */
  public int getLayoutId() {
    return LayoutIds.c_ui_dialog_confirm;
  }

  public BaseAlertDialog(Context context) {
    super(context, EngineParams.CUIAlertDialogStyle);
    this.context = context;
    setContentView(getLayoutId());

    titleView = (TextView) findViewById(IdResources.tv_dialog_msg_title);
    messageView = (TextView) findViewById(IdResources.tv_dialog_msg);
    confirmView = (TextView) findViewById(IdResources.tv_dialog_confirm);
    cancelView = (TextView) findViewById(IdResources.tv_dialog_cancel);
    dividerView = (View) findViewById(IdResources.sp_line);
    confirmLayout = findViewById(IdResources.lv_dialog_confirm);
    cancelLayout = findViewById(IdResources.lv_dialog_cancel);

    // The rows are looked up by id and may be null when an override layout lacks them, so click
    // wiring is skipped in that case.
    if (confirmLayout != null) {
      confirmLayout.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The dialog is dismissed first, so the listener runs with the dialog already
              // closed.
              dismiss();

              // The listener is read at click time, so setButtonListener may be called after
              // construction and still take effect.
              if (listener != null) {
                listener.onConfirm();
              }
            }
          });
    }

    if (cancelLayout != null) {
      cancelLayout.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismiss();

              if (listener != null) {
                listener.onCancel();
              }
            }
          });
    }

    setCanceledOnTouchOutside(true);

    DensityUtils.applyFont(context, "Roboto-Regular.ttf", titleView, messageView, cancelView, confirmView);
  }

  public void setCancelText(String cancelText) {
    cancelView.setText(cancelText);

    // An empty or null text hides the whole button row; no method here sets the row visible again.
    if (TextUtils.isEmpty(cancelText)) {
      cancelLayout.setVisibility(View.GONE);
    }
  }

  public void setConfirmText(String confirmText) {
    confirmView.setText(confirmText);

    if (TextUtils.isEmpty(confirmText)) {
      confirmLayout.setVisibility(View.GONE);
    }
  }

  public void setButtonListener(ButtonListener listener) {
    this.listener = listener;
  }

  public void setMessage(String msg) {
    messageView.setText(msg);
  }

  public void setTitle(String msg) {
    titleView.setText(msg);

    // Title and divider are shown or hidden together, so an empty title also removes the line
    // under it.
    if (TextUtils.isEmpty(msg)) {
      titleView.setVisibility(View.GONE);
      dividerView.setVisibility(View.GONE);
    } else {
      titleView.setVisibility(View.VISIBLE);
      dividerView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void show() {
    if (context == null) {
      return;
    }

    if (context instanceof Activity) {
      // Showing a dialog for a finishing or destroyed activity would fail, so the call is dropped
      // silently.
      if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
        return;
      }
    }
    super.show();
  }

  /**
   * The setters run after this(context) has inflated the views, because each one writes to a view
   * found there.
   */
  public BaseAlertDialog(
      Context context,
      String msgTitle,
      String msgContent,
      String confirmTxt,
      String cancelTxt,
      ButtonListener listener) {
    this(context);
    setTitle(msgTitle);
    setMessage(msgContent);
    setConfirmText(confirmTxt);
    setCancelText(cancelTxt);
    setButtonListener(listener);
  }

  public interface ButtonListener {
    void onConfirm();

    void onCancel();
  }
}
