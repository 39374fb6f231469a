/*
 * Shows a full-screen dialog that counts down and, when time runs out, swaps in the stop reminder,
 * a wallpaper image and the buttons. onCreate chooses the duration, starts RemindCountDownTimer,
 * and the timer redraws the mm:ss text each second. The result reaches CountdownResultListener as
 * 0 for sure, 1 for cancel, 4 for any key while still counting, and 3 on timeout. The active flag
 * ties these together: back and keys end the dialog only before the timeout, and afterwards only
 * the buttons do.
 */
package com.mm.droid.livetv.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.SystemPropertyReader;
import app.core.TypefaceUtils;

import com.mm.droid.livetv.DrawableIds;
import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.ViewIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class CountdownExitDialog extends ThemedDialog implements View.OnClickListener {

    private static final String TAG = CountdownExitDialog.class.getSimpleName();

    private RemindCountDownTimer countDownTimer;
    private SimpleDateFormat timeFormat;

    private final long tickInterval = 1000L;

    private BaseButton sureButton;
    private BaseButton cancelButton;
    private ImageView wallpaperView;
    private TextView countdownText;
    private TextView stopRemindText;
    private TextView startRemindText;
    private View linesView;
    private LinearLayout parentLayout;

    /**
     * True until the timer finishes. Gates onBackPressed and onKeyDown.
     */
    private boolean active = true;

    private final Context context;
    private CountdownResultListener listener;

    public CountdownExitDialog(Context context) {
        this(context, StyleIds.RechargeAlertialog2);
    }

    public CountdownExitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    private void applyTheme() {
        if(FeatureFlags.getInstance().isCustomFontEnabled()) {
            TypefaceUtils.applyRegular(startRemindText);
            TypefaceUtils.applyRegular(stopRemindText);
            TypefaceUtils.applyRegular(countdownText);

            TypefaceUtils.applyLight(sureButton);
            TypefaceUtils.applyLight(cancelButton);
        }
    }

    public interface CountdownResultListener {
        void onResult(int result);
    }

    /**
     * Treats the remaining milliseconds as a UTC date, so the minute and second fields are the
     * time left. For example, 90500 ms shows "01:30". Hours are not shown, so 3,700,000 ms shows
     * "01:40".
     */
    private void updateCountdownText(long countDown) {
        Date d = new Date(countDown);
        // Created once and reused. UTC keeps the device time zone from shifting the minutes.
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        String s = timeFormat.format(d);
        countdownText.setText(s);
    }

    public void setListener(CountdownResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // After the timeout, back presses are ignored.
        if (active) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.p_eixt_sure) {
            // Cancelling the timer first keeps onFinish from firing and reporting 3 after a button
            // result.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (listener != null) {
                listener.onResult(0);
            }
            this.dismiss();
        } else if (id == ViewIds.p_eixt_cancel) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (listener != null) {
                listener.onResult(1);
            }
            // Dialog.cancel also runs any registered cancel listener, unlike the dismiss used for
            // sure.
            this.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.countdown_layout);

        countdownText = (TextView) findViewById(ViewIds.time_countdown);
        sureButton = (BaseButton) findViewById(ViewIds.p_eixt_sure);
        cancelButton = (BaseButton) findViewById(ViewIds.p_eixt_cancel);

        parentLayout = (LinearLayout) findViewById(ViewIds.lyt_parent);
        wallpaperView = (ImageView) findViewById(ViewIds.iv_wallpapers);
        stopRemindText = (TextView) findViewById(ViewIds.tv_remind_stop);
        startRemindText = (TextView) findViewById(ViewIds.tv_remind_start);
        applyTheme();
        linesView = findViewById(ViewIds.view_lines);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Turns the resource's two-character \n sequences into line breaks. A configured
        // start_remind_word is used as given.
        String defaultStartRemindWord = context.getResources().getString(StringIds.tv_start_remind).replace("\\n", "\n");
        String startRemindWord = AccountManager.getInstance().getCfgString("start_remind_word", defaultStartRemindWord);
        // A failed property read keeps -1, so the config value decides.
        int ecoTime = -1;
        try {
            ecoTime = SystemPropertyReader.getIntProperty(getContext(), "live.cfg.eco.time2", -1);
        } catch (Exception e) {
        }
        long t = AccountManager.getInstance().getCfgLong("remind_time_continue", LiveConfig.requestTimeout);
        // A positive property is taken in seconds, so 30 gives 30000 ms and overrides the config.
        if (ecoTime > 0) {
            t = TimeUnit.SECONDS.toMillis(ecoTime);
        }
        // A zero or negative config value falls back to LiveConfig.requestTimeout.
        if (t <= 0) {
            t = LiveConfig.requestTimeout;
        }
        Log.d(TAG, "remindTime continueTime " + t);
        // Ticks once a second, so the text updates every second.
        countDownTimer = new RemindCountDownTimer(t, 1000);
        countDownTimer.start();

        String defaultStopRemindWord = context.getResources().getString(StringIds.tv_stop_remind);
        String stopRemindWord = AccountManager.getInstance().getCfgString("stop_remind_word", defaultStopRemindWord);
        this.startRemindText.setText(startRemindWord);
        this.stopRemindText.setText(stopRemindWord);
        active = true;
        // -1 for both sizes is MATCH_PARENT, so the window covers the whole screen.
        this.getWindow().setLayout(-1, -1);

        if (AccountManager.getInstance().isAdultMode()) {
            sureButton.setBackground(context.getResources().getDrawable(DrawableResources.btn_bg_adult_selector));
            cancelButton.setBackground(context.getResources().getDrawable(DrawableResources.btn_bg_adult_selector));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While counting, any key at all, not only back, stops the timer, reports 4 and dismisses.
        // The event still goes on to super either way.
        if (active) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (listener != null) {
                listener.onResult(4);
            }
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An inner class so its callbacks can reach the dialog's views, listener and active flag.
     */
    public class RemindCountDownTimer extends CountDownTimer {

        public RemindCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            Logger.d("CountDownConTime: " + millisInFuture);
        }

        @Override
        public void onTick(long countDown) {
            Logger.d("onTick: " + countDown);
            updateCountdownText(countDown);
        }

        @Override
        public void onFinish() {
            // Set before anything else, so keys and back are ignored from this point and only the
            // buttons can close the dialog.
            active = false;
            if (listener != null) {
                listener.onResult(3);
            }
            stopRemindText.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.VISIBLE);
            linesView.setVisibility(View.VISIBLE);
            wallpaperView.setImageResource(DrawableIds.stopplay);
            wallpaperView.setVisibility(View.VISIBLE);
            // Focus goes to the sure button so a D-pad user can confirm straight away.
            sureButton.requestFocus();

            ObjectAnimator fadeInWallpaper = ObjectAnimator.ofFloat(wallpaperView, "alpha", 0.0f, 1.0f);

            ObjectAnimator fadeOutStartReminder = ObjectAnimator.ofFloat(startRemindText, "alpha", 1.0f, 0.0f);
            ObjectAnimator fadeOutCountdown = ObjectAnimator.ofFloat(countdownText, "alpha", 1.0f, 0.0f);

            ObjectAnimator fadeInStopRemind = ObjectAnimator.ofFloat(stopRemindText, "alpha", 0.0f, 1.0f);

            // The 2 s fade-in and the 0.5 s fade-out run at the same time as two separate sets.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(fadeInWallpaper, fadeInStopRemind);
            animatorSet.setDuration(2000);
            animatorSet.start();

            AnimatorSet removeStartRemindAnimatorSet = new AnimatorSet();
            removeStartRemindAnimatorSet.setDuration(500);
            removeStartRemindAnimatorSet.playTogether(fadeOutStartReminder, fadeOutCountdown);
            removeStartRemindAnimatorSet.start();

        }
    }
}
