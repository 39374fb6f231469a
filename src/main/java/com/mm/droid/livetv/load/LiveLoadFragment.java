/*
 * Shows the live app's loading screen, in one of two states. While data loads it shows a spinner
 * with a prompt, and when loading must be retried it shows a prompt with retry and exit buttons.
 * onCreateView inflates the layout and binds the views, then onActivityCreated wires the buttons,
 * shows the app version and asks a hosting LiveLoadActivity to start loading. From then on the
 * host switches states through showLoading and showReloadPrompt. The retry button calls the same
 * startLoading used for the first load.
 */
package com.mm.droid.livetv.load;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.DateUtils;
import app.core.TypefaceUtils;
import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.BaseFragment;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.view.BaseButton;
import com.mm.droid.livetv.view.sloading.SLoadingView;
import logging.Logger;

public class LiveLoadFragment extends BaseFragment {

    /**
     * The inflated layout stays null until onCreateView runs, and showLoading uses that to ignore
     * calls made before the views exist.
     */
    private View rootView;
    private TextView loadingText;
    private AnimationDrawable loadingAnimation;
    private SLoadingView loadingView;
    private TextView promptText;
    private LinearLayout contentLayout;
    private BaseButton retryButton;
    private BaseButton exitButton;
    private TextView versionText;
    private TextView sessionInfoText;
    private TextView trialDaysText;

