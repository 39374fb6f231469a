/*
 * Drives the splash screen through a fixed sequence of steps: storage permission, free storage,
 * network, starting initialization, then ads. The integer state holds the current step, and
 * moveToState runs that step's check. Each check either advances or shows a dialog, whose click
 * callbacks from createObserver skip ahead, re-run the step or open system settings.
 * Initialization runs alongside the ads: when all normal scheduler tasks finish, a silent login
 * starts. runOrDefer joins that login with the end of the ad flow, so the login page opens only
 * after both are done.
 */
package com.cv.media.m.home.splash.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;

import com.cv.media.dao.model.AdMessage;
import com.cv.media.c.interfaces.service.account.AccountCallback;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.common_utils.app.AppInfo;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.permission.PermissionCallback;
import com.cv.media.lib.common_utils.permission.PermissionUtils;
import com.cv.media.lib.common_utils.permission.Permissions;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.task.SituationTask;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.common_utils.utils.storage.StorageUtils;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.tracker.TrackerProvider;
import com.cv.media.m.home.splash.SplashView;
import com.cv.media.m.home.splash.ad.AdLoader;
import com.cv.media.m.home.splash.ad.SplashAdLoader;

import app.analytics.EventTracker;
import app.analytics.LoginEvents;
import app.login.route.meta.EventRoute;
import lib.base.app.core.net.error.ErrorMessages;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 程序进入Splash页面的Presenter
 */
public class BaseSplashPresenter extends BasePresenter<SplashView> implements TaskScheduler.TaskListener {

    private final String logTag = "Splash";
    /**
     * Steps are numbered 1 to 6 in flow order, and advanceState just adds one, so renumbering
     * these changes which check follows which.
     */
    private final int statePermission = 1;
    private final int stateStorage = 2;
    private final int stateNetwork = 3;
    private final int stateInit = 4;
    private final int stateAd = 5;
    private final int stateDone = 6;
    private final AdLoader adLoader = new SplashAdLoader();
    /**
     * Every ad loaded so far, in the same order as the urls sent to showAds; notifyUserSawAd
     * indexes into it.
     */
    final List<AdMessage> ads = new ArrayList<>();
    /**
     * Set by the first runOrDefer caller to the login-page navigation; when non-null, the other
     * side has already finished.
     */
    Runnable pendingAction;
    private int state = statePermission;
    /**
     * Set when a dialog sends the user to system settings and never cleared in this class.
     * Afterwards onResume, not onStart, re-runs the current step, and checkPermission only checks
     * the grant instead of requesting it.
     */
    private boolean settingsOpened = false;

    public BaseSplashPresenter(SplashView view) {
        super(view);
    }

    @EventRoute(event = "event_check_init", sla = LoginEvents.class)
    private void checkInitialization() {
        // Registers before advancing so that onAllNormalTaskFinish can later start the login; the
        // ad step begins at once without waiting for the tasks.
        TaskScheduler.getInstance().addListener(this);
        advanceState();
    }

    @EventRoute(event = "event_check_network", sla = LoginEvents.class)
    private void checkNetWork() {
        NetworkInfo networkInfo = ((ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A missing active network (null) and one that is present but not connected both count as
        // offline.
        if (networkInfo != null && networkInfo.isConnected()) {
            advanceState();
        } else {
            noNetWork();
        }
    }

    @EventRoute(event = "event_check_permission", sla = LoginEvents.class)
    private void checkPermission() {
        // Before any settings visit the permission is requested through the prompt; after one,
        // only the current grant is checked, and the denied dialog appears again if it is still
        // missing.
        if (!settingsOpened) {
            PermissionUtils.with(getView().getActivity())
                    .permission(Permissions.STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissions, boolean quick) {
                            noDirectPermission(permissions, quick);
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean quick) {
                            advanceState();
                        }
                    });
        } else {
            if (PermissionUtils.isGranted(AppContextHolder.getContext(), Permissions.STORAGE)) {
                advanceState();
            } else {
                getView().showPermissionDenied();
            }
        }
    }

