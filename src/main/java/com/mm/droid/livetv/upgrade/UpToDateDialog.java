/*
 * Shows a small themed "up to date" notice that closes itself 2.5 seconds after each show().
 * show() displays the dialog if needed and restarts a single Timer, so repeated calls extend the
 * display time. hide() cancels any pending timer before dismissing, and it is also what the timer
 * runs.
 */
package com.mm.droid.livetv.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.view.ThemedDialog;

import java.util.Timer;
import java.util.TimerTask;

public class UpToDateDialog
{
    private Dialog dialog;

    private Context context;

    private ImageView icon;

    private TextView tipText;

    private View view;

    private Timer timer;

    public UpToDateDialog(Context context)
    {
        this.context = context;
        // initViews must run first because setTipText uses the tipText it finds.
        initViews();
        setTipText();
    }

    private void setTipText()
    {
        tipText.setText(context.getString(StringIds.up_to_date));
    }

    private void initViews()
    {
        view = LayoutInflater.from(context).inflate(LayoutIds.upgradesame_dialog, null, false);
        icon = (ImageView) view.findViewById(ResourceIds.upgradesame_icon);
        tipText = (TextView) view.findViewById(ResourceIds.tv_upgradesame_tip);
        dialog = new ThemedDialog(context, StyleIds.RechargeAlertialog);
        dialog.setContentView(view);
        TypefaceUtils.applyRegular(tipText);
    }

    private void scheduleHide()
    {
        // The previous timer is cancelled first, so only one pending hide exists and the 2500 ms
        // count restarts.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the Timer's own thread, not the caller's.
                hide();
            }
        }, 2500);
    }

    private void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    public void hide()
    {
        // The timer is cleared even when the dialog is already hidden, which stops a later
        // auto-hide.
        cancelTimer();
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    public void show()
    {
        if (!dialog.isShowing())
        {
            dialog.show();
        }
        scheduleHide();
    }

}
