/*
 * Runs the account login and recharge flow as a full-screen dialog whose pages are child fragments
 * swapped in and out of the rly_parents container. The static show call replaces any earlier
 * dialog with a new one and stores the EpgNavigator and a recharge type. onCreateView then picks
 * the first page from the adult-expiry flag and that type. Each page's callback either removes its
 * own fragment and opens the next page, or dismisses the dialog and reports to the EpgNavigator
 * (switch, login success, remind later or exit). How the Back key behaves depends on the
 * cancelable flag, which is set from the expiry check.
 */
package com.mm.droid.livetv.login.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.account.AccountFragmentListener;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.load.LiveLoader;
import com.mm.droid.livetv.login.fragment.AdultExpiredRemindFragment;
import com.mm.droid.livetv.login.fragment.LoginFinishFragment;
import com.mm.droid.livetv.login.fragment.LoginFragment;
import com.mm.droid.livetv.login.fragment.RechargeFragment;
import com.mm.droid.livetv.login.fragment.RechargeMiniFragment;
import com.mm.droid.livetv.login.fragment.RechargeRemindFragment;
import com.mm.droid.livetv.login.fragment.RechargeSuccessminiFragment;
import com.mm.droid.livetv.login.fragment.RegisterEmailFragment;
import com.mm.droid.livetv.login.fragment.ResetPasswordFragment;
import com.mm.droid.livetv.osd.EpgNavigator;
import com.mm.droid.livetv.popup.ActionListener;
import com.mm.droid.livetv.view.ExitDialog;
import app.core.DateUtils;
import logging.Logger;

