/*
 * A recharge prompt screen with "recharge now" and "recharge later" buttons and an underlined
 * link. The remind-type argument picks the message: type 1 formats the expiry duration into a
 * resource string, types 2 and 4 use the "remind_expired" config text and hide the later button,
 * and any other value leaves the message empty. Button clicks are forwarded to the listener, and
 * the link also turns auto-renew off. show() builds a fresh instance each time and swaps it in for
 * any fragment under the same tag. fillTexts runs in onCreateView and again on every resume.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

/**
 * @desc 充值提醒
 */

public class RechargeRemindFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Set to the newest object by newInstance and cleared in onDestroy.
     */
    private static RechargeRemindFragment instance;
    private TextView rechargeNowView;
    private TextView rechargeLaterView;
    private TextView remindView;
    private TextView bottomView;
    private TextView howToRechargeView;
    private TextView hintView;
    private View rootView;
    /**
     * Set by show(); each notify method checks it for null.
     */
    private RechargeRemindListener listener;

    private void fillTexts() {
        // Defaults used when no arguments are attached: type 1 and an empty duration.
        int remindType = 1;
        String expiryDuration = "";
        Bundle b = getArguments();
        if(b != null) {
            // getInt yields 0 when the key is absent, which falls to the default branch and leaves
            // the message empty.
            remindType = getArguments().getInt(ARG_REMIND_TYPE);
            expiryDuration = getArguments().getString(ARG_EXPIRY_DURATION);
        }

        String remindStr = "";
        switch (remindType) {
            case 1:
                // The expiry duration fills the format placeholder in the resource string.
                remindStr = String.format(getString(ResourceIds2.recharge_remind_in_time), expiryDuration);
                break;
            case 2:
                remindStr = AccountManager.getInstance().getCfgString("remind_expired",
                        getString(ResourceIds2.remind_expired));
                // For expired accounts only "recharge now" and the link stay on screen.
                rechargeLaterView.setVisibility(View.GONE);
                break;
            case 4:
                remindStr = AccountManager.getInstance().getCfgString("remind_expired",
                        getString(ResourceIds2.remind_expired));
                rechargeLaterView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Login types 0, 1 and 2 hide the link; any other type keeps it visible.
        if(AccountManager.getInstance().getLoginType() == 0 ||
                AccountManager.getInstance().getLoginType() == 2 ||
                AccountManager.getInstance().getLoginType() == 1) {
            howToRechargeView.setVisibility(View.GONE);
        }

        Spanned remindSpan = Html.fromHtml(remindStr);
        remindView.setText(remindSpan);

        String remind2Str;
        remind2Str = AccountManager.getInstance().getCfgString("recharge_guide", getString(ResourceIds2.recharge_guide));
        Spanned spanned = Html.fromHtml(remind2Str);
        bottomView.setText(spanned);

        // The <u> wrapper makes Html.fromHtml render the link text underlined.
        String remindStr3 = "<u>" + getString(ResourceIds2.to_login) + "</u>";
        Spanned spanned2 = Html.fromHtml(remindStr3);
        howToRechargeView.setText(spanned2);
    }

    /**
     * Both buttons get click and scale-on-focus handling; the link gets click handling only.
     */
    private void bindListeners() {
        rechargeNowView.setOnClickListener(this);
        rechargeLaterView.setOnClickListener(this);

        rechargeLaterView.setOnFocusChangeListener(this);
        rechargeNowView.setOnFocusChangeListener(this);

        howToRechargeView.setOnClickListener(this);
    }

    private void findViews() {
        remindView = rootView.findViewById(ResourceIds.tv_remind_2);
        rechargeNowView = rootView.findViewById(ResourceIds.tv_recharge_now);
        rechargeLaterView = rootView.findViewById(ResourceIds.tv_recharge_later);
        bottomView = rootView.findViewById(ResourceIds.tv_remind_bottom);
        howToRechargeView = rootView.findViewById(ResourceIds.tv_how_to_recharge);
        hintView = rootView.findViewById(ResourceIds.tv_remind_hint);

        TypefaceUtils.applyRegular(remindView);
        TypefaceUtils.applyLight(bottomView);
        TypefaceUtils.applyLight(hintView);
        TypefaceUtils.applyMedium(rechargeNowView);
        TypefaceUtils.applyMedium(rechargeLaterView);

        // The "recharge now" button takes the initial focus.
        rechargeNowView.requestFocus();
    }

    /**
     * Bundle keys shared by newInstance, which writes them, and fillTexts, which reads them.
     */
    private static final String ARG_REMIND_TYPE = "arg_remind_type";
    private static final String ARG_EXPIRY_DURATION = "arg_expiry_duration"; //失效时间

    public static RechargeRemindFragment newInstance(int remindType, String expiryDuration) {
        instance = new RechargeRemindFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_REMIND_TYPE, remindType);
        args.putString(ARG_EXPIRY_DURATION, expiryDuration);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Removing the old tagged fragment and adding the new one in a single transaction means only
     * the new instance is left under the tag.
     */
    public static void show(FragmentManager fm, int containerId, int remindType, String expiryDuration,
                            RechargeRemindListener listener) {
        RechargeRemindFragment fragment = newInstance(remindType, expiryDuration);
        fragment.listener = listener;

        Fragment oldFrag = fm.findFragmentByTag("RechargeRemindFragment");

        FragmentTransaction transaction = fm.beginTransaction();
        if (oldFrag != null) {
            transaction.remove(oldFrag);
        }

        transaction.add(containerId, fragment, "RechargeRemindFragment").commitAllowingStateLoss();
    }

    private void notifyRechargeLater() {
        if(listener != null) {
            listener.onRechargeLater(this);
        }
    }

    private void notifyRechargeNow() {
        if(listener != null) {
            listener.onRechargeNow(this);
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.tv_recharge_now) {
            notifyRechargeNow();
        } else if (id == ResourceIds.tv_recharge_later) {
            notifyRechargeLater();
        } else if(id == ResourceIds.tv_how_to_recharge) {
            // Auto-renew is turned off only when a listener exists, just before onHowToRecharge is
            // called.
            if(listener != null) {
                AccountManager.getInstance().setAutoRenew(false);
                listener.onHowToRecharge(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the static reference so it does not outlive the fragment.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            LiveAnimationUtils.scaleUp(v);
        } else {
            LiveAnimationUtils.scaleDown(v);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the config texts each time the screen resumes; on first display fillTexts
        // therefore runs twice, once here and once in onCreateView.
        fillTexts();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = LayoutIds.recharge_remind_fragment;
        rootView = inflater.inflate(layoutId, container, false);

        findViews();
        fillTexts();
        bindListeners();
        return rootView;
    }

    /**
     * Implemented by the host; it receives one callback per button or link click.
     */
    public interface RechargeRemindListener {
        void onRechargeNow(RechargeRemindFragment fragment);
        void onRechargeLater(RechargeRemindFragment fragment);
        void onHowToRecharge(Fragment fragment);
    }
}
