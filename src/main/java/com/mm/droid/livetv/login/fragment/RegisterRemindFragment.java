/*
 * Shows a registration reminder screen with one sign-up button, whose click passes control to the
 * RemindStepListener's onNext. An ApplyAccountPresenter is attached with the view, detached on
 * pause and attached again on resume. When it reports an account, the flow also moves to onNext.
 * On a network error, a positive answer in the status dialog calls applyAccount again. Focus
 * changes only scale the button up or down.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.R;
import com.mm.droid.livetv.account.mvp.ApplyAccountPresenter;
import com.mm.droid.livetv.account.mvp.ApplyAccountView;
import com.mm.droid.livetv.util.ThreadUtils;
import com.mm.droid.livetv.util.ToastUtil;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;
import com.mm.droid.livetv.view.sloading.LoadingStyle;
import com.mm.droid.livetv.view.sloading.dialog.LoadingDialog;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

import rx.functions.Action1;

public class RegisterRemindFragment extends Fragment implements View.OnClickListener,
        ApplyAccountView, View.OnFocusChangeListener {
    private View rootView;
    private FragmentManager fragmentManager;
    private TextView titleText;
    private LoadingDialog loadingView;
    private ApplyAccountPresenter presenter;
    private RemindStepListener stepListener;
    private TextView signUpText;
    private NetworkStatusDialogFragment.NetworkChecker dialog;

    private void setTitleText(){
        titleText.setText(getString(R.string.reimd_register));
    }

    /**
     * The button takes focus at once, and one second later the focus listener is called directly,
     * so the scale-up is applied even if the first request produced no focus callback.
     */
    private void setupFocus() {
        signUpText.setOnClickListener(this);
        signUpText.setOnFocusChangeListener(this);
        signUpText.requestFocus();
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                signUpText.getOnFocusChangeListener().onFocusChange(signUpText, true);
            }
        }, 1000);
    }

    private void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_remind_2);
        signUpText = (TextView) rootView.findViewById(R.id.tv_sign_up);
        loadingView = new LoadingDialog(getContext());
        loadingView.setLoadingBuilder(LoadingStyle.TRANSLATE_CIRCLE);
        loadingView.setColor(R.color.sloading_color);

        TypefaceUtils.applyRegular(titleText);
        TypefaceUtils.applyBold(signUpText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_remind_fragment, container, false);
        fragmentManager = getParentFragmentManager();

        // initViews must come before setTitleText and setupFocus, which use the views it finds.
        initViews();
        setTitleText();
        setupFocus();

        dialog = NetworkStatusDialogFragment.createChecker(getActivity());

        presenter = new ApplyAccountPresenter();
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public void showAccount(String account) {
        if(stepListener != null){
            stepListener.onNext(this);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.dismiss();
    }

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void showNetworkError() {
        NetworkStatusDialogFragment.showNetworkStatus(getActivity(), dialog, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    RegisterRemindFragment.this.presenter.applyAccount();
                }
            }
        });
    }

    @Override
    public void showError(String s) {
        // Appends the message straight after the sign_up_fail text, with no separator, and shows
        // it as a short toast.
        String error = getString(R.string.sign_up_fail) + s;
        ToastUtil.createToastByText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    private static RegisterRemindFragment instance;

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_sign_up) {
            stepListener.onNext(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only scales the view; no text color changes here.
        if (hasFocus) {
            LiveAnimationUtils.scaleUp(v);
        } else {
            LiveAnimationUtils.scaleDown(v);
        }
    }

    @Override
    public void onPause() {
        // Detached while paused and attached again in onResume, after the first attachment in
        // onCreateView.
        if (null != presenter) {
            presenter.detachView();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    /**
     * Receives onNext both from a sign-up click and from showAccount.
     */
    public interface RemindStepListener{
        void onNext(RegisterRemindFragment current);
    }
}
