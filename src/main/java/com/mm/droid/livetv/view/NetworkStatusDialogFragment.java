/*
 * Shows a dialog that walks through three network checks in order (box to hub, hub to internet,
 * internet to server) and lights indicators as each one passes. showNetworkStatus creates the
 * fragment with a NetworkChecker and starts runNetworkCheck a second later. runNetworkCheck chains
 * the checks with concatMap and posts each view update to the UI thread through runOnUi. A failed
 * step passes -1 onward, so the later checks are skipped and reported as failed. On a network
 * failure, startCountdown reruns the check after retryDelay seconds and grows that delay each
 * time. On success or a business error, dismissAndRefresh closes the dialog, restores the
 * activity's focus and hands lastResult to the result callback.
 */
package com.mm.droid.livetv.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveActivity;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.live.LiveNewActivity;
import com.mm.droid.livetv.util.MacUtils;

import java.util.concurrent.TimeUnit;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

import logging.Logger;


import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;

public class NetworkStatusDialogFragment extends DialogFragment
    implements View.OnFocusChangeListener {
  private static final String FRAGMENT_TAG = "NetworkStatusDialogFragment_TAG";
  public interface NetworkChecker {

    public Observable<Boolean> checkBoxToHub();

    public Observable<Boolean> checkInternet();

    public Observable<Boolean> checkServer();
  }

  private View rootView;

  private TextView diagnosticsView;

  private ImageView boxToHubLight1;

  private ImageView boxToHubLight2;

  private ImageView hubToInternetLight1;

  private ImageView hubToInternetLight2;

  private ImageView internetToServerLight1;

  private ImageView internetToServerLight2;

  private VodLoadAnimation boxToHubLoading;

  private VodLoadAnimation hubToInternetLoading;

  private VodLoadAnimation internetToServerLoading;

  private ImageView internetToServerStatus;

  private ImageView hubToInternetStatus;

  private ImageView boxToHubStatus;

  private TextView testResultView;

  private BaseButton checkButton;

  private BaseButton cancelButton;

  private NetworkChecker checker;

  private Activity activity;

  /**
   * Static, so it is shared by all instances. showNetworkStatus sets it true when it shows a
   * dialog, and dismissAndRefresh sets it false.
   */
  public static boolean shown;

  private Action1<Boolean> resultCallback;

  private Subscription subscription;

  /**
   * Seconds the countdown waits before rerunning the check. It starts at 0, so the first failure
   * reruns on the first tick. Each rerun adds 6 until it reaches 60, and a fully passed check
   * resets it to 6.
   */
  private int retryDelay;

  /**
   * Outcome of the latest finished run; dismissAndRefresh passes it to notifyResult.
   */
  private boolean lastResult = false;

  /**
   * For user type 2 the callback is skipped and the dialog is dismissed again instead. Otherwise
   * the callback, if one is set, receives success.
   */
  private synchronized void notifyResult(boolean success) {
    if (AccountManager.getInstance().getUserType() == 2) {
      dismissAndRefresh();
      return;
    }

    if (resultCallback != null) {
      resultCallback.call(success);
    }
  }

  /**
   * Runs one diagnostic pass. It resets the views on the UI thread, waits one second, then chains
   * the three checks with concatMap so each starts only after the previous one emits. Check work
   * is observed on the io scheduler. Every view change goes through runOnUi, so nothing updates
   * while the fragment is detached.
   */
  private void runNetworkCheck() {
    runOnUi(new Runnable() {

      @Override
      public void run() {
        try {
          resetViews();
          boxToHubLight1.setImageResource(DrawableResources.detected);
          boxToHubStatus.setVisibility(View.GONE);
          boxToHubLoading.setVisibility(View.VISIBLE);
          testResultView.setText("......");
          checkButton.setEnabled(false);
        } catch (Exception e) {
          Logger.e(e, "show init status error");
        }
      }
    });
    // The timer's tick value is ignored; it only delays the first check.
    Observable<Long> observable = delayOneSecond();

    observable.observeOn(Schedulers.io())
        .concatMap(new Func1<Long, Observable<Boolean>>() {

          @Override
          public Observable<Boolean> call(Long t) {
            // A false result still flows on and is handled by the next step.
            return checker.checkBoxToHub();
          }
        })
        .concatMap(new Func1<Boolean, Observable<Long>>() {

          @Override
          public Observable<Long> call(final Boolean passed) {
            runOnUi(new Runnable() {

              @Override
              public void run() {
                try {
                  boxToHubLoading.setVisibility(View.GONE);
                  boxToHubStatus.setVisibility(View.VISIBLE);
                  boxToHubStatus.setImageResource(
                      passed.booleanValue() ? DrawableResources.pass : DrawableResources.fail);
                  if (passed.booleanValue()) {
                    boxToHubLight2.setImageResource(DrawableResources.detected);
                    hubToInternetLight1.setImageResource(DrawableResources.detected);
                  }
                  hubToInternetStatus.setVisibility(View.GONE);
                  hubToInternetLoading.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                  Logger.e(e, "show boxToHubStatus error");
                }
              }
            });

            // -1 is a marker, not a delay: the next step sees it and emits FALSE without probing.
            // Example: box-to-hub fails and -1 goes on. The internet step emits FALSE, which marks
            // hub-to-internet as failed and passes -1 again. The server step then also emits FALSE
            // without pinging.
            if (passed.booleanValue()) {
              return delayOneSecond();
            } else {
              return Observable.just(Long.valueOf(-1L));
            }
          }
        })
        // check hub to internet
        .concatMap(new Func1<Long, Observable<Boolean>>() {

          @Override
          public Observable<Boolean> call(Long delay) {
            // Matches the -1 marker from the previous step. A real timer tick carries 0, so the
            // two never collide.
            if (delay.longValue() == -1L) {
              return Observable.just(Boolean.FALSE);
            } else {
              return checker.checkInternet();
            }
          }
        })
        .concatMap(new Func1<Boolean, Observable<Long>>() {

          @Override
          public Observable<Long> call(final Boolean passed) {
            runOnUi(new Runnable() {

              @Override
              public void run() {
                try {
                  // On failure only the hub-to-internet status turns to fail. The server-side
                  // loading indicator is never shown, because the server step will be skipped.
                  if (passed.booleanValue()) {
                    hubToInternetLoading.setVisibility(View.GONE);
                    hubToInternetStatus.setVisibility(View.VISIBLE);
                    hubToInternetStatus.setImageResource(DrawableResources.pass);
                    hubToInternetLight2.setImageResource(DrawableResources.detected);

                    internetToServerLight1.setImageResource(DrawableResources.detected);
                    internetToServerStatus.setVisibility(View.GONE);
                    internetToServerLoading.setVisibility(View.VISIBLE);
                  } else {
                    hubToInternetLoading.setVisibility(View.GONE);
                    hubToInternetStatus.setVisibility(View.VISIBLE);
                    hubToInternetStatus.setImageResource(DrawableResources.fail);
                  }
                } catch (Exception e) {
                  Logger.e(e, "show hubToInternetStatus error");
                }
              }
            });
            if (passed.booleanValue()) {
              return delayOneSecond();
            } else {
              return Observable.just(Long.valueOf(-1L));
            }
          }
        })
        // check internet to server
        .concatMap(new Func1<Long, Observable<Boolean>>() {

          @Override
          public Observable<Boolean> call(Long delay) {
            if (delay.longValue() == -1L) {
              return Observable.just(Boolean.FALSE);
            } else {
              // checkServer pings the API. Its failures arrive as errors at the error callback
              // below, not as a false value.
              return checker.checkServer();
            }
          }
        })
        .subscribe(new Action1<Boolean>() {

          @Override
          public void call(final Boolean passed) {
            runOnUi(new Runnable() {

              @Override
              public void run() {
                try {
                  // On success it shows the ok text, resets retryDelay to 6 and closes the dialog
                  // one second later. lastResult is set below, before that timer fires, so the
                  // callback receives true.
                  if (passed.booleanValue()) {
                    internetToServerStatus.setVisibility(View.VISIBLE);
                    internetToServerLoading.setVisibility(View.GONE);
                    internetToServerStatus.setImageResource(DrawableResources.pass);
                    internetToServerLight2.setImageResource(DrawableResources.detected);
                    testResultView.setText(ResourceIds2.test_ok);
                    retryDelay = 6;

                    delaySeconds(1).subscribe(new Action1<Long>() {

                      @Override
                      public void call(Long t) {
                        dismissAndRefresh();
                      }
                    });
                  } else {
                    internetToServerStatus.setVisibility(View.VISIBLE);
                    internetToServerLoading.setVisibility(View.GONE);
                    internetToServerStatus.setImageResource(DrawableResources.fail);
                    // The failure text combines the MAC hash with the not-connected message, and
                    // the countdown then schedules an automatic rerun.
                    testResultView.setText(String.format("%s:%s", MacUtils.getMacHash(),
                        getString(ResourceIds2.network_not_connect)));
                    startCountdown();
                  }
                  // Runs for both outcomes, so the user can start a new check by hand.
                  checkButton.setEnabled(true);
                  lastResult = passed.booleanValue();
                } catch (Exception e) {
                  Logger.e(e, "show internetToServerStatus error");
                }
              }
            });
          }
        }, new Action1<Throwable>() {

          // Reached when a check emits an error; in NetworkStatusChecker that comes from the
          // server ping. emitError forwards AppRuntimeException unchanged and wraps other errors
          // with the check_auth message. The text below therefore shows either the business
          // message or that check_auth message.
          @Override
          public void call(final Throwable t) {
            runOnUi(new Runnable() {

              @Override
              public void run() {
                try {
                  internetToServerStatus.setVisibility(View.VISIBLE);
                  internetToServerLoading.setVisibility(View.GONE);
                  internetToServerStatus.setImageResource(DrawableResources.fail);
                  String text = "";
                  // 1=AppRuntimeException表示业务异常;0=普通网络异常
                  int result = 0;
                  if (t instanceof AppRuntimeException) {
                    text = getString(ResourceIds2.business_error, MacUtils.getMacHash(),
                        t.getMessage());
                    result = 1;
                  } else {
                    text = String.format("%s(%s):%s", MacUtils.getMacHash(), t.getMessage(),
                        getString(ResourceIds2.network_not_connect));
                    result = 0;
                  }
                  testResultView.setText(text);
                  checkButton.setEnabled(true);
                  lastResult = false;
                  // Only network errors retry automatically. A business error closes the dialog at
                  // once, with lastResult false.
                  if (result == 0) {
                    startCountdown();
                  } else {
                    dismissAndRefresh();
                  }
                } catch (Exception e) {
                  Logger.e(e, "show check result error");
                }
              }
            });
            // The log uses the full MAC, while the screen shows only its hash.
            Logger.e(t, "failed in network test[%s]", MacUtils.getMac());
          }
        });
  }

  /**
   * Dismisses and then posts focus restoration and the result callback to the scheduler from
   * AndroidSchedulers, so they run after the dismissal.
   */
  private void dismissAndRefresh() {
    try {
      dismiss();
      // If dismiss throws, this line is skipped and neither the focus restoration nor the callback
      // is posted.
      shown = false;
      Observable.just(Integer.valueOf(1)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
        @Override
        public void call(Integer integer) {
          try{
            // Focus is restored only for the two activity types handled here; any other activity
            // just gets the callback.
            if (activity != null && !activity.isFinishing()) {
              if (activity instanceof LiveActivity)
                ((LiveActivity) activity).startFocusLoop();
              else if (activity instanceof LiveNewActivity)
                ((LiveNewActivity) activity).keepVideoFocus();
            }
            // lastResult is false for any run that has not passed, including a cancel before the
            // first check finishes.
            notifyResult(lastResult);
          } catch(Throwable t) {
            Logger.e(t, t.getMessage());
          }
        }
      });
    } catch (Exception e) {
      Logger.d(e);
    }
  }

  public static NetworkChecker createChecker(Context context) {
    return new NetworkStatusChecker(context);
  }

  /**
   * Observable.timer emits a single 0 after the delay, on RxJava's computation scheduler by
   * default.
   */
  private Observable<Long> delayOneSecond() {
    return Observable.timer(1L, TimeUnit.SECONDS);
  }

  private Observable<Long> delaySeconds(int delay) {
    return Observable.timer(delay, TimeUnit.SECONDS);
  }

  /**
   * checker and activity are assigned here and must be set before runNetworkCheck or
   * dismissAndRefresh uses them.
   */
  private static NetworkStatusDialogFragment newInstance(Activity activity,
                                                         NetworkChecker checker) {
    NetworkStatusDialogFragment fragment = new NetworkStatusDialogFragment();
    fragment.checker = checker;
    fragment.activity = activity;
    return fragment;
  }

  /**
   * Stops any pending countdown, then strips the "(n)" suffix the countdown appended to the check
   * button. Example: "Check(4)" becomes "Check". A label with no "(" after its first character is
   * left as it is.
   */
  private void resetButtonText() {
    if (subscription != null) {
      try {
        subscription.unsubscribe();
        subscription = null;
      } catch (Throwable t) {
        // ignore
      }
    }
    runOnUi(new Runnable() {

      @Override
      public void run() {
        String text = checkButton.getText().toString();
        if (text.indexOf("(") > 0) {
          text = text.substring(0, text.indexOf("("));
          checkButton.setText(text);
        }
      }
    });
  }

  /**
   * Touches views, so it must run on the UI thread; runNetworkCheck calls it inside runOnUi.
   */
  private void resetViews() {
    boxToHubLight1.setImageResource(DrawableResources.undetect);
    boxToHubLight2.setImageResource(DrawableResources.undetect);
    hubToInternetLight1.setImageResource(DrawableResources.undetect);
    hubToInternetLight2.setImageResource(DrawableResources.undetect);
    internetToServerLight1.setImageResource(DrawableResources.undetect);
    internetToServerLight2.setImageResource(DrawableResources.undetect);
    boxToHubStatus.setVisibility(View.VISIBLE);
    boxToHubLoading.setVisibility(View.GONE);
    boxToHubStatus.setImageResource(DrawableResources.unknown);
    hubToInternetStatus.setVisibility(View.VISIBLE);
    hubToInternetLoading.setVisibility(View.GONE);
    hubToInternetStatus.setImageResource(DrawableResources.unknown);
    internetToServerStatus.setVisibility(View.VISIBLE);
    internetToServerLoading.setVisibility(View.GONE);
    internetToServerStatus.setImageResource(DrawableResources.unknown);
    testResultView.setText("");
  }

  /**
   * Ticks every second. While elapsed is below retryDelay, it shows the remaining seconds on the
   * check button; when the two meet, it grows retryDelay and reruns. Example with retryDelay 6:
   * ticks one to six show (6) down to (1), and the seventh tick reruns and sets retryDelay to 12.
   * From 54 it reaches 60 and stays there.
   */
  private void startCountdown() {
    subscription = Observable.interval(1L, TimeUnit.SECONDS).subscribe(new Action1<Long>() {

      int elapsed = 0;

      @Override
      public void call(Long t) {
        if (elapsed == retryDelay) {
          if (retryDelay < 60) {
            retryDelay += 6;
          }
          // runNetworkCheck goes first; resetButtonText then unsubscribes this same countdown and
          // clears its label.
          runNetworkCheck();
          resetButtonText();
        } else {
          runOnUi(new Runnable() {

            @Override
            public void run() {
              String text = checkButton.getText().toString();
              if (text.indexOf("(") > 0) {
                text = text.substring(0, text.indexOf("("));
              }
              text += "(" + (retryDelay - elapsed) + ")";
              checkButton.setText(text);
            }
          });
          elapsed++;
        }
      }
    });
  }

  /**
   * getActivity returns null when the fragment is detached, and the action is then dropped without
   * running.
   */
  private void runOnUi(Runnable action) {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    try {
      activity.runOnUiThread(action);
    } catch (Throwable t) {
      // ignore
    }
  }

  /**
   * Does nothing for user type 2. Any old dialog with the same tag is removed, and that
   * transaction is committed before a new one shows the fresh dialog. Both commits allow state
   * loss. An IllegalStateException from the fragment manager is ignored, and the check is then not
   * scheduled.
   */
  public static void showNetworkStatus(Activity activity, NetworkChecker checker,
                                       Action1<Boolean> resultCallback) {
    if (AccountManager.getInstance().getUserType() == 2) {
      return;
    }
    try {
      FragmentManager fm = activity.getFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      Fragment prev = fm.findFragmentByTag(FRAGMENT_TAG);
      if (prev != null) {
        ft.remove(prev);
      }
      ft.addToBackStack(null);
      ft.commitAllowingStateLoss();


      ft = fm.beginTransaction();
      final NetworkStatusDialogFragment dialog = NetworkStatusDialogFragment.newInstance(activity,
                                                                                        checker);
      dialog.setResultCallback(resultCallback);
      dialog.show(ft, FRAGMENT_TAG);
      shown = true;

      // The first run starts one second after show, off the UI thread; runNetworkCheck posts its
      // view work back through runOnUi.
      dialog.delayOneSecond().observeOn(Schedulers.io()).subscribe(new Action1<Long>() {

        @Override
        public void call(Long t) {
          dialog.runNetworkCheck();
        }
      });
    } catch (IllegalStateException e) {
      // ignore
    }
  }

  /**
   * Stops the countdown and closes the dialog. The callback still fires with whatever lastResult
   * holds.
   */
  public void cancelCheck() {
    resetButtonText();
    dismissAndRefresh();
  }

  public void setResultCallback(Action1<Boolean> resultCallback) {
    this.resultCallback = resultCallback;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(LayoutIds.network_status_dialog, container, false);
    diagnosticsView = (TextView) rootView.findViewById(ResourceIds.tv_network_diagnostics);

    boxToHubLight1 = (ImageView) rootView.findViewById(ResourceIds.box_to_hub_l1);
    boxToHubLight2 = (ImageView) rootView.findViewById(ResourceIds.box_to_hub_l2);

    hubToInternetLight1 = (ImageView) rootView.findViewById(ResourceIds.hub_to_internet_l1);
    hubToInternetLight2 = (ImageView) rootView.findViewById(ResourceIds.hub_to_internet_l2);

    internetToServerLight1 = (ImageView) rootView.findViewById(ResourceIds.internet_to_server_l1);
    internetToServerLight2 = (ImageView) rootView.findViewById(ResourceIds.internet_to_server_l2);

    boxToHubStatus = (ImageView) rootView.findViewById(ResourceIds.box_to_hub_status);

    hubToInternetStatus = (ImageView) rootView.findViewById(ResourceIds.hub_to_internet_status);

    internetToServerStatus = (ImageView) rootView.findViewById(ResourceIds.internet_to_server_status);

    boxToHubLoading = (VodLoadAnimation) rootView.findViewById(ResourceIds.box_to_hub_loading);

    hubToInternetLoading = (VodLoadAnimation) rootView.findViewById(ResourceIds.hub_to_internet_loading);

    internetToServerLoading = (VodLoadAnimation) rootView.findViewById(ResourceIds.internet_to_server_loading);

    testResultView = (TextView) rootView.findViewById(ResourceIds.test_result);

    checkButton = (BaseButton) rootView.findViewById(ResourceIds.check);
    cancelButton = (BaseButton) rootView.findViewById(ResourceIds.cancel);

    cancelButton.setOnFocusChangeListener(this);
    checkButton.setOnFocusChangeListener(this);

    // A manual check cancels any pending countdown before starting a new run.
    checkButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        resetButtonText();
        runNetworkCheck();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        cancelCheck();
      }
    });

    // With TYPE_NULL the buttons take no text input, so focusing them brings up no soft keyboard.
    checkButton.setInputType(InputType.TYPE_NULL);
    cancelButton.setInputType(InputType.TYPE_NULL);
    TypefaceUtils.applyRegular(diagnosticsView);
    TypefaceUtils.applyLight(testResultView);
    TypefaceUtils.applyMedium(checkButton);
    TypefaceUtils.applyMedium(cancelButton);
    return rootView;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The focused button scales up and the one losing focus scales down.
    if (hasFocus) {
      LiveAnimationUtils.scaleUp(v);
    } else {
      LiveAnimationUtils.scaleDown(v);
    }
  }
}
