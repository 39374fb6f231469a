/*
 * Drives an account fragment from MeViewModel's LiveData streams. User-info updates choose a
 * LoginState, and a later login-state event acts on it by opening login or QR-code screens or
 * asking to confirm logout. Other events open bind, recharge, sub-account or profile screens, or
 * start a spin on the settings icon. The refresh stream stops that spin and shows a toast after a
 * successful refresh. PersonalViewModel is fetched in loadData, is reset on each user-info update
 * and receives the login flag.
 */
package com.cv.media.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

import com.alibaba.android.arouter.launcher.ARouter;
import lib.core.app.base.net.model.Status;
import app.analytics.HotTrackerEvents;
import app.animation.AnimationHelper;
import app.toast.ToastUtils;
import com.cv.media.c.account.LoginType;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.c.account.login.LoginState;
import com.cv.media.account.login.Resource;
import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.viewmodel.MeViewModel;
import com.cv.media.c.account.viewmodel.PersonalViewModel;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.ui.dialog.DialogBuilder;
import com.cv.media.lib.tracker.Tracker;
import com.cv.media.account.BR;
import com.cv.media.account.R;
import com.cv.media.account.activity.BindActivity;
import com.cv.media.account.activity.LoginActivity;
import com.cv.media.account.activity.QRCodeActivity;
import com.cv.media.account.activity.RechargeActivity;
import com.cv.media.account.activity.SubAccountActivity;
import com.cv.media.m.account.databinding.MeBinding;

public class MeFragment extends MeBaseFragment<MeViewModel, MeBinding> {

    /**
     * Injected provider that loadData calls get on to obtain PersonalViewModel.
     */
    @Inject
    ViewModelProvider viewModelFactory;
    @Inject
    HighlightContent userInfo;
    private PersonalViewModel personalViewModel;
    /**
     * Starts true. showLoading sets it false when it starts the spin, and onResourceChanged sets
     * it back after its toast, so one toast is shown per refresh that was started.
     */
    private boolean isRefreshing = true;
    /**
     * Null until updateLoginState assigns it. A switch on a null enum throws NullPointerException,
     * so user info must arrive before a login-state event.
     */
    private LoginState loginState;


    private void onLoginStateChanged(UserInfo userInfo) {
        updateLoginState(userInfo);
    }

    /**
     * ACCOUNT_LOGIN and DID_BIND_ACCOUNT both open LoginActivity; any value not listed does
     * nothing.
     */
    private void handleLoginState() {
        switch (loginState) {
            case ACCOUNT_LOGIN:
                startActivity(new Intent(requireActivity(), LoginActivity.class));
                break;
            case DID_LOGIN_MOBILE:
                startActivity(new Intent(requireActivity(), QRCodeActivity.class));
                break;
            case DID_BIND_ACCOUNT:
                startActivity(new Intent(requireActivity(), LoginActivity.class));
                break;
            case ACCOUNT_LOGOUT:
                showLogoutDialog();
                break;
        }
    }

    /**
     * A true value only updates PersonalViewModel; false also sends the user to LoginActivity.
     */
    private void onLoginChanged(boolean isLoggedIn) {
        personalViewModel.getLoggedInLive().setValue(isLoggedIn);
        if (!isLoggedIn) {
            startActivity(new Intent(requireContext(), LoginActivity.class));
        }
    }

    /**
     * Clears the spin on every update. A failure leaves isRefreshing false, so a later success
     * still shows the toast.
     */
    private void onResourceChanged(Resource res) {
        ((MeBinding) binding).settingsIcon.clearAnimation();
        if (!isRefreshing && res.status == Status.SUCCESS) {
            ToastUtils.showText(requireContext(), getString(R.string.account_refresh_complete));
            isRefreshing = true;
        }
    }

    /**
     * Reports a logout result of true with an empty message right after requesting logout, without
     * waiting for the outcome.
     */
    private void onLogoutClicked(View view) {
        ((MeViewModel) viewModel).logout();
        Tracker.getEvents(HotTrackerEvents.class).reportLogoutResult(true, "");
    }

