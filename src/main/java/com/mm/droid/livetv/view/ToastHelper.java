/*
 * Wraps one Toast with a custom bottom-anchored layout, shared through a lazily created instance.
 * A caller sets a message, which rebuilds the view, and then calls show().
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;

import app.core.TypefaceUtils;
import logging.Logger;

public class ToastHelper {
    private static ToastHelper instance;
    private final Toast toast;
    private Context context;
    private TextView messageText;

    public ToastHelper(Context context) {

        this.context = context;
        toast = new Toast(context);
    }

    /**
     * Double-checked lazy creation: only the first caller's context is kept, and contexts passed
     * on later calls are ignored.
     */
    public static ToastHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper(context);
                }
            }
        }
        return instance;
    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(LayoutIds.t_toast_layout, null, false);
        messageText = (TextView) view.findViewById(ResourceIds.tv_message);
        TypefaceUtils.applyMedium(messageText);
        toast.setView(view);
        // The toast fills the width at the bottom, with an 80-pixel vertical offset from the edge.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM ,0,80);

    }

    /**
     * Every call inflates a new view and replaces the toast's view, so one of the two setters must
     * run before show().
     */
    public ToastHelper setMessageRes(int idRes, int duration) {
        initView();
        toast.setDuration(duration);
        messageText.setText(idRes);
        return this;
    }
    public ToastHelper setMessage(String message, int duration) {
        initView();
        toast.setDuration(duration);
        messageText.setText(message);
        return this;
    }

    public void show() {
        // Any exception from Toast.show is logged and not rethrown, so callers never see a failure
        // to display.
        try {
            toast.show();
        } catch (Exception e) {
           Logger.error(e);
        }
    }


}
