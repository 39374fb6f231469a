/*
 * Wraps an Announcement in a themed dialog that shows its message with one OK button. The
 * constructor inflates the layout and wires the listener at once, so the dialog is ready for show,
 * which also moves focus to OK. dismiss and the OK button each close the dialog only if it is
 * showing.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.model.Announcement;

import android.app.Dialog;

import java.util.Map;
import java.util.regex.Pattern;

public class NoticeAlertDialog{
    private View rootView;
    private TextView titleView;
    private BaseButton okButton;
    private Dialog dialog;
    private Context context;
    private Announcement notice;

    public NoticeAlertDialog(Context context, Announcement notice) {
        this.context = context;
        this.notice = notice;
        setupViews();
        setupListeners();
    }

    private void setupListeners(){
        okButton.setOnClickListener(this::onOkClicked);
    }

    private void setupViews() {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.notice_alert_dialog, null, false);
        titleView = (TextView) rootView.findViewById(ResourceIds.tv_title);
        okButton = (BaseButton) rootView.findViewById(ResourceIds.tv_ok);
        dialog = new ThemedDialog(context, StyleIds.RechargeAlertialog);
        dialog.setContentView(rootView);

        titleView.setText(notice.getMsg());

        Map<String, String> properties = notice.getProperites();
        // A missing or empty "textcolor" property falls back to #eeeeee.
        setTextColor(TextUtils.isEmpty(properties.get("textcolor"))? "#eeeeee": properties.get("textcolor"));

        TypefaceUtils.applyRegular(titleView);
        TypefaceUtils.applyMedium(okButton);
    }

    private void onOkClicked(View view){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void dismiss(){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    public void setTextColor(String textColor){
        // Only #RRGGBB or #AARRGGBB passes. For example, "#ff8800" is applied, while "#f80" or
        // "red" is ignored and the text keeps the color from the layout.
        if((!TextUtils.isEmpty(textColor)) && Pattern.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$", textColor)){
            titleView.setTextColor(Color.parseColor(textColor));
        }
    }

    public void show(){
        if(!dialog.isShowing()){
            dialog.show();
        }
        // Focus is requested even when the dialog was already showing.
        okButton.requestFocus();
    }
}