    /**
     * Sets an empty arguments Bundle so getArguments is non-null.
     */
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Later checks overwrite earlier ones, so logout beats the QR code, which beats the login
     * button; for example, a user info with both the login and logout buttons allowed ends in
     * ACCOUNT_LOGOUT. With no user info but a logged-in or DID_LOGIN session, or with user info
     * that allows none of the three, loginState keeps its previous value.
     */
    private void updateLoginState(UserInfo userInfo) {
        personalViewModel.resetState();
        if (userInfo != null || AccountManager.getInstance().isLoggedIn() || AccountManager.getInstance().getLoginType() == LoginType.DID_LOGIN) {
            if (userInfo != null) {
                if (userInfo.canShowLoginBtn()) {
                    // DID_BIND_ACCOUNT applies only to a DID_LOGIN session when isFlavorFlagB is
                    // false.
                    if (!AccountManager.getInstance().isFlavorFlagB() && AccountManager.getInstance().getLoginType() == LoginType.DID_LOGIN) {
                        loginState = LoginState.DID_BIND_ACCOUNT;
                    } else {
                        loginState = LoginState.ACCOUNT_LOGIN;
                    }
                }
                if (userInfo.canShowQRCode()) {
                    loginState = LoginState.DID_LOGIN_MOBILE;
                }
                if (userInfo.canShowLogoutBtn()) {
                    loginState = LoginState.ACCOUNT_LOGOUT;
                }
            }
        } else {
            loginState = LoginState.ACCOUNT_LOGIN;
        }
    }

    private void showLogoutDialog() {
        int accountHint;
        // A card-login session without flavor flag B gets the card-specific hint.
        if (AccountManager.getInstance().getLoginType() == LoginType.CARD_LOGIN && !AccountManager.getInstance().isFlavorFlagB()) {
            accountHint = R.string.account_exit_dialog_exit_acct_card_hint;
        } else {
            accountHint = R.string.account_logout_hint;
        }
        DialogBuilder.create(requireContext())
                .setTitle(R.string.account_dialog_common_notice)
                .setMessage(accountHint)
                .setPositiveButton(R.string.account_logout, this::onLogoutClicked)
                .setNegativeButton(R.string.account_cancel, null)
                .show();
    }

    private void openBindActivity() {
        startActivity(new Intent(requireContext(), BindActivity.class));
    }

    private void openRecharge() {
        startActivity(new Intent(requireContext(), RechargeActivity.class));
    }

    private void openSubAccount() {
        startActivity(new Intent(requireContext(), SubAccountActivity.class).putExtra("switch_sub", true));
    }

    /**
     * While the icon is already spinning, a new loading event neither restarts the animation nor
     * changes isRefreshing.
     */
    @Override
    protected void showLoading() {
        if (AnimationHelper.isAnimating(((MeBinding) binding).settingsIcon)) {
            return;
        }
        AnimationHelper.startAnimation(requireActivity(), ((MeBinding) binding).settingsIcon, R.drawable.loading_rotate);
        isRefreshing = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_fragment_me;
    }

    /**
     * Routes through ARouter with an id extra of 0.
     */
    public void openProfile() {
        ARouter.getInstance().build("/profile/p_profile")
                .withLong("id", 0L)
                .navigation(requireActivity());
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    /**
     * personalViewModel is fetched before any observer is attached because the user-info and
     * login-status handlers use it. The profile service is set from ARouter before the observers
     * too. The highlight value is pushed only after every observer is registered, and all
     * observers use this fragment as their lifecycle owner.
     */
    @Override
    protected void loadData() {
        personalViewModel = viewModelFactory.get(PersonalViewModel.class);
        ((MeViewModel) viewModel).setProfileService(ARouter.getInstance().navigation(IProfileService.class));
        ((MeViewModel) viewModel).getUserInfoLive().observe(this, this::onLoginStateChanged);
        ((MeViewModel) viewModel).getLoginStatusLive().observe(this, this::onLoginChanged);
        ((MeViewModel) viewModel).getRefreshLive().observe(this, this::onResourceChanged);
        ((MeViewModel) viewModel).getLoginStateLive().observe(this, v -> handleLoginState());
        ((MeViewModel) viewModel).getProfileLive().observe(this, v -> openBindActivity());
        ((MeViewModel) viewModel).getRechargeLive().observe(this, v -> openRecharge());
        ((MeViewModel) viewModel).getSubAccountLive().observe(this, v -> openSubAccount());
        ((MeViewModel) viewModel).getLoadingLive().observe(this, v -> showLoading());
        ((MeViewModel) viewModel).getProfileOpenLive().observe(this, v -> openProfile());
        ((MeViewModel) viewModel).getHighlightLive().setValue(userInfo);
    }
}
