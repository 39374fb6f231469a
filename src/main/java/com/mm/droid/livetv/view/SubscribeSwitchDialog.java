/*
 * Asks the user whether to switch to a subscribed programme. setTip fills the message from an EPG
 * entry and the subscription, and show() displays the dialog and focuses the sure button. Both
 * buttons dismiss the dialog and then report to the optional ConfirmListener, and back reports on
 * key-up. Every callback is skipped while no listener is set.
 */
package com.mm.droid.livetv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.SubscribeEntry;
import com.mm.droid.livetv.popup.ConfirmListener;

import app.core.DateUtils;
import app.core.TypefaceUtils;

public class SubscribeSwitchDialog {
    private Context context;
    private View dialogView;
    private Dialog dialog;
    private TextView tipText;
    private BaseButton sureButton;
    private BaseButton cancelButton;

    private ConfirmListener listener;

    public SubscribeSwitchDialog(Context context) {
        this.context = context;
        // findViews creates the dialog, so it must run before bindListeners, which sets a key
        // listener on that dialog.
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        // The sure button reports onCancel after dismissing, and only dismisses when the dialog is
        // showing.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(listener != null)listener.onCancel();

            }
        });
        // The cancel button reports onConfirm after dismissing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null)listener.onConfirm();
            }
        });

        // Back calls onConfirm once, on key up. Returning false lets the dialog still
        // handle back itself.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                    if (listener != null)listener.onConfirm();
                }
                return false;
            }
        });
    }

    private void findViews() {
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.subscribeswitch_dialog, null, false);
        tipText = (TextView)dialogView. findViewById(ResourceIds.tv_switch_tip);
        sureButton =(BaseButton) dialogView. findViewById(ResourceIds.tv_switch_sure);
        cancelButton = (BaseButton)dialogView. findViewById(ResourceIds.tv_switch_cancel);
        dialog = new ThemedDialog(context, StyleIds.RechargeAlertialog);
        dialog.setContentView(dialogView);

        TypefaceUtils.applyRegular(tipText);
        TypefaceUtils.applyMedium(sureButton);
        TypefaceUtils.applyMedium(cancelButton);

    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setListener(ConfirmListener listener) {
        this.listener =listener;
    }

    public void setTip(EpgBean epgBean ,SubscribeEntry subscribeEntry) {

        // The programme's date is formatted with the pattern from the HHmm string resource; the
        // subscription name, that time and the programme title fill the subscribe_switch format in
        // that order.
        String time = DateUtils.formatTime(epgBean.getDate(), context.getString(ResourceIds2.HHmm));
        String s = context.getString(ResourceIds2.subscribe_switch, subscribeEntry.getName(), time , epgBean.getTitle());
        tipText.setText(s);

    }

    public void show() {
        // Repeated calls do not show the dialog again, but each call moves focus back to the sure
        // button.
        if(!dialog.isShowing()) {
            dialog.show();
        }
        sureButton.requestFocus();

    }
}