    @EventRoute(event = "event_check_storage", sla = LoginEvents.class)
    private void checkStorage() {
        // Free space is compared in megabytes against 500; below that the low-storage dialog is
        // shown and the flow waits for a click.
        if (StorageUtils.getFreeSpaceMb() < 500) {
            storageLessThanLimit();
        } else {
            advanceState();
        }
    }

    private void resumeState() {
        moveToState(state);
    }

    private void advanceState() {
        moveToState(state + 1);
    }

    /**
     * Targets below the current step are ignored, so late callbacks never move the flow backwards,
     * while an equal target re-runs the current check. Example: Ignore on the storage dialog asks
     * for step 3, which from step 2 skips to the network check but from step 5 does nothing.
     */
    private void moveToState(int target) {
        if (target < state) {
            return;
        }
        state = target;
        Logger.verbose(logTag, "moveToState: " + state);
        switch (state) {
            case statePermission:
                checkPermission();
                break;
            case stateStorage:
                checkStorage();
                break;
            case stateNetwork:
                checkNetWork();
                break;
            case stateInit:
                checkInitialization();
                break;
            case stateAd:
                playAD();
                break;
            case stateDone:
                // If the login has not finished yet, navigation is deferred and a loading view
                // shows until the login callback runs it.
                if (!runOrDefer()) {
                    getView().showLoading();
                }
                break;
        }
    }

    @EventRoute(event = "event_no_ad", sla = LoginEvents.class)
    private void noAd() {
        advanceState();
    }

    @EventRoute(event = "event_end", reason = "needStoragePermission", sla = LoginEvents.class)
    private void noDirectPermission(List<String> denied, boolean quick) {
        // When quick is true the denied dialog shows; otherwise the current step re-runs after
        // 1000 ms, which requests the permission again unless settings were opened.
        if (quick) {
            getView().showPermissionDenied();
        } else {
            getHandler().postDelayed(this::resumeState, 1000);
        }
    }

    @EventRoute(event = "event_end", reason = "noNetWork", sla = LoginEvents.class)
    private void noNetWork() {
        getView().showNoNetwork();
    }

    @EventRoute(event = "event_get_ad", sla = LoginEvents.class)
    private void playAD() {
        adLoader.loadAds(new SimpleCallback<List<AdMessage>>() {
            @Override
            public void onSuccess(final List<AdMessage> captionAdapters) {
                // A null or empty result goes straight to the done step.
                if (captionAdapters == null || captionAdapters.isEmpty()) {
                    noAd();
                    return;
                }

                // New ads are appended and urls are built from the whole list, so url i always
                // matches ads.get(i).
                ads.addAll(captionAdapters);

                List<String> urls = new ArrayList<>();
                for (AdMessage advert : ads) {
                    urls.add(advert.getImagePath());
                }

                showAd(urls);
            }

            @Override
            public void onError(final Throwable e) {
                // A load failure shows the error text, then continues as if no ads existed.
                getView().showMessage(ErrorMessages.getMessage(e, getView().getActivity()));
                noAd();
            }
        });
    }

    @EventRoute(event = "event_render_ad", sla = LoginEvents.class)
    private void showAd(List<String> urls) {
        getView().showAds(urls);
    }

    @EventRoute(event = "event_skip_ad", sla = LoginEvents.class)
    private void skipAd() {
        // Honoured only while ads are the current step; a skip arriving before or after that step
        // is dropped.
        if (state == stateAd) {
            moveToState(stateDone);
        }
    }

    @EventRoute(event = "event_end", reason = "storageLessThanLimit", sla = LoginEvents.class)
    private void storageLessThanLimit() {
        getView().showStorageLess();
    }

