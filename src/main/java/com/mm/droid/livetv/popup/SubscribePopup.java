/*
 * Shows a non-cancelable dialog for a subscribed program with icon, name, time range and
 * countdown, then reports the outcome to a Callback. showProgram fills the views and sets
 * remainingSeconds; show displays the dialog and starts a one-second Timer whose ticks run on the
 * main thread. A button press or the countdown reaching zero stops the timer, sets handled,
 * dismisses and calls onWatch or onIgnored. showProgram must precede show, or the countdown starts
 * from -1 and the first tick ends it.
 */
package com.mm.droid.livetv.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.DateUtils;
import app.core.TypefaceUtils;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.epg.SubscribeEntry;
import com.mm.droid.livetv.util.GlideImageLoader;
import com.mm.droid.livetv.view.BaseButton;
import com.mm.droid.livetv.view.ThemedDialog;

import java.util.Timer;
import java.util.TimerTask;

public class SubscribePopup {

	private ThemedDialog dialog;
	private Context context;
	private View contentView;
	private ImageView iconView;
	private TextView timeView;
	private TextView programView;
	private BaseButton watchButton;
	private BaseButton ignoreButton;
	private Callback callback;

	private Timer timer;
	private TimerTask timerTask;
	private TextView countdownView;

	/**
	 * Holds the entry's type from showProgram; passed to onWatch.
	 */
	private int selectedIndex = 0;
	/**
	 * True once a button or the timeout closed the dialog; showProgram resets it and onClosed
	 * reads it.
	 */
	private boolean handled = false;

	/**
	 * -1 until showProgram sets it; decremented on the main thread by each tick.
	 */
	private int remainingSeconds = -1;

	public SubscribePopup(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
		initViews();
		bindClicks();
	}

	private void bindClicks() {
		watchButton.setOnClickListener(this::onWatchClick);
		ignoreButton.setOnClickListener(this::onIgnoreClick);
	}

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(LayoutIds.popup_subscribe, null);
		dialog = new ThemedDialog(context, StyleIds.RechargeAlertialog);
		dialog.setContentView(contentView);
		// Neither back nor outside touches close it, so only the buttons, the timeout or onClosed
		// do.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		iconView = contentView.findViewById(ResourceIds.iv_subscribe_icon);
		timeView = contentView.findViewById(ResourceIds.tv_subscribe_time);
		programView = contentView.findViewById(ResourceIds.tv_subscribe_program);
		watchButton = contentView.findViewById(ResourceIds.btn_subscribe_watch);
		ignoreButton = contentView.findViewById(ResourceIds.btn_subscribe_ignore);
		countdownView = contentView.findViewById(ResourceIds.tv_subscribe_timecount);
		countdownView.setVisibility(View.INVISIBLE);

		if (FeatureFlags.getInstance().isEnabled()) {
			TypefaceUtils.applyLight(timeView);
			TypefaceUtils.applyRegular(programView);
			TypefaceUtils.applyLight(countdownView);
			TypefaceUtils.applyLight(watchButton);
			TypefaceUtils.applyLight(ignoreButton);
		} else {
			TypefaceUtils.applyRegular(timeView);
			TypefaceUtils.applyRegular(programView);
			TypefaceUtils.applyLight(countdownView);
			TypefaceUtils.applyMedium(watchButton);
			TypefaceUtils.applyMedium(ignoreButton);
		}
	}

    /**
     * Uses mm:ss below an hour and hh:mm:ss otherwise; 125 gives 02:05 and 3725 gives 01:02:05.
     */
    private String formatCountdown() {
        if (remainingSeconds <= 0) {
            return "00:00";
        }
        if (remainingSeconds < 60 * 60) {
            return String.format("%1$02d:%2$02d", remainingSeconds / 60, remainingSeconds % 60);
        }
        return String.format("%1$02d:%2$02d:%3$02d", remainingSeconds / 60 / 60, remainingSeconds % (60 * 60) / 60, remainingSeconds % 60);
    }

	private void onWatchClick(View view) {
		stopCountdown();
		handled = true;
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (callback != null) {
			callback.onWatch(selectedIndex);
		}
	}

	private void onIgnoreClick(View view) {
		stopCountdown();
		handled = true;
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (callback != null) {
			callback.onIgnored();
		}
	}

	/**
	 * Cancels any running timer first so only one counts down; with zero initial delay the first
	 * tick fires at once, so a 20 second countdown shows 19 immediately.
	 */
	private void startCountdown() {
		stopCountdown();
		timer = new Timer();
		timerTask = new CountdownTask();
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Both references are cleared so a later start creates fresh ones, as a cancelled Timer cannot
	 * be reused.
	 */
	private void stopCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Runs on the Timer thread and posts the view updates and the dismiss to the UI thread.
	 */
	private class CountdownTask extends TimerTask {
		@Override
		public void run() {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					remainingSeconds--;
					countdownView.setText(formatCountdown());
					// Reaching zero stops the timer, so onIgnored runs once.
					if (remainingSeconds <= 0) {
						stopCountdown();
						handled = true;
						dialog.dismiss();
						if (callback != null) {
							callback.onIgnored();
						}
					}
				}
			});
		}
	}


	public interface Callback {
		void onIgnored();
		void onWatch(int type);
	}

	/**
	 * Always stops the countdown; if no button or timeout closed the popup it leaves the dialog as
	 * it is, otherwise it dismisses it if still showing.
	 */
	public void onClosed() {
		stopCountdown();
		if (!handled) {	// left by passive
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Resets handled, shows the range from entry.getStopTime() to entry.getEndTime() in HHmm
	 * format, loads the icon from entry.getChannelName() and uses the epg_none string for an empty
	 * name.
	 */
	public void showProgram(SubscribeEntry entry){
		this.handled = false;
		selectedIndex = entry.getType();
		String channelId = entry.getChannelId();
		Long startTime = entry.getStopTime();
		Long endTime = entry.getEndTime();
		String startTimeStr = DateUtils.formatTime(startTime, context.getString(StringIds.HHmm));
		String endTimeStr = DateUtils.formatTime(endTime, context.getString(StringIds.HHmm));
		String programName = entry.getName();
		String epgId = entry.getEpgId();
		String iconUrl = entry.getChannelName();

		GlideImageLoader.loadImage(context, iconUrl, iconView);
		if(TextUtils.isEmpty(programName)){
			programName = context.getString(StringIds.epg_none);
		}
		programView.setText(programName);
		timeView.setText(startTimeStr+"--"+endTimeStr);
		// Seconds until the end time by the server clock: an end 90 s away gives 90, and an end
		// already past falls back to 20.
		remainingSeconds = (int) ((endTime - ServerClock.getInstance().now()) / 1000);
		if (remainingSeconds <= 0) {
            remainingSeconds = 20;
        }
        countdownView.setText(formatCountdown());
	}

	/**
	 * Does not show the dialog twice but always restarts the countdown from the current
	 * remainingSeconds.
	 */
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		startCountdown();
	}
}
