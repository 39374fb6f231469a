/*
 * Confirms leaving the app by passing four fixed string resources (title, hint, exit and stay
 * labels) to the base alert dialog, with the caller's listener receiving confirm or cancel.
 */
package com.cv.media.ui.dialog;

import android.content.Context;

import app.res.cui.common.values.ChannelData;

public class ExitDialog extends BaseAlertDialog {
  public ExitDialog(Context context, ButtonListener listener) {
    super(
        context,
        context.getResources().getString(ChannelData.c_ui_exit_dialog_exit_title),
        context.getResources().getString(ChannelData.c_ui_exit_dialog_exit_hint),
        context.getResources().getString(ChannelData.c_ui_exit_dialog_confirm_exit),
        context.getResources().getString(ChannelData.c_ui_exit_dialog_confirm_stay),
        listener);
  }
}
