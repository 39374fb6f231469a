/*
 * Builds a themed alert from its layout in the constructor. Callers set the icon, title and
 * reason, then call show(). Closing through the confirm button passes control back to the caller
 * through the dismiss listener.
 */
package com.mm.droid.livetv.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.StyleIds;

import app.core.TypefaceUtils;

/**
 * Small alert with an icon, title, reason and error code. The dismiss listener must not be null,
 * since releasing a confirm or back key on the confirm button calls it.
 */
public class RechargeAlertDialog {

    private View dialogView;
    private ImageView imageView;
    private TextView titleText;
    private TextView reasonText;
    private BaseButton sureButton;
    private TextView codeText;
    private Context context;
    private Dialog dialog;
    private OnDismissListener listener;


    /**
     * Views are found first because createDialog uses dialogView as the content and bindListeners
     * needs sureButton.
     */
    public RechargeAlertDialog(Context context, OnDismissListener listener) {

        this.context = context;
        this.listener = listener;
        findViews();
        createDialog();
        bindListeners();
    }

    private void createDialog() {
        dialog = new ThemedDialog(context, StyleIds.RechargeAlertialog);
        dialog.setContentView(dialogView);
    }

    private void bindListeners() {
        // Releasing a confirm or back key on the button closes the dialog and calls the listener
        // once, so closing with back still runs the caller's action.
        // Returning false lets the key continue to normal handling.
        sureButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                        || keyCode == KeyEvent.KEYCODE_BACK)) {
                    // The listener runs before dismiss; ExpiredRechargeDialog uses it to put focus
                    // back on its code field.
                    listener.onDismiss();
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    private void findViews() {
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.remind_alert_dialog, null, false);

        imageView = (ImageView)dialogView. findViewById(ResourceIds.image_recharge);
        titleText = (TextView)dialogView. findViewById(ResourceIds.tv_title);
        reasonText = (TextView)dialogView. findViewById(ResourceIds.tv_reason);
        sureButton = (BaseButton)dialogView. findViewById(ResourceIds.tv_sure);
        codeText = (TextView)dialogView. findViewById(ResourceIds.tv_code);

        TypefaceUtils.applyMedium(titleText);
        TypefaceUtils.applyRegular(reasonText);
        TypefaceUtils.applyRegular(codeText);
        TypefaceUtils.applyMedium(sureButton);

    }

    /**
     * Non-positive ids such as 0 are ignored, and the image keeps whatever visibility the layout
     * gives it.
     */
    public void setIcon(int icon) {
        if (icon > 0) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(icon);
            }
        }

    }

    public void setReason(String reason, String code) {
        // An empty or null reason skips both texts, so the code is shown only together with a
        // reason.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        reasonText.setText(reason);
        // Any non-null code, even an empty one, replaces the code text; null leaves it as laid
        // out.
        if (code != null) {
            codeText.setText(code);
        }

    }

    public void setTitle(String title) {
        // An empty or null title keeps the layout's default title text.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleText.setText(title);
    }

    public void show() {
        dialog.show();
    }

    public interface OnDismissListener {
        void onDismiss();
    }


}
