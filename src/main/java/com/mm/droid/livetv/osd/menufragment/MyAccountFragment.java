/*
 * Shows the account screen of an on-screen menu: a status label, a masked or plain email, the
 * expiry date, and two buttons whose labels and actions depend on the login type from
 * AccountManager. refreshAccountInfo rebuilds the screen on init, each time the fragment is shown,
 * and after the recharge dialog reports a switch or a login through accountListener.
 * Remote-control keys arrive through onKeyEvent, which moves focus among the buttons and the
 * banner. It also captures the menu's MenuKeyListener for the click handlers to use later.
 * getInstance hands out a single static instance, and onDestroy drops it. Showing and hiding the
 * fragment also time the banner display for AdStatsReporter when banners are enabled.
 */
package com.mm.droid.livetv.osd.menufragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.live.LiveNewActivity;
import com.mm.droid.livetv.load.LiveLoadActivity;
import com.mm.droid.livetv.login.dialogfragment.RechargeDialogFragment;
import com.mm.droid.livetv.osd.EpgNavigator;
import com.mm.droid.livetv.osd.overlay.OsdPresenter;
import com.mm.droid.livetv.util.AdStatsReporter;
import com.mm.droid.livetv.view.BaseButton;
import com.youth.banner.Banner;

import app.core.TypefaceUtils;

