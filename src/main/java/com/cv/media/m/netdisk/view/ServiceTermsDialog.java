/*
 * A dialog that lists service terms from a caller-supplied adapter and offers optional accept and
 * decline buttons. onCreate builds the whole view: each button is wired to its listener or hidden
 * when none was set, and the window is sized to the screen. The public setContentView overloads
 * are empty, so only onCreate's own super call sets the content. Center and Enter keys run the
 * positive listener directly, and show applies a fade animation and lets outside touches cancel
 * the dialog.
 */
package com.cv.media.m.netdisk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.NetdiskStyles;
import com.cv.media.netdisk.ResIds;
import com.cv.media.m.netdisk.util2.ScreenSizeUtils;

public class ServiceTermsDialog extends Dialog {

    private BaseAdapter adapter;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * The adapter is attached to the list only in onCreate.
     */
    public ServiceTermsDialog(Context context, BaseAdapter adapter) {
        super(context, NetdiskStyles.ServiceTermsDialogStyle);
        this.adapter = adapter;
    }

    /**
     * Listeners are read in onCreate, which runs on the first show, so they must be set before
     * that; a later change does not rewire or reveal the buttons.
     */
    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(getContext()).inflate(NetdiskLayouts.layout_cloud_service_terms_dialog, null);
        ListView lvServiceTerms = content.findViewById(ResIds.service_terms);
        lvServiceTerms.setAdapter(adapter);
        Button positiveButton = content.findViewById(ResIds.positive_button);
        Button negativeButton = content.findViewById(ResIds.negative_button);
        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        } else {
            positiveButton.setVisibility(View.GONE);

        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        // Calls the superclass directly because this class's own setContentView overloads ignore
        // their argument.
        super.setContentView(content);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The window covers the full screen size reported by ScreenSizeUtils, with the content
        // behind dimmed at 0.7.
        params.width = ScreenSizeUtils.getWidth(getContext());
        params.height = ScreenSizeUtils.getHeight(getContext());
        params.dimAmount = 0.7f;
        dialogWindow.setAttributes(params);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Center or Enter runs the positive action even when another view has focus, passing a
        // null view, so the listener must not use its argument.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (positiveListener != null) {
                positiveListener.onClick(null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        Window dialogWindow = getWindow();
        // The fade animation is set on each show, before the window appears.
        dialogWindow.setWindowAnimations(NetdiskStyles.DialogAnimAlpha);
        setCanceledOnTouchOutside(true);
        super.show();
    }

    /**
     * Left empty, so no caller can replace the terms layout built in onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public void setContentView(View view) {

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }
}