    /**
     * Called from onActivityCreated, after onCreateView has bound the views. Loading starts here,
     * so it begins once the activity exists.
     */
    private void setupListeners() {
        if (null != loadingAnimation) {
            loadingAnimation.start();
        }

        // Retry goes back through the hosting activity, so it does nothing when the fragment sits
        // in any other activity.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((getActivity() instanceof LiveLoadActivity)) {
                    ((LiveLoadActivity) getActivity()).startLoading();
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((LiveLoadFragment.this.getActivity() != null)) {
                    LiveLoadFragment.this.getActivity().finish();
                }

                // Finishing the activity alone would leave the process running, so System.exit(0)
                // then ends the whole process, whether or not an activity was attached.
                System.exit(0);
            }
        });

        String versionName = AppVersionUtil.getVersionName(AppContext.getContext());
        // Label and version name are joined with no separator, so any space between them must come
        // from the version string resource.
        versionText.setText(String.format("%s%s", getText(ResourceIds2.version), versionName));

        // 数据加载
        if ((getActivity() instanceof LiveLoadActivity)) {
            ((LiveLoadActivity) getActivity()).startLoading();
        }

    }

    private void bindViews() {
        loadingView = (SLoadingView) rootView.findViewById(ResourceIds.loading_view);
        loadingText = (TextView) rootView.findViewById(ResourceIds.loading_text);
        promptText = (TextView) rootView.findViewById(ResourceIds.tv_prompt);
        // Holds the retry and exit buttons, which are shown and hidden together through this
        // container.
        contentLayout = (LinearLayout) rootView.findViewById(ResourceIds.btn_cont);
        retryButton = (BaseButton) rootView.findViewById(ResourceIds.btn_retry);
        exitButton = (BaseButton) rootView.findViewById(ResourceIds.btn_exit);
        versionText = (TextView) rootView.findViewById(ResourceIds.version_name);
        sessionInfoText = (TextView) rootView.findViewById(ResourceIds.session_info);
        trialDaysText = (TextView) rootView.findViewById(ResourceIds.tv_trial_days);

        // The flag only changes the fonts of the prompt and the two buttons, secondary when
        // enabled and accent otherwise; the other texts get the same font either way.
        if (FeatureFlags.getInstance().isEnabled()) {
            TypefaceUtils.applyPrimaryFont(loadingText);
            TypefaceUtils.applyPrimaryFont(promptText);
            TypefaceUtils.applyPrimaryFont(versionText);

            TypefaceUtils.applySecondaryFont(sessionInfoText);
            TypefaceUtils.applySecondaryFont(trialDaysText);

            TypefaceUtils.applySecondaryFont(retryButton);
            TypefaceUtils.applySecondaryFont(exitButton);
        }
        else {
            TypefaceUtils.applyPrimaryFont(loadingText);
            TypefaceUtils.applyAccentFont(promptText);
            TypefaceUtils.applyPrimaryFont(versionText);

            TypefaceUtils.applySecondaryFont(sessionInfoText);
            TypefaceUtils.applySecondaryFont(trialDaysText);

            TypefaceUtils.applyAccentFont(retryButton);
            TypefaceUtils.applyAccentFont(exitButton);
        }

    }

    public static LiveLoadFragment newInstance() {

        return new LiveLoadFragment();
    }

    /**
     * onActivityCreated is overridden with a log naming it, so listeners and loading start from
     * this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListeners();
        Logger.log("----------liveLoadFragment onActivityCreated------------");
    }

    @Override
    public void onDestroy() {
        Logger.log("----------liveLoadFragment onDestroy------------");
        super.onDestroy();
        if (null != loadingAnimation) {
            loadingAnimation.stop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(LayoutIds.fragment_live_load, container, false);
        bindViews();
        Logger.log("----------liveLoadFragment onCreateView------------");
        return rootView;
    }

    /**
     * Switches to the loading state. It changes views directly without posting, so callers must
     * already be on the UI thread, and calls made before onCreateView are dropped by the rootView
     * check.
     */
    public void showLoading(String prompt) {
        Logger.log("showLoadingView" + Thread.currentThread().getName());

        if(rootView == null){
            return;
        }

        promptText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        loadingView.setVisibility(View.VISIBLE);
        versionText.setVisibility(View.VISIBLE);

        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(prompt);

        // Session info is shown only when the prompt equals the loading_data string exactly; for
        // any other prompt it becomes INVISIBLE, which keeps its space in the layout.
        int visibility = TextUtils.equals(prompt, AppContext.getContext().getString(ResourceIds2.loading_data)) ? View.VISIBLE : View.INVISIBLE;
        sessionInfoText.setVisibility(visibility);

        if(AccountManager.getInstance() != null){
            sessionInfoText.setText(AccountManager.getInstance().getSessionId());
        }

        // 显示试用期账号过期时间

        long expireDate = AccountManager.getInstance().getExpireTs();

        // The expiry text needs a positive timestamp and the account's permission to show it. This
        // method never hides trialDaysText, so once shown it stays visible on later calls.
        if (expireDate > 0 && AccountManager.getInstance().shouldShowExpireTs()) {
            if(AccountManager.getInstance().isSubscribed()){

                // A subscribed account shows its expiry only in subscribe state 3; other states
                // leave the text as it was.
                if (AccountManager.getInstance().getSubscribeState() == 3) {
                    trialDaysText.setVisibility(View.VISIBLE);

                    String dateStr = DateUtils.formatTime(expireDate, "dd/MM/yyyy");
                    String showString = getString(ResourceIds2.expire_date_2) + " " + dateStr;
                    trialDaysText.setText(showString);
                }

            }else{

                // An unsubscribed account always shows the date, with the free-days label for a
                // trial and the expiry label otherwise. Each case builds the text as the label, a
                // space, then the date as day/month/four-digit year.
                if (AccountManager.getInstance().isTrial()) {

                    trialDaysText.setVisibility(View.VISIBLE);

                    String dateStr = DateUtils.formatTime(expireDate, "dd/MM/yyyy");
                    String showString = getString(ResourceIds2.remind_free_days) + " " + dateStr;
                    trialDaysText.setText(showString);

                }else{

                    // 过期时间
                    trialDaysText.setVisibility(View.VISIBLE);

                    String dateStr = DateUtils.formatTime(expireDate, "dd/MM/yyyy");
                    String showString = getString(ResourceIds2.expire_date_2) + " " + dateStr;
                    trialDaysText.setText(showString);
                }
            }
        }
    }

    /**
     * Switches to the retry state. Unlike showLoading it posts its changes to the UI thread, so it
     * may be called from another thread, and it is skipped when the fragment has no activity.
     */
    public void showReloadPrompt(final String prompt) {
        Logger.log("showReloadPrompt" + Thread.currentThread().getName());

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                promptText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                promptText.setText(prompt);

                // The version text is hidden in this state and shown again by showLoading.
                versionText.setVisibility(View.GONE);

                // Retry only takes focus when getUserVisibleHint() is true.
                if (getUserVisibleHint()){
                    retryButton.requestFocus();
                }

            }
        });

    }
}