public class RechargeDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Holds the most recently created dialog; createInstance replaces it, and dismissRecharge uses
     * it to close the dialog from code that holds no reference to it. Nothing here clears it on
     * dismiss.
     */
    private static RechargeDialogFragment instance;
    /**
     * Chooses the first page in showInitialPage: 11 is the reminder, 8 is email registration or
     * mini recharge by login type, 9 is login and 10 is mini recharge. The default -1 matches none
     * of these, so only the adult-expired page could show. It also decides where cancelling email
     * registration leads.
     */
    private int rechargeType = -1;
    private RelativeLayout parentLayout;

    /**
     * Exit confirmation shown on Back while the dialog is not cancelable; it is created on first
     * use and then reused.
     */
    private ExitDialog helpDialog;
    /**
     * Pages go through the child manager, so they live and die with this dialog rather than with
     * the activity.
     */
    private FragmentManager fragmentManager() {
        return getChildFragmentManager();
    }

    private View rootView;
    /**
     * Receives the outcomes of the flow; it may be null, and most callbacks check for that before
     * calling it.
     */
    private EpgNavigator osdListener;


    /**
     * Closes the current dialog only when it exists and is showing; otherwise nothing happens.
     */
    public static void dismissRecharge() {
        if (instance != null) {
            if (instance.getDialog() != null) {
                if (instance.getDialog().isShowing()) {
                    instance.dismiss();
                }
            }
        }
    }

    /**
     * Dismisses a still-showing previous dialog before replacing the static reference, so repeated
     * show calls leave at most one of these dialogs on screen.
     */
    private static RechargeDialogFragment createInstance() {
        if (instance != null) {
            if (instance.getDialog() != null) {
                if (instance.getDialog().isShowing()) {
                    instance.dismiss();
                }
            }
        }
        instance = new RechargeDialogFragment();
        return instance;
    }

    /**
     * Runs once from onCreateView, after the container is bound. Expired accounts get a cancelable
     * dialog, which makes Back exit straight away in onKey. Active accounts get a non-cancelable
     * one, which makes Back ask for confirmation first. The adult-expired page takes priority over
     * every rechargeType.
     */
    private void showInitialPage() {
        AccountManager.getInstance().getExpireTs();
        if (needsRecharge()) {
            setCancelable(true);
        } else {
            setCancelable(false);
        }
        if (FeatureFlags.getInstance().isAdultExpired()) {
            showAdultExpiredRemind();
        } else {
            if (rechargeType == 11) {
                showRechargeRemind();
            } else if (rechargeType == 8) {
                showRechargeOrMini();
            } else if (rechargeType == 9) {
                showLogin(true);
            } else if (rechargeType == 10) {
                showRechargeMini();
            }
        }
    }


    private void bindViews() {
        parentLayout = rootView.findViewById(ResourceIds.rly_parents);
    }



    /**
     * Treats any failure of the expiry check as expired, so an error leaves the dialog cancelable.
     */
    private boolean needsRecharge() {
        try {
            return LiveLoader.getInstance().isExpired();
        } catch (Exception e) {
            Logger.d(e);
            return true;
        }
    }

    /**
     * A freshly created DialogFragment has no dialog until it is added, so the usual route is the
     * show call that adds it under the tag recharge. The listener and type are set before that so
     * onCreateView sees them.
     */
    public static void show(FragmentManager fm, int rechargType, EpgNavigator osdListener) {
        RechargeDialogFragment f = createInstance();
        f.osdListener = osdListener;
        f.rechargeType = rechargType;
        Dialog dialog = f.getDialog();
        if (dialog != null  && !dialog.isShowing()) {
            dialog.show();
        } else {
            if (dialog == null) {
                f.show(fm, "recharge");
            }
        }
    }

    /**
     * Login types 0 and 2 start at email registration, with no earlier page to remove; every other
     * type goes to the mini recharge page.
     */
    private void showRechargeOrMini() {
        if (AccountManager.getInstance().getLoginType() == 0 ||
                AccountManager.getInstance().getLoginType() == 2) {
            showRegisterEmailFromStart();
        } else {
            //show recharge Mini
            showRechargeMini();
        }
    }

    /**
     * Turns the account's expiry, its limit expiry and the server time into a page type for
     * RechargeRemindFragment, or closes the dialog when no reminder applies.
     */
    private void showRechargeRemind() {
        // Reminder window in milliseconds, read from the account config key expire_show_ms, with
        // LiveConfig.retentionDuration as the fallback.
        long retentionInterval = AccountManager.getInstance().getCfgLong("expire_show_ms",
                LiveConfig.retentionDuration);

        long expireTs = AccountManager.getInstance().getExpireTs();
        long limitExpireTs = AccountManager.getInstance().getLimitExpireTs();
        long currentTs = ServerClock.getInstance().now();

        String content = "";
        // page type handed to RechargeRemindFragment; -1 means no reminder is shown
        int rechargePageType = 1;

        long remainingMilSeconds = expireTs - currentTs;
        if (remainingMilSeconds <= retentionInterval && (expireTs <= currentTs || remainingMilSeconds > retentionInterval)) {
            if (expireTs > currentTs && remainingMilSeconds <= retentionInterval) {
                int remainingHours = DateUtils.hoursBetween(currentTs, expireTs);
                content = (remainingHours <= 1)
                        ? remainingHours + " " + getString(com.mm.droid.livetv.ResourceIds2.hour)
                        : remainingHours + " " + getString(com.mm.droid.livetv.ResourceIds2.hours);
            } else {
                // An account that has expired but is still before the limit expiry, on a trial,
                // gets page 2. For example, expire 1000, limit 5000 and now 3000 give 2; any other
                // case here, such as now 6000, gives 4.
                if (currentTs >= expireTs && currentTs < limitExpireTs && AccountManager.getInstance().isTrial()) {
                    rechargePageType = 2;
                } else
                    rechargePageType = 4;
            }

        } else {
            // In this branch only login type 1 gets a reminder (page 5); any other type ends the
            // flow.
            if (AccountManager.getInstance().getLoginType() == 1) {
                rechargePageType = 5;
            } else {
                rechargePageType = -1;
            }

        }

        // No reminder applies, so the dialog closes and the navigator is told to switch.
        if (rechargePageType == -1) {
            dismiss();
            if (osdListener != null) {
                osdListener.onSwitch();
            }
            return;
        }

        RechargeRemindFragment.show(fragmentManager(), ResourceIds.rly_parents, rechargePageType, content,
                new RechargeRemindFragment.RechargeRemindListener() {
                    @Override
                    public void onRechargeNow(RechargeRemindFragment rechargeRemindFragment1) {
                        // The reminder stays hidden under the recharge page, so Back from recharge
                        // can reveal it again.
                        showRecharge(rechargeRemindFragment1);
                    }

                    @Override
                    public void onRechargeLater(RechargeRemindFragment rechargeRemindFragment1) {
                        osdListener.onRemindLater();
                        dismiss();
                    }

                    @Override
                    public void onHowToRecharge(Fragment howToRechargeFragment) {
                        // The reminder is removed, not hidden, before the login page opens in its
                        // normal (not first) mode.
                        fragmentManager().beginTransaction()
                                .remove(howToRechargeFragment).commit();
                        showLogin(false);
                    }
                });
    }


    /**
     * Shown instead of any other first page when the adult feature has expired; its exit choice is
     * forwarded to the navigator.
     */
    private void showAdultExpiredRemind() {
        AdultExpiredRemindFragment.show(fragmentManager(), ResourceIds.rly_parents,false,
                        new AdultExpiredRemindFragment.ExpiredListener() {
                            @Override
                            public void onExit() {
                                if (osdListener != null) {
                                    osdListener.onExit();
                                }
                            }

                            @Override
                            public void onLogin() {
                            }
                        });
    }

    /**
     * eventType says what just finished: 0 after recharging, 3 after email registration and 6
     * after a password reset. The remind-done callback closes the whole flow, while the
     * register-done callback removes this page and opens the recharge reminder.
     */
    private void showLoginFinish(int eventType) {
        LoginFinishFragment.show(fragmentManager(),ResourceIds.rly_parents, eventType,
                new LoginFinishFragment.ResultListener() {
                    @Override
                    public void onRemindDone(Fragment loginFinishFragment) {
                        if (osdListener != null) {
                            osdListener.onSwitch();
                        }
                        dismiss();
                    }

                    @Override
                    public void onRegisterDone(Fragment loginFinishFragment) {
                        fragmentManager().beginTransaction().remove(loginFinishFragment).commit();
                        showRechargeRemind();
                    }
                });
    }

    /**
     * goFirst is passed straight to LoginFragment; it is true only for the type 9 start and for
     * Back from email registration within type 9.
     */
    private void showLogin(boolean goFirst) {
        LoginFragment.show(fragmentManager(), ResourceIds.rly_parents, goFirst,
                "", new LoginFragment.LoginCallback() {
                    @Override
                    public void onBack(Fragment loginFragment) {
                        dismiss();
                    }

                    @Override
                    public void onForgetPassword(Fragment loginFragemnt, String usrname) {
                        showResetPassword(loginFragemnt, usrname);
                    }

                    @Override
                    public void onLoginFinished(Fragment loginFragment) {
                        // Login ends the flow: the dialog closes, the navigator is told, and the
                        // account manager schedules its expiry check. The outer class is named
                        // because this code runs inside the anonymous callback.
                        RechargeDialogFragment.this.dismiss();
                        if (osdListener != null) {
                            osdListener.onLoginSuccess();
                        }
                        AccountManager.getInstance().scheduleExpireCheck();
                    }

                    @Override
                    public void onRegister(Fragment loginFragment) {
                        showRegisterEmail(loginFragment);
                    }
                });
    }

    /**
     * Final page of the mini recharge path; when it signals ready it removes itself, closes the
     * dialog and tells the navigator to switch.
     */
    private void showRechargeSuccess() {
        RechargeSuccessminiFragment.show(fragmentManager(), ResourceIds.rly_parents, new AccountFragmentListener() {
            @Override
            public void onFragmentReady(Fragment fragment) {
                fragmentManager().beginTransaction().remove(fragment).commit();
                dismiss();
                if (osdListener != null) {
                    osdListener.onSwitch();
                }
            }
        });
    }

    /**
     * previous is hidden before the recharge page is added. Closing recharge then shows previous
     * again and removes the recharge page.
     */
    private void showRecharge(Fragment previous) {
        fragmentManager().beginTransaction().hide(previous).commit();
        RechargeFragment.show(fragmentManager(), ResourceIds.rly_parents, new RechargeFragment.RechargeCallback() {
            @Override
            public void onBack(Fragment addedFragment) {
                fragmentManager().beginTransaction()
                        .show(previous)
                        .remove(addedFragment).commit();
            }

            @Override
            public void onRecharged(RechargeFragment rechargeFragment) {
                // A completed recharge drops both the hidden page and the recharge page before the
                // finish page opens with event 0.
                fragmentManager().beginTransaction().remove(previous).remove(rechargeFragment).commit();
                showLoginFinish(0);
            }

            @Override
            public void onLogin(Fragment addedFragment) {
                // Switching to login also discards the hidden page, so it cannot reappear.
                fragmentManager().beginTransaction().remove(previous).remove(addedFragment).commit();
                showLogin(false);
            }

        });
    }


    /**
     * Its reset callback replaces it with the recharge success page.
     */
    private void showRechargeMini() {
        RechargeMiniFragment.show(fragmentManager(), ResourceIds.rly_parents, new RechargeMiniFragment.RechargeMiniListener() {
            @Override
            public void onReset(RechargeMiniFragment rechargeMiniFragment) {
                fragmentManager().beginTransaction().remove(rechargeMiniFragment).commit();
                showRechargeSuccess();
            }
        });
    }

    /**
     * loginFragment is null when registration is the first page (type 8 with login type 0 or 2),
     * so there is nothing to remove. The 1 is passed to RegisterEmailFragment as is.
     */
    private void showRegisterEmail(Fragment loginFragment) {
        if (loginFragment != null) {
            fragmentManager().beginTransaction().remove(loginFragment).commit();
        }
        RegisterEmailFragment.show(fragmentManager(), ResourceIds.rly_parents, 1, new RegisterEmailFragment.EmailStepListener() {
            @Override
            public void onNext(RegisterEmailFragment fragment) {
                fragmentManager().beginTransaction().remove(fragment).commit();
                showLoginFinish(3);
            }

            @Override
            public void onBack(RegisterEmailFragment fragment) {
                // Cancelling returns to login when the flow reached login (type 9 or 11). From
                // type 8 it closes the dialog, and for other types it does nothing.
                if (rechargeType == 9 || rechargeType == 11) {
                    fragmentManager().beginTransaction().remove(fragment).commit();
                    // goFirst is true only for type 9, matching the first login page that type
                    // opened with.
                    showLogin(rechargeType == 9);
                } else if (rechargeType == 8) {
                    dismiss();
                }
            }
        });
    }


    private void showRegisterEmailFromStart() {
        showRegisterEmail(null);
    }


    /**
     * fm is the same child manager that fragmentManager() returns, captured once for the
     * callbacks. A successful reset opens the finish page with event 6, and cancelling goes back
     * to login in normal mode.
     */
    private void showResetPassword(Fragment fromFragment, String usrname) {
        FragmentManager fm = fragmentManager();
        if (fromFragment != null) {
            fm.beginTransaction().remove(fromFragment).commit();
        }
        ResetPasswordFragment.show(fragmentManager(), ResourceIds.rly_parents, usrname, new ResetPasswordFragment.ResetPasswordListener() {
            @Override
            public void onResetSuccess(ResetPasswordFragment resetPassFragment) {
                fm.beginTransaction().remove(resetPassFragment).commit();
                showLoginFinish(6);
            }

            @Override
            public void onCancel(Fragment fragment) {
                fm.beginTransaction().remove(fragment).commit();
                showLogin(false);

            }
        });
    }

    /*
#################################################
@Description
# KeyListener
#################################################
*/
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is acted on only at key release; the press and any other action are consumed, so
        // each press triggers once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            // Non-cancelable means the account is not expired (see showInitialPage), so leaving
            // needs confirmation; an expired account exits at once.
            if (!isCancelable()) {
                if (helpDialog == null) {
                    helpDialog = new ExitDialog(getActivity());
                    helpDialog.setListener(new ActionListener() {
                        @Override
                        public void onAction() {
                            if (osdListener != null) {
                                osdListener.onExit();
                            }
                        }
                    });
                }
                helpDialog.show();
            } else {
                osdListener.onExit();
            }
            // Consuming Back stops the dialog's own cancel handling; other keys return false and
            // pass through.
            return true;
        }
        return false;
    }

    /**
     * Any pause of the host closes the dialog; the next show creates a new instance and starts
     * again from the first page.
     */
    @Override
    public void onPause() {
        dismiss();
        super.onPause();
    }

    /**
     * The window is made transparent, full-screen and centred, so the layout's own background and
     * sizing decide what is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists here, so the key listener can be attached. The container must
        // be bound before showInitialPage adds the first child page into it.
        rootView = inflater.inflate(LayoutIds.recharge_dialog_fragment, container, false);
        getDialog().setOnKeyListener(this);
        bindViews();
        showInitialPage();
        return rootView;
    }


}