public class MyAccountFragment extends MenuBaseFragment {
    /**
     * Created lazily by getInstance and cleared in onDestroy, so the next getInstance after
     * destruction builds a fresh fragment.
     */
    private static MyAccountFragment instance;
    /**
     * Replaced on every getInstance call, even when the cached instance is returned.
     */
    private static OsdPresenter presenter;
    private TextView userIdText;
    private TextView statusText;
    private TextView expiryDateText;
    private TextView expiryText;
    private BaseButton rechargeButton;
    private BaseButton logoutButton;
    /**
     * Built once in initViews, and the null check keeps it across view recreation. It is passed to
     * each RechargeDialogFragment so the dialog can trigger a refresh or the exit broadcast.
     */
    private EpgNavigator accountListener;
    private LinearLayout bannerLayout;
    private Banner banner;
    /**
     * Filled from the first non-null listener that onKeyEvent receives; the click handlers skip
     * their onDismiss and onRightKey calls while it is null.
     */
    private MenuBaseFragment.MenuKeyListener focusCallback = null;
    /**
     * Cleared on init; when it is set, hiding the fragment also stops banner autoplay.
     */
    private boolean needsRefresh = false;
    private int sessionType = 0;
    private int sessionSource = 0;
    /**
     * Holds the server-clock start time after recordSessionStart, and is overwritten with the
     * elapsed milliseconds when the fragment is hidden with banners enabled.
     */
    private long sessionStartTime = 0;
    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceIds.myaccount_banner) {
                MyAccountFragment.this.onBannerClick();
            }
        }
    };
    /**
     * Index of the banner page last selected, kept current by the page-change listener registered
     * in bindListeners.
     */
    private int bannerPage = 0;

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_myaccount;
    }

    /**
     * Starts a banner display session with type 1 and source 0, stamped with server time so the
     * elapsed figure computed on hide uses the same clock.
     */
    private void recordSessionStart() {

        sessionType = 1;
        sessionSource = 0;
        sessionStartTime = ServerClock.getInstance().currentTime();

    }

    private void clearNeedsRefresh() {

        needsRefresh = false;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        refreshAccountInfo();
        clearNeedsRefresh();
    }

    @Override
    protected void bindListeners() {
        // The shared click listener checks the banner's id, so only clicks on the banner reach
        // onBannerClick.
        banner.setOnClickListener(bannerClickListener);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                bannerPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initViews(View view) {

        userIdText = view.findViewById(ResourceIds.tv_account_userid);
        statusText = view.findViewById(ResourceIds.tv_account_status);
        expiryDateText = view.findViewById(ResourceIds.tv_account_expirydate);
        expiryText = view.findViewById(ResourceIds.tv_account_expiry);
        rechargeButton = view.findViewById(ResourceIds.btn_account_recharge);
        logoutButton = view.findViewById(ResourceIds.btn_account_logout);
        bannerLayout = view.findViewById(ResourceIds.layout_account_banner);
        banner = view.findViewById(ResourceIds.myaccount_banner);

        TypefaceUtils.applyBold(statusText);
        TypefaceUtils.applyLight(expiryDateText);
        TypefaceUtils.applyLight(expiryText);
        TypefaceUtils.applyRegular(userIdText);
        TypefaceUtils.applyMedium(rechargeButton);
        TypefaceUtils.applyMedium(logoutButton);

        // Sets the button labels once the views exist; refreshAccountInfo repeats this later
        // because a recharge or login can change the login type.
        updateButtons();

        // Only the first initViews call creates the listener, so dialogs already holding it keep
        // working after the view is rebuilt.
        if (accountListener == null) {
            accountListener = new EpgNavigator() {

                @Override
                public void onSwitch() {
                    refreshAccountInfo();
                }

                @Override
                public void onLoginSuccess() {
                    refreshAccountInfo();
                }

                @Override
                public void onExit() {
                    sendExitBroadcast();
                }

                @Override
                public void onRemindLater() {

                }
            };
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        recordSessionStart();
    }

    @Override
    public boolean onKeyEvent(View view, int i, KeyEvent keyEvent, MenuKeyListener menuKeyListener) {

        if (focusCallback == null) {
            focusCallback = menuKeyListener;
        }
        if (i == 20) {// Down key

            // Down on the logout button is consumed and focus is re-requested on it, so focus does
            // not leave the bottom button; down on the banner is swallowed the same way.
            if (logoutButton != null && logoutButton.isFocused()) {
                logoutButton.requestFocus();
                logoutButton.setFocusable(true);
                return true;
            } else if (bannerLayout.isFocused() || banner.isFocused()) {
                return true;
            }
        } else if (i == 19) {// Up key

            // With recharge hidden only logout remains, so every up press is consumed to keep
            // focus on it.
            if (FeatureFlags.getInstance().isRechargeHidden()) {
                return true;
            }

            if (rechargeButton.isFocused()) {
                rechargeButton.requestFocus();
                rechargeButton.setFocusable(true);
                return true;
            } else if (bannerLayout.isFocused() || banner.isFocused()) {
                return true;
            }
        } else if (i == 21) {// Left key

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                // Left from the banner returns focus to the recharge button. Left from either
                // button is forwarded to the menu through onLeftKey and, returning false, is not
                // consumed.
                if (bannerLayout.isFocused() || banner.isFocused()) {

                    rechargeButton.requestFocus();
                    rechargeButton.setFocusable(true);
                    return true;
                } else if (rechargeButton.isFocused() || logoutButton.isFocused()) {// leftkey

                    if (menuKeyListener != null) {
                        menuKeyListener.onLeftKey();
                    }
                }
            }

        } else if (i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_ENTER) {// Center or Enter key

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                // Dispatches by focused button to match the labels from updateButtons. For
                // example, with login type 3 the second button reads log out and
                // onLogoutOrRecharge relaunches the loader.
                if (rechargeButton.isFocused()) {
                    onRechargeClick();
                } else if (logoutButton.isFocused()) {
                    onLogoutOrRecharge();
                }
            }
        } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {// Right key

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                // isSideLayout returns false, so this reduces to one case: right on either button
                // shakes the view and is consumed. The banner branch below applies only to the
                // side layout.
                if ((!isSideLayout() && (rechargeButton.isFocused()
                        || logoutButton.isFocused()))
                        || (isSideLayout() && (bannerLayout.isFocused()
                        || banner.isFocused()))) {

                    shakeView(getView());
                    return true;
                } else if (isSideLayout() && (rechargeButton.isFocused()
                        || logoutButton.isFocused())) {
                    // move focus from the buttons to the banner

                    banner.requestFocus();
                    banner.setFocusable(true);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onFocusRequest(boolean b, boolean b1) {
        // Focus goes to recharge first. When recharge is hidden or adult mode is on,
        // refreshAccountInfo sets recharge to GONE, so focus moves on to logout. The request is
        // always reported as handled.
        if (rechargeButton != null) {
            rechargeButton.requestFocus();
        }

        if (FeatureFlags.getInstance().isRechargeHidden()
                || AccountManager.getInstance().isAdultMode()) {
            if (logoutButton != null) {
                logoutButton.requestFocus();
            }
        }

        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // On show, the account views are rebuilt before the banner is shown or hidden. On hide,
        // the banner session is closed and reported.
        if (!hidden) {

            refreshAccountInfo();

            if (isBannerEnabled()) {

                if (bannerLayout != null && bannerLayout.getVisibility() != View.VISIBLE) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
                recordSessionStart();

                banner.startAutoPlay();

            } else {

                if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
                    bannerLayout.setVisibility(View.GONE);
                    banner.stopAutoPlay();
                }
            }
        } else {

            //记录广告数据
            if (isBannerEnabled()) {
                // Turns the stored start time into elapsed display time before reporting. For
                // example, a session started at 5000 ms and hidden at 8000 ms gives 3000, sent
                // with event 3 and the session type and source.
                sessionStartTime = ServerClock.getInstance().currentTime() - sessionStartTime;
                AdStatsReporter.getInstance().recordStats(3, sessionType, sessionSource, sessionStartTime);
            }

            if (needsRefresh) {

                banner.stopAutoPlay();
            }
        }
    }

    private void onRechargeClick() {
        // Dismisses the menu before the recharge dialog opens over it.
        if (focusCallback != null) {
            focusCallback.onDismiss();
        }
        // Source is 8 by default and 10 for login type 3; RechargeDialogFragment.show receives it
        // together with accountListener.
        int rechargeSource = 8;
        int loginType = AccountManager.getInstance().getAccountInfo().getLoginType();
        if (loginType == 3) {
            rechargeSource = 10;
        }

        RechargeDialogFragment.show(getChildFragmentManager(), rechargeSource, accountListener);

    }

    private void onLogoutOrRecharge() {

        int loginType = AccountManager.getInstance().getAccountInfo().getLoginType();

        // Login type 3 turns off auto renew, opens LiveLoadActivity with startType 1 and finishes
        // the hosting LiveNewActivity. Login type 2 opens the recharge dialog with source 9. Any
        // other type does nothing.
        if (loginType == 3) {

            if (focusCallback != null) {
                focusCallback.onRightKey();
            }

            AccountManager.getInstance().setAutoRenew(false);
            Intent intent = new Intent(getContext(), LiveLoadActivity.class);
            intent.putExtra("startType", 1);
            getContext().startActivity(intent);

            // Only a LiveNewActivity host is finished; any other host activity stays open under
            // the loader.
            if (getContext() instanceof LiveNewActivity) {

                ((LiveNewActivity) getContext()).finish();
            }

        } else if (loginType == 2) {

            if (focusCallback != null) {
                focusCallback.onDismiss();
            }

            RechargeDialogFragment
                    .show(getChildFragmentManager(), 9, accountListener);

        }
    }

    private void onBannerClick() {
    }

    private void updateButtons() {
        // Login type 3 gets recharge and log-out labels; every other type, including 0 and 2, gets
        // sign-up and log-in.
        int type = AccountManager.getInstance().getAccountInfo().getLoginType();
        if (type == 3) {
            rechargeButton.setText(ResourceIds2.recharge_now);
            logoutButton.setText(ResourceIds2.log_out);
        } else {
            rechargeButton.setText(ResourceIds2.sign_up);
            logoutButton.setText(ResourceIds2.log_in);
        }
    }

    private void sendExitBroadcast() {
        // Sent from this fragment's context with withProcess set to false; requested through
        // accountListener's onExit.
        Intent intent = new Intent("com.bb.action.EXIT");
        intent.putExtra("withProcess", false);
        getContext().sendBroadcast(intent);
    }

    private void updateActivityVipState() {
        // The side popup is visible only for a trial account outside adult mode. Nothing changes
        // when the fragment has no context or another activity hosts it.
        boolean rechargeEntrance = AccountManager.getInstance().isTrial()
                && !AccountManager.getInstance().isAdultMode();
        if (getContext() != null) {
            if (getContext() instanceof LiveNewActivity) {
                LiveNewActivity activity = (LiveNewActivity) getContext();
                activity.setSidePopupVisible(rechargeEntrance);
            }
        }
    }

    /**
     * Rebuilds every visible field from AccountManager. This needs getContext() to be non-null, because
     * getString is called on it without a check.
     */
    private void refreshAccountInfo() {
        // Runs first so the host's popup follows the same account state as the labels below.
        updateActivityVipState();

        boolean isTrail = AccountManager.getInstance().isTrial();
        long expireTimestamp = AccountManager.getInstance().getExpireTs();
        String statusText;
        // Trial status wins over expiry. Otherwise, a server time equal to or past the expiry
        // counts as expired, so expiry 1000 with the time at 1000 shows the expired label.
        if (isTrail) {
            statusText = getContext().getString(ResourceIds2.user_free);
        } else {
            if (ServerClock.getInstance().currentTime() >= expireTimestamp) {
                statusText = getContext().getString(ResourceIds2.expired);
            } else {
                statusText = getContext().getString(ResourceIds2.user_normal);
            }
        }

        // Button labels are refreshed here too, because a login or recharge can change the login
        // type.
        updateButtons();
        this.statusText.setText(statusText);

        String userText = AccountManager.getInstance().getAccountInfo().getEmail();

        if (AccountManager.getInstance().isAdultMode()) {
            //mask the local part except its first and last character, for example: a****c@example.com
            int at = userText.indexOf("@");
            // Masking needs '@' past index 0, so text without '@' or starting with it is left
            // unchanged. A one-character local part keeps just that character, so b@host becomes
            // b****@host.
            if (at > 0) {
                String before = userText.substring(0, at);
                String after = userText.substring(at);
                if (before.length() > 0) {
                    userText = before.substring(0, 1) + "****"
                            + (before.length() > 1 ? before.substring(before.length() - 1, before.length()) : "") + after;
                }
            }
        }
        this.userIdText.setText(userText);

        // The user id is shown only for login type 3, or for login type 1 on a non-trial account.
        // Adult mode below forces it visible anyway.
        if (AccountManager.getInstance().getLoginType() != 3
                && (AccountManager.getInstance().getLoginType() != 1
                || AccountManager.getInstance().isTrial())) {
            this.userIdText.setVisibility(View.INVISIBLE);
        } else {
            this.userIdText.setVisibility(View.VISIBLE);
        }

        // For login type 2 with no expiry timestamp (0), the expiry label is hidden and the date
        // is blanked.
        if (AccountManager.getInstance().getLoginType() == 2
                && expireTimestamp == 0) {
            expiryDateText.setText("");
            expiryText.setVisibility(View.INVISIBLE);
        } else {
            expiryText.setVisibility(View.VISIBLE);
            expiryDateText.setText(AccountManager.getInstance().getExpireDateText());
        }

        // Applied after the visibility rules above, so adult mode overrides them. GONE removes
        // recharge from the layout rather than leaving a gap as INVISIBLE would.
        if (AccountManager.getInstance().isAdultMode()) {
            this.userIdText.setVisibility(View.VISIBLE);

            logoutButton.setVisibility(View.VISIBLE);
            rechargeButton.setVisibility(View.GONE);
        }

        // Checked last, so this flag hides recharge in every mode.
        if (FeatureFlags.getInstance().isRechargeHidden()) {
            rechargeButton.setVisibility(View.GONE);
        }

    }

    private boolean isBannerEnabled() {
        return false;
    }

    private boolean isSideLayout() {

        return false;
    }

    /**
     * Keeps one fragment across menu openings while storing the given presenter statically on each
     * call.
     */
    public static MyAccountFragment getInstance(OsdPresenter osdPresenter) {
        presenter = osdPresenter;

        if (instance == null) {
            instance = new MyAccountFragment();
        }

        return instance;
    }
}
