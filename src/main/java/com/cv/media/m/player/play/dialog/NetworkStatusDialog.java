/*
 * Shows a dialog that walks four connectivity stages in order (router, internet, server, stream
 * server) and draws each stage's progress with line images, spinners and status icons.
 * startNetworkTest builds one RxJava chain over a StatusChecks implementation, and each stage's
 * result updates the views through runOnUi. A failed stage's result is passed along unchanged, so
 * the internet and server calls are skipped, though the stream check still runs. The final result
 * sets lastCheckPassed and shows either the success text or a device-tagged message, which may
 * start a retry countdown. The static isShowing flag and lastDismissTime, shared by all instances,
 * let showIfAllowed refuse a second dialog or a reopen soon after Cancel.
 */
package com.cv.media.m.player.play.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cv.media.lib.common_utils.device.DeviceIdUtils;
import com.cv.media.player.PlayerDrawables;
import com.cv.mobile.m.player.play.widget.VodLoadAnimation;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.StringResIds;

import app.common.callback.Callback;
import app.log.Logger;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class NetworkStatusDialog extends DialogFragment {
    public static final String TAG = NetworkStatusDialog.class.getSimpleName();
    /**
     * Shared by every instance: set when showIfAllowed shows a dialog, cleared by dismissDialog,
     * by onDismiss and by a failed show.
     */
    public static boolean isShowing = false;
    /**
     * Time of the last Cancel press in epoch ms. Only the cancel button writes it, so an automatic
     * dismissal does not start the 15 s cool-down in showIfAllowed.
     */
    private static long lastDismissTime = 0L;
    /**
     * Factory for the default checks, which probe the router and internet directly and ask the
     * given activity for server results.
     */
    public static StatusChecks createChecks(Activity activity) {
        return new NetworkProbe(activity);
    }

    /**
     * Runs one full diagnosis, started by callers such as the check button and the retry
     * countdown. The view reset is posted to the UI thread while the checks start on the io
     * scheduler.
     */
    @SuppressLint("AutoDispose")
    private void startNetworkTest() {
        runOnUi(() -> {
            try {
                resetViews();
                boxToHubLine1.setImageResource(PlayerDrawables.detected);
                boxToHubStatus.setVisibility(View.GONE);
                boxToHubLoading.setVisibility(View.VISIBLE);
                testResult.setText("......");
                checkButton.setEnabled(false);
            } catch (Exception e) {
                Logger.error(TAG, "show init status error");
            }
        });

        // Each concatMap subscribes to the next inner Observable only after the previous one
        // completes, so stages never overlap. An inner Observable that never completes stalls
        // every later stage.
        Observable.just(1).observeOn(Schedulers.io())
                .concatMap(new Function<Integer, ObservableSource<CheckResult>>() {
                    @Override
                    public ObservableSource<CheckResult> apply(Integer integer) {
                        // Called on the io thread, so the router probe, which runs eagerly inside
                        // checkRouter, stays off the UI thread.
                        return checks.checkRouter();
                    }
                }).concatMap(new Function<CheckResult, ObservableSource<CheckResult>>() {
                    @Override
                    public ObservableSource<CheckResult> apply(CheckResult boxResult) {
                        // View updates are posted, so this stage's changes may land after the next
                        // stage has started. A router result that is not PASSED also arms the
                        // retry countdown.
                        runOnUi(() -> {
                            try {
                                boxToHubLoading.setVisibility(View.GONE);
                                boxToHubStatus.setVisibility(View.VISIBLE);
                                boxToHubStatus.setImageResource(statusIcon(boxResult.status));
                                if (boxResult.status == CheckStatus.PASSED) {
                                    boxToHubLine2.setImageResource(PlayerDrawables.detected);
                                    hubToInternetLine1.setImageResource(PlayerDrawables.detected);
                                    hubToInternetStatus.setVisibility(View.GONE);
                                    hubToInternetLoading.setVisibility(View.VISIBLE);
                                } else {
                                    scheduleRetry();
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "show boxToHubStatus error");
                            }
                        });
                        // A pass waits one second before the internet check. Observable.timer
                        // emits on the computation scheduler, so after a pass the chain no longer
                        // runs on the io thread.
                        if (boxResult.status == CheckStatus.PASSED) {
                            return delayOneSecond(boxResult);
                        }
                        return Observable.just(boxResult);
                    }
                }).concatMap(new Function<CheckResult, ObservableSource<CheckResult>>() {
                    @Override
                    public ObservableSource<CheckResult> apply(CheckResult previousCheckResult) {
                        // A failed router result skips the internet request and is handed on as
                        // is.
                        if (previousCheckResult.status == CheckStatus.PASSED) {
                            return checks.checkInternet();
                        }

                        return Observable.just(previousCheckResult);
                    }
                }).concatMap(new Function<CheckResult, ObservableSource<CheckResult>>() {
                    @Override
                    public ObservableSource<CheckResult> apply(CheckResult internetResult) {
                        // Same pattern as the router stage. A pass lights the next line and
                        // spinner. Anything else, possibly the router's carried-over failure,
                        // shows its icon and arms the retry.
                        runOnUi(() -> {
                            try {
                                hubToInternetLoading.setVisibility(View.GONE);
                                hubToInternetStatus.setVisibility(View.VISIBLE);
                                hubToInternetStatus.setImageResource(statusIcon(internetResult.status));
                                if (internetResult.status == CheckStatus.PASSED) {
                                    hubToInternetLine2.setImageResource(PlayerDrawables.detected);
                                    internetToServerLine1.setImageResource(PlayerDrawables.detected_up);
                                    internetToServerStatus.setVisibility(View.GONE);
                                    internetToServerLoading.setVisibility(View.VISIBLE);
                                } else {
                                    scheduleRetry();
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "show hubToInternetStatus error");
                            }
                        });
                        if (internetResult.status == CheckStatus.PASSED) {
                            return delayOneSecond(internetResult);
                        }
                        return Observable.just(internetResult);
                    }
                }).concatMap(new Function<CheckResult, ObservableSource<CheckResult>>() {
                    @Override
                    public ObservableSource<CheckResult> apply(CheckResult previousCheckResult) {
                        // Only a passed internet result triggers the server request; otherwise the
                        // earlier result is carried on.
                        if (previousCheckResult.status == CheckStatus.PASSED) {
                            return checks.checkServer();
                        }
                        return Observable.just(previousCheckResult);
                    }
                }).concatMap(new Function<CheckResult, ObservableSource<CheckResult>>() {
                    @Override
                    public ObservableSource<CheckResult> apply(CheckResult serverResult) {
                        // Unlike the earlier stages, a server result that is not PASSED does not
                        // arm the retry here, and this stage always waits one second before the
                        // stream check.
                        runOnUi(() -> {
                            try {
                                internetToServerStatus.setVisibility(View.VISIBLE);
                                internetToServerLoading.setVisibility(View.GONE);
                                internetToServerStatus.setImageResource(statusIcon(serverResult.status));
                                if (serverResult.status == CheckStatus.PASSED) {
                                    internetToServerLine2.setImageResource(PlayerDrawables.detected);
                                    streamServerStatus.setVisibility(View.GONE);
                                    streamServerLoading.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "show internetToServerStatus error");
                            }
                        });
                        return delayOneSecond(serverResult);
                    }
                }).concatMap(new Function<CheckResult, ObservableSource<CheckResult>>() {
                    @Override
                    public ObservableSource<CheckResult> apply(CheckResult serverResult) {
                        // The stream check runs for every incoming result, including a failure
                        // carried over from the router or internet stage, and its result is folded
                        // into the carried one.
                        return checks.checkStreamServer().map(new Function<CheckResult, CheckResult>() {
                            @Override
                            public CheckResult apply(CheckResult streamResult) {
                                // A stream failure replaces a passed or unknown server result; otherwise both messages are combined
                                switch (streamResult.status) {
                                    case FAILED:
                                        if (serverResult.status == CheckStatus.PASSED || serverResult.status == CheckStatus.UNKNOWN) {
                                            return streamResult;
                                        }
                                        // Mutates the carried CheckResult in place. A server
                                        // FAILED "A" plus a stream FAILED "B" yields FAILED with
                                        // "A", a newline, then "B", which later selects the
                                        // multi-line message format.
                                        serverResult.message += "\n" + streamResult.message;
                                        return serverResult;
                                    // PASSED or UNKNOWN stream results leave the carried result
                                    // and its status unchanged. For example, a server UNKNOWN plus
                                    // a stream PASSED ends as UNKNOWN, which the final step shows
                                    // as a failure.
                                    default:
                                        return serverResult;
                                }
                            }
                        });
                    }
                }).subscribe(new Consumer<CheckResult>() {
                    @Override
                    public void accept(CheckResult finalResult) {
                        runOnUi(() -> {
                            try {
                                streamServerLoading.setVisibility(View.GONE);
                                streamServerStatus.setVisibility(View.VISIBLE);
                                streamServerStatus.setImageResource(statusIcon(finalResult.status));
                                if (finalResult.status == CheckStatus.PASSED) {
                                    streamServerLine2.setImageResource(PlayerDrawables.detected);
                                    testResult.setText(StringResIds.test_ok);
                                    delayOneSecond(null).subscribe(new Consumer<CheckResult>() {
                                        @Override
                                        public void accept(CheckResult c) {
                                            dismissDialog();
                                        }
                                    });
                                } else {
                                    String msg;
                                    // A combined message contains a newline, so the device ID goes
                                    // on its own line; a single message follows the colon on the
                                    // same line.
                                    if (StringUtils.contains(finalResult.message, "\n")) {
                                        msg = String.format(Locale.ENGLISH, "%s:\n%s", DeviceIdUtils.getMd5DeviceId(),
                                                finalResult.message);
                                    } else {
                                        msg = String.format(Locale.ENGLISH, "%s: %s", DeviceIdUtils.getMd5DeviceId(),
                                                finalResult.message
                                        );
                                    }
                                    testResult.setText(msg);
                                    // Another retry request; scheduleRetry ignores it once this
                                    // instance has already started a countdown.
                                    scheduleRetry();
                                }
                                // The button is disabled at the start of each run and re-enabled
                                // here or in the error handler, the two places a run ends.
                                checkButton.setEnabled(true);
                                // Read later by dismissDialog to report the outcome through the
                                // result callback.
                                lastCheckPassed = finalResult.status == CheckStatus.PASSED;
                            } catch (Exception e) {
                                Logger.error(TAG, "show internetToServerStatus error");
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    // Receives any error in the chain, such as a stream-source error from
                    // StreamErrorListener or an exception thrown inside an operator. The stage
                    // views are left untouched; only the text, button, pass flag and retry change.
                    @Override
                    public void accept(final Throwable throwable) {
                        runOnUi(() -> {
                            try {
                                String msg = String.format("%s(%s): %s",
                                        DeviceIdUtils.getMd5DeviceId(),
                                        throwable.getMessage(),
                                        getString(StringResIds.network_not_connect));
                                testResult.setText(msg);
                                checkButton.setEnabled(true);
                                lastCheckPassed = false;
                                scheduleRetry();
                            } catch (Exception e) {
                                Logger.error(TAG, "show check result error");
                            }
                        });
                        // The log line carries the raw device ID, while the on-screen text uses
                        // the MD5 form.
                        Logger.errorFormat(TAG, "failed in network test[%s]", DeviceIdUtils.getDeviceId());
                    }
                });
    }

    /**
     * Closes without throwing even after state has been saved and clears isShowing. It then
     * delivers lastCheckPassed to the result callback on the main thread, logging rather than
     * rethrowing any throwable from the callback.
     */
    @SuppressLint("AutoDispose")
    private void dismissDialog() {
        NetworkStatusDialog.this.dismissAllowingStateLoss();
        NetworkStatusDialog.isShowing = false;
        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        try {
                            if (activity != null && !activity.isFinishing())
                            {
                            }
                            notifyResult(lastCheckPassed);
                        } catch (Throwable thr) {
                            Logger.error(TAG, thr.getMessage());
                        }
                    }
                });
    }

    /**
     * Optional interface for the host activity. When the activity implements it, the server and
     * stream checks take their results from these Observables; otherwise both checks report
     * UNKNOWN.
     */
    public interface CheckSource {
        Observable<CheckResult> requestServerStatus();

        Observable<CheckResult> requestStreamServerStatus();
    }

    /**
     * The four stage checks used by startNetworkTest, listed in the order it calls them.
     */
    public interface StatusChecks {
        Observable<CheckResult> checkRouter();

        Observable<CheckResult> checkInternet();

        Observable<CheckResult> checkServer();

        Observable<CheckResult> checkStreamServer();
    }

    public enum CheckStatus {
        PASSED, FAILED, UNKNOWN
    }

    /**
     * Result of one stage. message is mutable because the stream stage appends its failure text to
     * a failed server result.
     */
    public static class CheckResult {
        CheckStatus status;
        String message;

        public CheckResult(CheckStatus checkStatus, String errMsg) {
            this.status = checkStatus;
            this.message = errMsg;
        }
    }

    /**
     * Emits result once after sec seconds on the timer's computation thread, then completes.
     */
    private Observable<CheckResult> delayedResult(int sec, final CheckResult result) {
        return Observable.timer(sec, TimeUnit.SECONDS)
                .map(new Function<Long, CheckResult>() {
                    @Override
                    public CheckResult apply(Long aLong) {
                        return result;
                    }
                });
    }
    private Observable<CheckResult> delayOneSecond(CheckResult result) {
        return delayedResult(1, result);
    }
    /**
     * The only path that sets checks and activity. They are plain fields, not fragment arguments,
     * so an instance created any other way has both null.
     */
    private static NetworkStatusDialog createInstance(Activity activity, StatusChecks statusChecks) {
        NetworkStatusDialog dialog = new NetworkStatusDialog();
        dialog.checks = statusChecks;
        dialog.activity = activity;
        return dialog;
    }
    private ImageView boxToHubLine1, boxToHubLine2, hubToInternetLine1, hubToInternetLine2,
            internetToServerLine1, internetToServerLine2, streamServerLine1, streamServerLine2;
    private ImageView boxToHubStatus, hubToInternetStatus, internetToServerStatus, streamServerStatus;
    private VodLoadAnimation boxToHubLoading, hubToInternetLoading, internetToServerLoading, streamServerLoading;
    private TextView testResult;

    private Button checkButton;
    private Button cancelButton;
    /**
     * The running retry countdown, if any; cancelTimer disposes it and clears the field.
     */
    private Disposable timerDisposable;

    private StatusChecks checks;
    private Activity activity;

    private Callback<Boolean> resultCallback;

    private View rootView;
    /**
     * Outcome of the most recent finished run; false until a run ends with PASSED.
     */
    private boolean lastCheckPassed = false;
    /**
     * Stops the countdown and strips the trailing "(n)" from the check button text, so "Check(12)"
     * becomes "Check". The text is stripped only when "(" appears after the first character.
     */
    private void cancelTimer() {
        if (null != timerDisposable && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        runOnUi(() -> {
            String checkButtomText = checkButton.getText().toString();
            if (checkButtomText.indexOf("(") > 0) {
                checkButtomText = checkButtomText.substring(0, checkButtomText.indexOf("("));
                checkButton.setText(checkButtomText);
            }
        });
    }

    /**
     * Returns every stage to its undetected line images, unknown icons and hidden spinners, and
     * clears the result text. It touches views, so it must run on the UI thread.
     */
    private void resetViews() {
        boxToHubLine1.setImageResource(PlayerDrawables.undetect);
        boxToHubLine2.setImageResource(PlayerDrawables.undetect);
        hubToInternetLine1.setImageResource(PlayerDrawables.undetect);
        hubToInternetLine2.setImageResource(PlayerDrawables.undetect);
        internetToServerLine1.setImageResource(PlayerDrawables.undetect_up);
        internetToServerLine2.setImageResource(PlayerDrawables.undetect);
        streamServerLine1.setImageResource(PlayerDrawables.undetect_down);
        streamServerLine2.setImageResource(PlayerDrawables.undetect);

        boxToHubStatus.setVisibility(View.VISIBLE);
        boxToHubLoading.setVisibility(View.GONE);
        boxToHubStatus.setImageResource(PlayerDrawables.unknown);
        hubToInternetStatus.setVisibility(View.VISIBLE);
        hubToInternetLoading.setVisibility(View.GONE);
        hubToInternetStatus.setImageResource(PlayerDrawables.unknown);
        internetToServerStatus.setVisibility(View.VISIBLE);
        internetToServerLoading.setVisibility(View.GONE);
        internetToServerStatus.setImageResource(PlayerDrawables.unknown);
        streamServerStatus.setVisibility(View.VISIBLE);
        streamServerLoading.setVisibility(View.GONE);
        streamServerStatus.setImageResource(PlayerDrawables.unknown);

        testResult.setText("");
    }

    /**
     * Countdown length in seconds. Each fired retry adds 6 while the value is below 60, so 30
     * becomes 36, 42, 48, 54 and stops at 60.
     */
    private int retrySeconds = 30;
    /**
     * Number of scheduleRetry calls made on this instance.
     */
    private int retryCount = 0;
    /**
     * Only the first call on an instance starts a countdown: retryCount goes from 0 to 1 and
     * passes, and every later call pushes it to 2 or more and returns. A single failed run can
     * call this twice, from a stage and from the final result, and the second call is the one
     * ignored.
     */
    @SuppressLint("AutoDispose")
    private void scheduleRetry() {
        if (++retryCount >= 2) {
            return;
        }
        // Ticks every second on the computation scheduler. With retrySeconds 30, the button shows
        // (30) down to (1) on ticks 1 to 30; on tick 31 count equals 30, so the test restarts and
        // the countdown is cancelled.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    int count = 0;

                    @Override
                    public void accept(Long aLong) {
                        if (count == retrySeconds) {
                            if (retrySeconds < 60) {
                                retrySeconds += 6;
                            }
                            startNetworkTest();
                            cancelTimer();
                        } else {
                            runOnUi(() -> {
                                String checkBtnText = checkButton.getText().toString();
                                if (checkBtnText.indexOf("(") > 0) {
                                    checkBtnText = checkBtnText.substring(0, checkBtnText.indexOf("("));
                                }
                                checkBtnText += "(" + (retrySeconds - count) + ")";
                                checkButton.setText(checkBtnText);
                            });
                            ++count;
                        }

                    }
                });
    }

    public void setResultCallback(Callback<Boolean> callback) {
        resultCallback = callback;
    }

    @SuppressLint("AutoDispose")
    public static NetworkStatusDialog showIfAllowed(Activity activity, StatusChecks checks, Callback<Boolean> callback, boolean force) {
        if (isShowing) return null;

        // Unless forced, a call within 15 000 ms of the last Cancel press is refused. Cancel at
        // time t followed by a call at t + 10 s returns null, while a call at t + 16 s proceeds.
        if (!force && (System.currentTimeMillis() - lastDismissTime) < (long)(15 * 1000)) {
            return null;
        }

        // isShowing is checked again under the class lock and set before the lock is released, so
        // two callers that both passed the first check cannot both show a dialog.
        synchronized (NetworkStatusDialog.class) {
            if (isShowing) return null;

            // Any earlier fragment under the same tag is removed in its own committed transaction
            // before the new dialog is shown in a fresh one.
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag(NetworkStatusDialog.TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            //因为ft已经执行了一次, 所有必须要重新生成一次
            ft.commitAllowingStateLoss();

            FragmentTransaction fta = fm.beginTransaction();
            final NetworkStatusDialog dialog = createInstance(activity, checks);
            dialog.setResultCallback(callback);
            try {
                // show commits fta itself. If it throws, the dialog is dismissed and the flag
                // cleared so a later call can try again.
                dialog.show(fta, NetworkStatusDialog.TAG);
                NetworkStatusDialog.isShowing = true;
                dialog.delayOneSecond(null)
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<CheckResult>() {
                            @Override
                            public void accept(CheckResult checkResult) {
                                dialog.startNetworkTest();
                            }
                        });
                return dialog;
            } catch (Exception e) {
                dialog.dismissAllowingStateLoss();
                NetworkStatusDialog.isShowing = false;
                return null;
            }
        }
    }
    /**
     * PASSED and FAILED get their own icons; UNKNOWN shares the icon the status views start with.
     */
    private int statusIcon(CheckStatus checkStatus) {
        switch (checkStatus) {
            case PASSED:
                return PlayerDrawables.pass;
            case FAILED:
                return PlayerDrawables.fail;
            default:
                return PlayerDrawables.unknown;
        }
    }
    /**
     * Used by the cancel button. It reports lastCheckPassed to the callback, which is false if no
     * run has yet finished with a pass.
     */
    public void stopAndDismiss() {
        cancelTimer();
        dismissDialog();
    }

    /**
     * Does nothing once the fragment is detached, since getActivity then returns null.
     * runOnUiThread runs the action at once on the UI thread and posts it otherwise; exceptions
     * from that call are swallowed.
     */
    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            activity.runOnUiThread(action);
        } catch (Throwable ignored) {
        }
    }



    /**
     * synchronized so deliveries to the callback from this instance do not overlap.
     */
    private synchronized void notifyResult(boolean result) {
        if (null != resultCallback) {
            resultCallback.call(result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment pick its default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.m_player_network_status_dialog, container, false);
        boxToHubLine1 = rootView.findViewById(PlayerIds.box_to_hub_l1);
        boxToHubLine2 = rootView.findViewById(PlayerIds.box_to_hub_l2);
        hubToInternetLine1 = rootView.findViewById(PlayerIds.hub_to_internet_l1);
        hubToInternetLine2 = rootView.findViewById(PlayerIds.hub_to_internet_l2);
        internetToServerLine1 = rootView.findViewById(PlayerIds.internet_to_server_l1);
        internetToServerLine2 = rootView.findViewById(PlayerIds.internet_to_server_l2);
        streamServerLine1 = rootView.findViewById(PlayerIds.internet_to_stream_server_l1);
        streamServerLine2 = rootView.findViewById(PlayerIds.internet_to_stream_server_l2);
        boxToHubStatus = rootView.findViewById(PlayerIds.box_to_hub_status);
        hubToInternetStatus = rootView.findViewById(PlayerIds.hub_to_internet_status);
        internetToServerStatus = rootView.findViewById(PlayerIds.internet_to_server_status);
        streamServerStatus = rootView.findViewById(PlayerIds.internet_to_stream_server_status);
        boxToHubLoading = rootView.findViewById(PlayerIds.box_to_hub_loading);
        hubToInternetLoading = rootView.findViewById(PlayerIds.hub_to_internet_loading);
        internetToServerLoading = rootView.findViewById(PlayerIds.internet_to_server_loading);
        streamServerLoading = rootView.findViewById(PlayerIds.internet_to_stream_server_loading);
        testResult = rootView.findViewById(PlayerIds.test_result);
        checkButton = rootView.findViewById(PlayerIds.check);
        cancelButton = rootView.findViewById(PlayerIds.cancel);
        // A manual check first cancels any pending countdown, so the manual run and a countdown
        // restart do not both fire.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
                startNetworkTest();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the time here starts the cool-down that showIfAllowed checks when not
                // forced.
                lastDismissTime = System.currentTimeMillis();
                stopAndDismiss();
            }
        });
        checkButton.setInputType(0);
        cancelButton.setInputType(0);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also reached when the system or the back key closes the dialog, so the countdown stops
        // and isShowing is cleared however the dialog closes.
        cancelTimer();
        NetworkStatusDialog.isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
        // Dims the content behind the dialog to 60 %.
        windowParams.dimAmount = 0.6f;
        dialogWindow.setAttributes(windowParams);
    }
}
