/*
 * Menu page showing the app version, the MAC address and two configurable HTML tips, with an
 * upgrade button and a feedback button. create reuses one static instance until onDestroy, while
 * each call replaces the static presenter. initViews binds views and fonts, onInit fills in the
 * text, and bindListeners wires focus scaling, clicks and banner paging. onKeyEvent moves D-pad
 * focus between the two buttons and the banner area. onHiddenChanged handles the upgrade tip,
 * banner visibility and banner viewing-time stats.
 */
package com.mm.droid.livetv.osd.menufragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

import com.mm.droid.livetv.R;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.osd.overlay.OsdPresenter;
import com.mm.droid.livetv.upgrade.UpgradeManager;
import com.mm.droid.livetv.util.AdStatsReporter;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.MacUtils;
import com.mm.droid.livetv.view.BaseButton;
import com.youth.banner.Banner;

public class ContactFragment extends MenuBaseFragment {

    /**
     * The presenter is replaced on every call, even when the existing instance is returned; the
     * instance is kept until onDestroy clears it.
     */
    public static ContactFragment create(OsdPresenter listener) {
        ContactFragment.listener = listener;
        if (instance == null) {
            instance = new ContactFragment();
        }
        return instance;
    }

    private static ContactFragment instance;

    private TextView versionView;
    private TextView infoVersionView;
    private TextView upgradeTipView;
    private TextView info1View;
    private TextView info2View;
    private TextView macView;

    private BaseButton upgradeButton;
    private BaseButton feedbackButton;
    private LinearLayout bannerLayout;
    private Banner banner;

    private static OsdPresenter listener;
    /**
     * Guards stopAutoPlay when the page hides; onInit resets it to false.
     */
    private boolean needsBannerStart = false;
    /**
     * Banner viewing session. Kind and source are reported with the elapsed time when the page
     * hides. sessionStartTime holds a start timestamp, except just before reporting, when it
     * briefly holds the elapsed time.
     */
    private int sessionKind = 0;
    private int sessionSource = 0;
    private long sessionStartTime = 0;

    private void startSession() {
        sessionKind = 1;
        sessionSource = 0;
        sessionStartTime = ServerClock.getInstance().currentTime();
    }

    private void resetBannerFlag() {
        needsBannerStart = false;
    }

    /**
     * Because this returns false, onKeyEvent treats right on either button as a dead end and never
     * moves focus to the banner.
     */
    private boolean hasBannerFocus() {
        return false;
    }

    /**
     * Always false, so the stats and banner-start branches in onHiddenChanged do not run and
     * the banner layout is hidden on show.
     */
    private boolean isBannerShown() {
        return false;
    }