    @EventRoute(event = "event_login_silent", sla = LoginEvents.class)
    private void toLoginSilently() {
        // Both outcomes go through runOrDefer, so a failed login still counts as finished and
        // still leads to the login page; only success calls onLoginSuccess.
        ARouter.getInstance().navigation(IAccountSerivce.class).login(new AccountCallback() {
            @Override
            public void onSuccess() {
                onLoginSuccess();
                // The view finishes only when this call completes the pair; if the ad flow ends
                // later, stateDone navigates without finishing the view.
                if (runOrDefer()) {
                    getView().finishView();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (runOrDefer()) {
                    getView().finishView();
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onStateChanged(boolean fromStart,
                              PresenterArgs args) {

    }

    @Override
    protected Callback createObserver(final String viewCallbackMethod) {
        // Each case string is a SplashView @ViewCallback method name, letter for letter; any other
        // name gets null.
        switch (viewCallbackMethod) {
            case "notifyClickStorageLessConfirm":
                return new Callback() {
                    @Override
                    public void onCallback(final Object data) {
                        // The flag makes onResume re-run the storage check once the user comes
                        // back from settings.
                        settingsOpened = true;
                        getView().getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                };
            case "notifyClickStorageLessIgnore":
                return new Callback() {
                    @Override
                    public void onCallback(final Object data) {
                        moveToState(stateNetwork);
                    }
                };
            case "notifyClickPermissionFailedConfirm":
                return new Callback() {
                    @Override
                    public void onCallback(final Object data) {
                        settingsOpened = true;
                        PermissionUtils.openSettings(getView().getActivity(), false);
                    }
                };
            case "notifyClickNoNetConfirm":
                return new Callback() {
                    @Override
                    public void onCallback(final Object data) {
                        settingsOpened = true;
                        getView().getActivity().startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                };
            case "notifyClickSkipAd":
                return new Callback() {
                    @Override
                    public void onCallback(final Object data) {
                        skipAd();
                    }
                };
            case "notifyUserSawAd":
                return new Callback<Integer>() {
                    @Override
                    public void onCallback(final Integer index) {
                        // The index must lie within ads, because List.get throws otherwise.
                        AdMessage advert = ads.get(index);
                        TrackerProvider.getTracker(EventTracker.class).reportAdvertExposureClick(advert.getHostId(),
                                EventTracker.AdvertType.Splash,
                                null, null,
                                getView().getClass().getSimpleName(),
                                EventTracker.ExposureAction.Exposure);
                    }
                };
            default:
                return null;
        }

    }

    /**
     * The ad flow and the silent login both call this; whichever arrives second
     * runs the deferred navigation to the login page.
     */
    protected synchronized boolean runOrDefer() {
        // Example: if the ads end first, stateDone gets false and shows loading, then the login
        // callback runs goToLoginPage, gets true and finishes the view. The field is not cleared
        // after it runs, so any later call navigates again.
        if (pendingAction != null) {
            pendingAction.run();
            return true;
        } else {
            pendingAction = this::goToLoginPage;
            return false;
        }
    }

    @Override
    protected boolean handleCustomMessage(final Message message) {
        return false;
    }

    @Override
    public void onViewCreated(final Bundle savedInstanceState,
                              final Bundle data) {
        super.onViewCreated(savedInstanceState, data);
        // The channel label shows the app's version name.
        getView().setChannel(AppInfo.getVersionName());
    }

    protected void goToLoginPage() {
        getView().toLoginPage();
    }

    @Override
    @EventRoute(event = "event_init_done", sla = LoginEvents.class)
    public void onAllNormalTaskFinish() {
        // Unregisters before logging in, so this presenter gets no further scheduler events.
        TaskScheduler.getInstance().removeListener(this);
        toLoginSilently();
    }

    @EventRoute(event = "event_end", reason = "normalTasksFail", sla = LoginEvents.class)
    public void onNormalTasksFail() {
    }

    @Override
    public void onSituationTask(final SituationTask situationTask) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The step re-runs here only after a settings visit, and onStart covers every other case,
        // so one return to the foreground runs the check once.
        if (settingsOpened) {
            moveToState(state);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This also starts the flow on first show: state begins at statePermission, so the call
        // runs checkPermission.
        if (!settingsOpened) {
            moveToState(state);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void onLoginSuccess() {

    }
}
