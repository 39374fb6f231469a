/*
 * Welcome screen with a pulsing start button; pressing it tells the AccountFragmentListener passed
 * to show that this fragment is ready. The reminder text comes from account config, with a bundled
 * default, and is rendered as HTML. onCreateView finds the views first, then fills the reminder,
 * then binds the click, since the last two steps need those views.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.LayoutIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.ViewIds;
import com.mm.droid.livetv.account.AccountFragmentListener;
import com.mm.droid.livetv.account2.AccountManager;

import app.core.TypefaceUtils;

/**
 * 欢迎页面
 */

public class WelcomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag under which show adds the fragment.
     */
    private static String TAG = "WelcomeFragment";
    private TextView startPlayView;
    private TextView remindView;
    private TextView welcomeView;
    /**
     * Set by show before the transaction; onClick skips the call when it is null.
     */
    private AccountFragmentListener listener;
    private View rootView;

    private void showWelcomeRemind(){
        String defaultText = getString(StringIds.welcome_remind);
        // Config key welcome_remind, with the bundled string as the default.
        String cfgString = AccountManager.getInstance().getCfgString("welcome_remind", defaultText);
        remindView.setText(Html.fromHtml(cfgString));
    }

    private void bindListeners() {
        // Only the start button gets this listener, so every onClick is a start press.
        startPlayView.setOnClickListener(this);
    }

    private void initViews() {

        startPlayView =  rootView.findViewById(ViewIds.tv_start_play);
        remindView =  rootView.findViewById(ViewIds.tv_remind_2);
        welcomeView =  rootView.findViewById(ViewIds.tv_welcome);

        // The start button takes the initial focus.
        startPlayView.requestFocus();

        TypefaceUtils.applyLight( remindView);
        TypefaceUtils.applyLight( welcomeView);

        TypefaceUtils.applyMedium( startPlayView);

        // Opacity goes from 0.5 to 1 over 1500 ms and back again, without end, so one full pulse
        // takes 3000 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setDuration(1500);
        startPlayView.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * 创建fragment对象
     */
    public static WelcomeFragment newInstance() {

        return new WelcomeFragment();
    }

    /**
     * 显示该fragment
     * @param fragmentManager fragment管理器
     * @param containerId 用于装载的viewGroup 的 id
     */
    public static void show(FragmentManager fragmentManager, int containerId, AccountFragmentListener listener){

        // Builds and adds a new fragment on every call; it does not look for one already added
        // under TAG.
        WelcomeFragment fragment = newInstance();
        fragment.listener = listener;
        fragmentManager.beginTransaction().add(containerId, fragment, TAG).commit();
    }

    @Override
    public void onClick(View v) {

        if (listener != null){
            listener.onFragmentReady(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.welcome_fragment, container, false);

        initViews();
        showWelcomeRemind();
        bindListeners();
        return rootView;
    }
}