    /**
     * Focused views scale up and scale back down on losing focus; the listener is attached to both
     * buttons.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                LiveAnimationUtils.scaleUp(v);
            } else {
                LiveAnimationUtils.scaleDown(v);
            }
        }
    };

    /**
     * Dispatches by view id. Feedback goes out as a broadcast so another component can handle it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_info_upgrade) {
                openUpgrade();
            } else if (id == R.id.btn_feedback) {
                getContext().sendBroadcast(new Intent("com.bb.action.feedback"));
            } else if (id == R.id.info_banner) {
                onBannerClicked();
            }
        }
    };

    private void onBannerClicked() {

    }

    /**
     * Any running upgrade is cancelled and the manager is re-initialised, so each press starts a
     * fresh check.
     */
    private void openUpgrade() {
        if (UpgradeManager.getInstance() != null)
            UpgradeManager.getInstance().cancelUpgrade();
        UpgradeManager.init();

        UpgradeManager.getInstance().checkUpdate(getContext(), new UpgradeManager.UpgradeListener() {
            @Override
            public void onUpgradeAvailable() {


            }

            @Override
            public void onUpgradeFailed(String retCode) {
                // Any return code other than "0" falls back to initLocalStore; "0" does nothing.
                if (!"0".equals(retCode)) {
                    UpgradeManager.getInstance().initLocalStore();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Shows the localized prefix and the version name joined as "prefix:version".
        versionView.setText(String.format("%s:%s", getContext().getString(R.string.version), AppVersionUtil.getVersionName(getActivity())));

        infoVersionView.setText(AppVersionUtil.getVersionName(getActivity()));

        String macStr = MacUtils.getMac();
        // TextUtils.isEmpty also covers null, so uppercasing is skipped for both null and empty.
        if (!TextUtils.isEmpty(macStr)) {
            macStr = macStr.toUpperCase();
        }
        macView.setText("MAC: " + macStr);

        // Config values override the resource defaults, and both tips are parsed as HTML before
        // display.
        String tip1 = AccountManager.getInstance().getCfgString("info_tip_first", getActivity().getResources().getString(R.string.info_tip_1));
        String tip2 = AccountManager.getInstance().getCfgString("info_tip_second", getActivity().getResources().getString(R.string.info_tip_2));

        info1View.setText(Html.fromHtml(tip1));
        info2View.setText(Html.fromHtml(tip2));

        resetBannerFlag();
    }

    @Override
    protected void bindListeners() {
        upgradeButton.setOnFocusChangeListener(focusListener);
        feedbackButton.setOnFocusChangeListener(focusListener);

        upgradeButton.setOnClickListener(clickListener);
        feedbackButton.setOnClickListener(clickListener);
        banner.setOnClickListener(clickListener);

        // Only page selection is tracked, and it is stored in currentPage.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
    }

    private int currentPage = 0;

    @Override
    protected void initViews(View view) {

        versionView = view.findViewById(R.id.tv_version);
        infoVersionView = view.findViewById(R.id.tv_info_version);
        macView = view.findViewById(R.id.tv_info_mac);
        upgradeButton = view.findViewById(R.id.btn_info_upgrade);
        feedbackButton = view.findViewById(R.id.btn_feedback);
        upgradeTipView = view.findViewById(R.id.tv_info_upgrade_tip);
        // The upgrade tip starts hidden and is hidden again whenever the page hides.
        upgradeTipView.setVisibility(View.GONE);
        info1View = view.findViewById(R.id.tv_info_1);
        info2View = view.findViewById(R.id.tv_info_2);
        bannerLayout = view.findViewById(R.id.layout_info_banner);
        banner = view.findViewById(R.id.info_banner);

        // With the alternate flag, headers and buttons use the regular face; otherwise headers are
        // bold and buttons medium. The MAC and tip lines are light in both cases.
        if (FeatureFlags.getInstance().useAlternateFonts()) {
            TypefaceUtils.applyRegular(versionView);
            TypefaceUtils.applyRegular(infoVersionView);
            TypefaceUtils.applyRegular(upgradeButton);
            TypefaceUtils.applyRegular(feedbackButton);
            TypefaceUtils.applyLight(macView);
            TypefaceUtils.applyLight(info1View);
            TypefaceUtils.applyLight(info2View);
        } else {
            TypefaceUtils.applyBold(versionView);
            TypefaceUtils.applyBold(infoVersionView);
            TypefaceUtils.applyMedium(upgradeButton);
            TypefaceUtils.applyMedium(feedbackButton);
            TypefaceUtils.applyLight(macView);
            TypefaceUtils.applyLight(info1View);
            TypefaceUtils.applyLight(info2View);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets the next create build a new fragment instead of
        // returning the destroyed one.
        instance = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A session restarts on every start, so the reported time counts from here.
        startSession();
    }

    /**
     * The listener parameter shadows the static presenter field, so left from a button reaches the
     * caller's MenuKeyListener; that case returns false, leaving the key unconsumed.
     */
    @Override
    public boolean onKeyEvent(View rootView, int keyCode, KeyEvent event, MenuKeyListener listener) {

        // Up and down are not filtered by action. With only two buttons, both directions swap
        // focus between them. When the banner is focused, the key is consumed so focus stays
        // there.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            if (upgradeButton.isFocused()) {
                feedbackButton.requestFocus();
                feedbackButton.setFocusable(true);
                return true;
            } else if (feedbackButton.isFocused()) {
                upgradeButton.requestFocus();
                upgradeButton.setFocusable(true);
                return true;
            } else if (bannerLayout.isFocused() || banner.isFocused()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left from the banner area returns focus to the upgrade button.
            if (bannerLayout.isFocused() || banner.isFocused()) {
                upgradeButton.requestFocus();
                upgradeButton.setFocusable(true);
                return true;
            } else if (upgradeButton.isFocused() || feedbackButton.isFocused()) {
                if (listener != null) {
                    listener.onLeftKey();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Since hasBannerFocus returns false, this reduces to either button being focused: the
            // view shakes and the key is consumed.
            if (!hasBannerFocus() && (upgradeButton.isFocused() || feedbackButton.isFocused()) || hasBannerFocus() && (bannerLayout.isFocused() || banner.isFocused())) {
                shakeView( getView() );
                return true;
            } else if (hasBannerFocus() && (feedbackButton.isFocused() || upgradeButton.isFocused())){
                banner.requestFocus();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onFocusRequest(boolean b, boolean b2) {
        // Focuses the upgrade button whatever the two flags are, and returns true even before the
        // views exist.
        Button button = upgradeButton;
        if (button != null) {
            button.requestFocus();
        }
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            upgradeTipView.setVisibility(View.GONE);
            if (isBannerShown()) {
                // The start timestamp is replaced by the elapsed time before reporting. For
                // example, a session started at 1000 and hidden at 6000 reports 5000, and then a
                // new session begins.
                sessionStartTime = (ServerClock.getInstance().currentTime() - sessionStartTime);
                AdStatsReporter.getInstance().recordStats(4, sessionKind, sessionSource, sessionStartTime);
                startSession();
            }
            if (needsBannerStart) {
                banner.stopAutoPlay();
            }
        } else {
            if (isBannerShown()) {
                if (bannerLayout != null && bannerLayout.getVisibility() != View.VISIBLE) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
                startSession();
                banner.startAutoPlay();
            } else {
                if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
                    bannerLayout.setVisibility(View.GONE);
                    banner.stopAutoPlay();
                }
            }
        }
    }
}
