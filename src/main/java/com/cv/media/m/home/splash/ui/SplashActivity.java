/*
 * Serves as the splash screen view for an MVP presenter. The presenter registers callbacks through
 * the notifyClick methods, and the activity calls them when the user answers a dialog or the ad
 * ends. configUI binds the layout and wires AdView so that a skip click and the end of the
 * countdown both reach the same skip callback. Each visible ad page is posted to the presenter.
 * Every notice dialog is held in a field while showing, so repeated requests are ignored until it
 * is answered.
 */
package com.cv.media.m.home.splash.ui;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.ui.dialog.ExitDialog;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.MVPBaseActivity;
import com.cv.media.home.R;
import com.cv.media.m.home.binding.SplashBinding;
import com.cv.media.m.home.splash.SplashView;
import com.cv.media.m.home.splash.SplashViewHelper;

import com.cv.media.account.activity.FinishOnArrivalCallback;

import java.util.List;

@Route(path = "/home/splash")
public class SplashActivity extends MVPBaseActivity implements SplashView {

    /**
     * Set in configUI; methods that touch the views depend on it having run.
     */
    SplashBinding binding;

    BaseAlertDialog noNetDialog;
    Callback<Object> noNetConfirmCallback;

    BaseAlertDialog storageDialog;
    Callback storageLessConfirmCallback;
    Callback storageLessIgnoreCallback;

    BaseAlertDialog permissionDialog;
    Callback permissionFailedCallback;

    Callback<Object> skipAdCallback;

    @Override
    public void showAds(List<String> imagePaths) {
        // Each image stays 5 seconds, so n images give a 5n-second countdown.
        binding.ad.start(imagePaths, 5);
    }

    @Override
    public void showPermissionDenied() {
        // A dialog already showing blocks duplicates. Both button handlers clear the field, so a
        // later request can show a new dialog.
        if (permissionDialog != null) {
            return;
        }
        permissionDialog =
                new BaseAlertDialog(
                        this,
                        getString(R.string.home_dialog_common_notice),
                        getString(R.string.home_permission_hint),
                        getString(R.string.home_ok),
                        null,
                        new BaseAlertDialog.ButtonListener() {
                            @Override
                            public void onCancel() {
                                permissionDialog = null;
                            }

                            @Override
                            public void onConfirm() {
                                permissionDialog = null;
                                // Relies on notifyClickPermissionFailedConfirm having stored a
                                // callback first.
                                permissionFailedCallback.call(null);
                            }
                        });
        // Non-cancelable, so the user can leave only through the button.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_v_splash;
    }

    @Override
    public void showExitDialog() {
        new ExitDialog(this, new BaseAlertDialog.ButtonListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Only confirming calls exitApp; cancel just closes the dialog.
                exitApp();
            }
        }).show();

    }

    @Override
    public void configUI(View view) {
        binding = SplashBinding.bind(view);
        binding.ad.setOnClickSkip(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skip click and the countdown's end both reach skipAdCallback, so the presenter
                // handles them the same way. notifyClickSkipAd must have been called before either
                // happens.
                skipAdCallback.call(null);
            }
        });
        binding.ad.setCallBack(new Callback<Object>() {
            @Override
            public void call(Object args) {
                skipAdCallback.call(null);
            }
        });
        binding.ad.setCbPageVisible(new Callback<Integer>() {
            @Override
            public void call(Integer param) {
                // Forwards the page index to the presenter under the message name
                // "notifyUserSawAd".
                postToPresenter("notifyUserSawAd", param);
            }
        });
    }

    @Override
    public void showNoNetwork() {
        // Same duplicate guard as the permission dialog; the field is cleared in both handlers
        // below.
        if (noNetDialog != null) {
            return;
        }
        noNetDialog =
                new BaseAlertDialog(
                        this,
                        getString(R.string.home_dialog_common_notice),
                        getString(R.string.home_no_network_hint),
                        getString(R.string.home_ok),
                        null,
                        new BaseAlertDialog.ButtonListener() {
                            @Override
                            public void onCancel() {
                                noNetDialog = null;
                            }

                            @Override
                            public void onConfirm() {
                                noNetDialog = null;
                                // Relies on notifyClickNoNetConfirm having stored a callback
                                // first.
                                noNetConfirmCallback.call(null);
                            }
                        });
        noNetDialog.setCancelable(false);
        noNetDialog.show();
    }

    @Override
    public void notifyClickNoNetConfirm(Callback<Object> callback) {
        this.noNetConfirmCallback = callback;
    }

    @Override
    public void notifyClickPermissionFailedConfirm(Callback<Object> callback) {
        this.permissionFailedCallback = callback;
    }

    @Override
    public void notifyClickSkipAd(Callback<Object> callback) {
        this.skipAdCallback = callback;
    }

    @Override
    public void notifyClickStorageLessConfirm(Callback<Object> callback) {
        this.storageLessConfirmCallback = callback;
    }

    @Override
    public void notifyClickStorageLessIgnore(Callback<Object> callback) {
        this.storageLessIgnoreCallback = callback;
    }

    @Override
    public void toLoginPage() {
        // Opens the setup route with no transition animation (0, 0) and passes a
        // FinishOnArrivalCallback built on this activity.
        ARouter.getInstance().build("/account/p_setup").withTransition(0, 0).navigation(this, new FinishOnArrivalCallback(this));
    }

    @Override
    public void setChannel(String channelName) {
        // Shows the version label, a space, then the channel name.
        binding.version.setText(getString(R.string.home_splash_version) + " " +channelName);
    }

    @Override
    public void showStorageLess() {
        if (storageDialog != null) {
            return;
        }

        // Unlike the other notices, this dialog has two buttons: agree goes to the confirm
        // callback and refuse to the ignore callback. setCancelable is not called here.
        storageDialog =
                new BaseAlertDialog(
                        this,
                        getString(R.string.home_dialog_common_notice),
                        getString(R.string.home_no_enough_storage),
                        getString(R.string.home_confirm_dialog_agree),
                        getString(R.string.home_confirm_dialog_refuse),
                        new BaseAlertDialog.ButtonListener() {
                            @Override
                            public void onCancel() {
                                storageDialog = null;
                                storageLessIgnoreCallback.call(null);
                            }

                            @Override
                            public void onConfirm() {
                                storageDialog = null;
                                storageLessConfirmCallback.call(null);
                            }
                        });
        storageDialog.show();
    }

    @Override
    public void notifyUserSawAd(Callback callback) {
        // Hands this view and the callback to SplashViewHelper.notifyView.
        SplashViewHelper.notifyView(this, callback);
    }
}
