/*
 * Shows the result of a recharge, registration or password reset, chosen by a remindType stored in
 * the arguments. show() attaches it with a ResultListener. onCreateView binds the views and starts
 * the button blinking, while the text is filled in onResume by setContent. Type 7 also runs a
 * five-second countdown that relabels the button each second and notifies the listener when it
 * ends. A click cancels the countdown and notifies at once. onStop cancels the countdown, and the
 * next onResume starts it again from five seconds.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;
import logging.Logger;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.view.BaseButton;

import java.util.concurrent.TimeUnit;

public class LoginFinishFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView remindOneText, remindTwoText, remindThreeText;
    private BaseButton startButton;

    private ResultListener listener;
    /**
     * Copied from the arguments in setContent; notifyListener routes type 7 to onRegisterDone and
     * every other type to onRemindDone. It reads 0 until the first onResume.
     */
    private int remindType;

    /**
     * Created on the first type-7 setContent and reused after that.
     */
    private Countdown countdown;

    private void setListeners() {
        startButton.setOnClickListener(this);
    }

    private void findViews() {
        startButton = rootView.findViewById(ResourceIds.tv_start_play);
        remindTwoText = rootView.findViewById(ResourceIds.tv_remind_2);
        remindOneText = rootView.findViewById(ResourceIds.tv_remind_1);
        remindThreeText = rootView.findViewById(ResourceIds.tv_remind_3);
        startButton.requestFocus();
        TypefaceUtils.applyLight(remindTwoText);
        TypefaceUtils.applyLight(remindThreeText);
        TypefaceUtils.applyMedium(startButton);
        TypefaceUtils.applyMedium(remindOneText);

        LiveAnimationUtils.startBlink(startButton);
    }

    /**
     * remindType goes into the argument Bundle, so it is kept when the system recreates the
     * fragment; the listener is not.
     */
    public static LoginFinishFragment newInstance(int remindType) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_remind_type", remindType);

        LoginFinishFragment fragment = new LoginFinishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void show(FragmentManager fm, int contentId,
                            int remindType, ResultListener listener) {
        LoginFinishFragment fragment = newInstance(remindType);
        fragment.listener = listener;
        fm.beginTransaction().add(contentId, fragment, "LoginFinishFragment_TAG").commit();
    }

    private void notifyListener() {
        if (listener != null) {
            // The type here is the one last read by setContent.
            if (remindType == 7) {
                listener.onRegisterDone(LoginFinishFragment.this);
            } else {
                listener.onRemindDone(LoginFinishFragment.this);
            }
        }
    }

    /**
     * Converts the remaining milliseconds to whole seconds, truncating; for example 3999 ms shows
     * "(3s)". getString needs an attached fragment, so any exception is logged instead of breaking
     * the tick.
     */
    private void updateCountdown(long millsFutureTime) {
        try {
            startButton.setText(getString(ResourceIds2.to_recharge) + "(" +
                    TimeUnit.MILLISECONDS.toSeconds(millsFutureTime) + "s)");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void setContent() {
        remindType = getArguments().getInt("arg_remind_type");
        String remindOne = "";
        // Types other than 0, 3, 5, 6 and 7 leave remindOne empty and do not touch the button text
        // or the visibility of any view.
        switch (remindType) {
            case 0://recharge
                remindOne = getString(ResourceIds2.recharge_success);
                remindThreeText.setVisibility(View.VISIBLE);
                remindThreeText.setText(AccountManager.getInstance().getExpireDateText());
                remindTwoText.setVisibility(View.VISIBLE);
                remindTwoText.setText(ResourceIds2.valid_until);
                startButton.setText(ResourceIds2.watch_now);
                break;
            case 3:
            case 5:
                remindThreeText.setVisibility(View.INVISIBLE);
                remindTwoText.setVisibility(View.VISIBLE);
                remindTwoText.setText(getString(ResourceIds2.remind_register));
                remindOne = getString(ResourceIds2.register_success);
                startButton.setText(ResourceIds2.watch_now);
                break;
            case 6:
                remindThreeText.setVisibility(View.INVISIBLE);
                remindTwoText.setVisibility(View.INVISIBLE);
                remindOne = getString(ResourceIds2.reset_pwd);
                startButton.setText(ResourceIds2.watch_now);
                break;
            case 7:
                remindThreeText.setVisibility(View.INVISIBLE);
                remindOneText.setVisibility(View.VISIBLE);
                remindOne = getString(ResourceIds2.register_success);
                remindTwoText.setVisibility(View.VISIBLE);
                remindTwoText.setText(getString(ResourceIds2.remind_register));
                startButton.setText(ResourceIds2.to_recharge);
                // continue automatically once the five-second countdown ends
                if (countdown == null) {
                    // 5000 ms with 1000 ms ticks: the first tick comes right after start, so the
                    // label counts down from about 5s before onFinish.
                    countdown = new Countdown(5000L, 1000L);
                    countdown.start();
                } else {
                    // Restarting rather than resuming means each onResume gives a full five
                    // seconds again.
                    countdown.cancel();
                    countdown.start();
                }
                break;
        }

        // HTML rendering applies to every branch; an unhandled type gets empty text.
        remindOneText.setText(Html.fromHtml(remindOne));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ResourceIds.tv_start_play:
                // Cancelling first stops onFinish from calling the listener a second time after
                // this click.
                if (countdown != null) {
                    countdown.cancel();
                }
                notifyListener();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setContent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the countdown so onFinish cannot notify the listener while the fragment is
        // stopped.
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.login_finish_fragment, container, false);
        // setContent is deliberately left to onResume, so the views are only bound here.
        findViews();
        setListeners();

        return rootView;
    }

    /**
     * The fragment passes itself because it never removes itself; the receiver decides what to do
     * with it.
     */
    public interface ResultListener {
        void onRegisterDone(Fragment fragment);

        void onRemindDone(Fragment fragment);
    }

    /**
     * An inner class, so its callbacks reach this fragment's notifyListener and updateCountdown.
     */
    public class Countdown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reached only if the timer was not cancelled by a click or by onStop.
            notifyListener();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.debug("onTick: " + millisUntilFinished);

            updateCountdown(millisUntilFinished);
        }
    }
}
