/*
 * A recharge-success screen whose start-play button tells the listener, via onFragmentReady, that
 * the user is ready to continue. Each show() call adds a new instance under a tag without looking
 * for an existing one. The success texts and the account's expiry date are written in onResume
 * rather than onCreateView, so they are refreshed every time the screen returns.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account.AccountFragmentListener;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.view.BaseButton;

import app.core.TypefaceUtils;

/**
 * @desc 充值成功
 */

public class RechargeSuccessminiFragment extends Fragment implements View.OnClickListener {
    private BaseButton startPlayButton;
    private TextView remindView;
    private TextView remind1View;
    private TextView remind3View;
    private View rootView;
    /**
     * Set by show(); it is checked for null before onFragmentReady is called.
     */
    private AccountFragmentListener listener;

    private void bindListeners() {
        startPlayButton.setOnClickListener(this);
    }

    private void findViews() {
        startPlayButton = rootView.findViewById(ResourceIds.tv_start_play);
        remindView = rootView.findViewById(ResourceIds.tv_remind_2);
        remind1View = rootView.findViewById(ResourceIds.tv_remind_1);
        remind3View = rootView.findViewById(ResourceIds.tv_remind_3);

        // The start-play button takes the initial focus, so a D-pad confirm acts on it straight
        // away.
        startPlayButton.requestFocus();

        TypefaceUtils.applyLight(remindView);
        TypefaceUtils.applyLight(remind3View);
        TypefaceUtils.applyMedium(startPlayButton);
        TypefaceUtils.applyMedium(remind1View);
    }

    public static RechargeSuccessminiFragment newInstance() {
        RechargeSuccessminiFragment instance = new RechargeSuccessminiFragment();
        return instance;
    }

    /**
     * No tagged fragment is removed first, so repeated calls add a new instance to the container
     * each time.
     */
    public static void show(FragmentManager fm, int containerId, AccountFragmentListener listener) {
        RechargeSuccessminiFragment fragment = newInstance();
        fragment.listener = listener;
        fm.beginTransaction().add(containerId, fragment, "RechargeSuccessminiFragment").commitAllowingStateLoss();
    }

    /**
     * This needs the views from onCreateView. It reveals the date line, fills it with the expiry
     * date text from AccountManager, sets the success heading, and parses the "valid until" label
     * as HTML.
     */
    public void showValidUntil() {
        String mText = getResources().getString(ResourceIds2.valid_until);
        remind3View.setVisibility(View.VISIBLE);
        remind3View.setText(AccountManager.getInstance().getExpireDateText());
        remind1View.setText(getResources().getString(ResourceIds2.remind_recharge_successfully));
        remindView.setText(Html.fromHtml(mText));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the start-play button is registered for clicks here.
        if (id == ResourceIds.tv_start_play) {
            if(listener != null) {
                listener.onFragmentReady(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rewrites the texts on every resume, so the shown expiry date follows AccountManager.
        showValidUntil();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = LayoutIds.login_finish_fragment_mini;
        rootView = inflater.inflate(layoutId, container, false);

        findViews();
        bindListeners();
        return rootView;
    }
}
