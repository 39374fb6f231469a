/*
 * Screen for resetting an account password by email: the user requests a verification code, then
 * submits the code, the email and a new password. Click and text listeners check input locally and
 * pass requests to a ResetPasswordPresenter, which answers through the ResetPasswordView methods
 * here. A 120-second ResendCodeTimer locks the send-code button after each request, and editing
 * the email unlocks it. One instance is kept in a static field, reused by show and cleared in
 * onDestroy. Results go to the ResetPasswordListener passed to show.
 */
package com.mm.droid.livetv.login.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.droid.livetv.LayoutIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.ViewIds;
import com.mm.droid.livetv.account.mvp.ResetPasswordPresenter;
import com.mm.droid.livetv.account.mvp.ResetPasswordPresenterImpl;
import com.mm.droid.livetv.account.mvp.ResetPasswordView;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;
import com.mm.droid.livetv.view.RechargeAlertDialog;
import com.mm.droid.livetv.view.sloading.LoadingStyle;
import com.mm.droid.livetv.view.sloading.dialog.LoadingDialog;

import app.ui.util.FocusAnimationUtils;
import app.core.TypefaceUtils;


import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import rx.functions.Action1;
import timber.log.Timber;

public class ResetPasswordFragment extends Fragment implements View.OnClickListener, ResetPasswordView,
    View.OnFocusChangeListener {

    /**
     * Shared instance returned by getInstance; onDestroy sets it back to null, so the next request
     * builds a fresh fragment.
     */
    private static ResetPasswordFragment instance;

    /**
     * Set by show; it is told of a finished reset or of a cancel.
     */
    private ResetPasswordListener listener;

    /**
     * Created and attached in onCreateView, attached again in onResume and detached in onPause.
     */
    private ResetPasswordPresenter presenter;
    /**
     * Checker handed to the network status dialog in showNetworkError; the spinner itself is
     * loadingView.
     */
    private NetworkStatusDialogFragment.NetworkChecker loadingDialog;
    /**
     * Fragment tag that show uses both to add the fragment and to find an already added copy.
     */
    private static String TAG = "ResetPasswordFragment";

    /**
     * Created on the first send-code click and restarted on later clicks; while it runs, the
     * send-code button is not clickable.
     */
    private ResendCodeTimer countDownTimer;


    private View rootView;
    private TextView sendCodeView;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private TextView submitView;
    private TextView returnView;
    private TextView errorView;
    private TextView remindView;
    private LoadingDialog loadingView;
    private EditText emailEdit;
    /**
     * Email passed to show; onViewCreated copies it into emailEdit when the view is built after
     * show.
     */
    private String initialEmail;


    /**
     * @return ResetPasswordFragment
     */
    public static ResetPasswordFragment getInstance(){

        // Built lazily on the first call; later calls return the same object until onDestroy
        // clears the field.
        if (instance == null){
            instance = new ResetPasswordFragment();
        }

        return instance;
    }

    private void initExtras() {
    }

    private void bindListeners(){

        // All three clicks go to onClick, which branches on the view ID.
        sendCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        returnView.setOnClickListener(this);

        // The focusable controls scale up on focus and back down on blur through onFocusChange.
        emailEdit.setOnFocusChangeListener(this);
        sendCodeView.setOnFocusChangeListener(this);
        verifyCodeEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        submitView.setOnFocusChangeListener(this);
        emailEdit.setOnFocusChangeListener(this);
        returnView.setOnFocusChangeListener(this);

        // Pressing down on the send-code button moves focus straight to the password field.
        sendCodeView.setNextFocusDownId(ViewIds.et_pwd);

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged runs before each edit. Any change to the email clears the
                // error and, once a code has been requested, stops the countdown and re-enables
                // sending for the new address.
                errorView.setText("");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    sendCodeView.setText(getResources().getString(StringIds.send_code));
                    sendCodeView.setClickable(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Editing the password clears the error line.
                errorView.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        errorView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error line's visibility follows its text: empty text hides it with
                // INVISIBLE, which keeps its layout space, and any text shows it. Callers
                // therefore only set or clear the text.
                if (TextUtils.isEmpty(s)) {
                    errorView.setVisibility(View.INVISIBLE);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initViews(){

        // Must run before bindListeners, which uses every field found here.
        emailEdit = rootView.findViewById(ViewIds.et_email);
        sendCodeView = rootView.findViewById(ViewIds.tv_verify);
        verifyCodeEdit = rootView.findViewById(ViewIds.et_verify_code);
        passwordEdit = rootView.findViewById(ViewIds.et_pwd);
        submitView = rootView.findViewById(ViewIds.tv_submit);
        returnView = rootView.findViewById(ViewIds.tv_return);
        remindView = rootView.findViewById(ViewIds.tv_remind_2);
        errorView = rootView.findViewById(ViewIds.tv_error);

        String defaultText = getString(StringIds.reset_password_remind);
        // The reminder comes from config key RESET_REMIND, with the bundled string as the default,
        // and is rendered as HTML.
        String cfgString = AccountManager.getInstance().getCfgString("RESET_REMIND", defaultText);
        remindView.setText(Html.fromHtml(cfgString));

        // Spinner opened by showLoading for send-code and reset requests; hideLoading, showError
        // and showResetResult close it.
        loadingView = new LoadingDialog(getContext());
        loadingView.setLoadingBuilder(LoadingStyle.TRANSLATE_CIRCLE);
        loadingView.setColor(Color.BLACK);


        TypefaceUtils.applyLight( remindView);

        TypefaceUtils.applyRegular(emailEdit);
        TypefaceUtils.applyRegular(sendCodeView);
        TypefaceUtils.applyRegular(verifyCodeEdit);

        TypefaceUtils.applyMedium( submitView);
        TypefaceUtils.applyMedium(returnView);

        emailEdit.requestFocus();

    }



    /**
     * 显示该fragment
     * @param fragmentManager fragment管理器
     * @param containerId 用于装载的viewGroup 的 id
     */
    public static void show(@NonNull FragmentManager fragmentManager, @IdRes int containerId, String email, ResetPasswordListener listener){

        // The listener and email are stored on the fragment under TAG (else the shared instance)
        // before the transaction. If the view already exists, the email is pushed into the field
        // now; otherwise onViewCreated applies it.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        ResetPasswordFragment resetPasswordFragment = fragment instanceof ResetPasswordFragment
                ? (ResetPasswordFragment) fragment : getInstance();
        resetPasswordFragment.listener = listener;
        resetPasswordFragment.initialEmail = email;

        if (resetPasswordFragment.emailEdit != null) {
            resetPasswordFragment.emailEdit.setText(email);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (fragment == null){
            // A fragment found under TAG is shown again rather than added twice; a new one is
            // added under TAG so the next call finds it.
            transaction.add(containerId, resetPasswordFragment, TAG).commit();
        }else{
            transaction.show(fragment).commit();
        }
    }

    private void showMessage(String text,String rawInfo){

        // Codes of the form "A:B" are shown as "B(A)", for example "401:expired" becomes
        // "expired(401)". Null or empty codes add nothing to text.
        String msg = TextUtils.isEmpty(rawInfo)?"":rawInfo;

        if (!TextUtils.isEmpty(rawInfo)&&rawInfo.contains(":")){

            // split drops trailing empty parts, so "401:" gives one part and is shown unchanged.
            // "a:b:c" uses only the first two parts and gives "b(a)".
            String[] split = rawInfo.split(":");
            if (split.length>1){
                msg=split[1]+"("+split[0]+")";
            }

        }

        // text comes first: prefix "Failed: " plus code "401:expired" gives "Failed:
        // expired(401)", and a null code gives just the prefix.
        errorView.setText(String.format("%s%s", text, msg));
    }

    private void submitReset(){

        // Checks run in order: email, code, password, length. Only the first failure is shown, and
        // nothing is sent.
        String email = emailEdit.getText().toString().trim();

        if (TextUtils.isEmpty(email)){
            showMessage( getString(StringIds.email_empty),null);
            return;
        }

        String verifyCode = verifyCodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(verifyCode)){
            showMessage(  getString(StringIds.verification_code_empty),null);
            return;
        }

        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(password)){
            showMessage(  getString(StringIds.pwd_empty),null);
            return;
        }

        // The trimmed length must be 6 to 16 inclusive: 5 or 17 characters fail, while 6 and 16
        // pass.
        if (password.length() < 6 || password.length() > 16){
            showMessage(  getString(StringIds.pwd_length_error),null);
            return;
        }

        showLoading();
        // The argument order is code, email, password.
        presenter.resetPassword(verifyCode, email, password);

    }



    /**
     * 更新发送验证码的倒计时
     */
    private void updateCountdown(long etc){
        // Any failure is dropped, for instance a tick that arrives after the fragment has lost its
        // context.
        try {
            // Whole seconds left are shown, and toSeconds truncates: 119900 ms shows 119.
            String str = getString(StringIds.send) + TimeUnit.MILLISECONDS.toSeconds(etc) + "s)";
            sendCodeView.setText(str);
        } catch (Exception e) {
        }
    }

    /*
     *发送验证码的倒计时器：
     */
    public class ResendCodeTimer extends CountDownTimer {


        /**
         * onClick builds it with 120000 ms and a 1000 ms step, so it counts down two minutes and
         * ticks about once a second.
         */
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Restores the label and unlocks the button; failures are ignored, as in
            // updateCountdown.
            try {
                sendCodeView.setText(getString(StringIds.send_code));
                sendCodeView.setClickable(true);
            } catch (Exception e) {
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Timber.d("onTick: "+millisUntilFinished);
            updateCountdown(millisUntilFinished);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies an email that show set before the view existed; emailEdit is already found
        // because onCreateView ran first.
        if (!TextUtils.isEmpty(initialEmail)) {
            emailEdit.setText(initialEmail);
        }
    }

    @Override
    public void onResetSuccess() {

        hideLoading();
        // Reads the fields again, trimmed, and stores the new password under the email in the
        // login map. It then sets the account email and marks the login info valid before
        // notifying the listener.
        String email = emailEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        AccountManager.getInstance().getAccountInfo().getLoginMap().put(email,pwd);
        AccountManager.getInstance().getAccountInfo().setEmail(email);
        AccountManager.getInstance().getAccountInfo().setLoginInfoValid(true);
        listener.onResetSuccess(this);

    }

    @Override
    public void onCodeSent() {

        // Only closes the spinner; the countdown started when the send-code button was clicked.
        hideLoading();
    }



    @Override
    public void hideLoading() {

        loadingView.dismiss();


    }

    @Override
    public void showError(String code, String desc) {

        // The failure appears twice: in an alert dialog, and in the error line through showMessage
        // with empty text, so code "401:expired" shows "expired(401)".
        loadingView.dismiss();


        RechargeAlertDialog alertDialog = new RechargeAlertDialog(getActivity(), new RechargeAlertDialog.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        alertDialog.setTitle(getActivity().getResources().getString(StringIds.verify_fail));
        // The reason line is the error-code label followed by desc.
        alertDialog.setReason(code, getActivity().getResources().getString(StringIds.error_code)+ desc);
        alertDialog.show();

        showMessage("",code);

    }

    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void showNetworkError() {
        // Reuses the checker built in onCreateView; the result of the check is ignored.
        NetworkStatusDialogFragment.showNetworkStatus(getActivity(), loadingDialog, new Action1<Boolean>() {
            @Override
            public void call(Boolean isNetworkError) {
            }
        });
    }

    @Override
    public void showResetResult(String code, String desc) {

        // A failed reset is reported only in a dialog; the error line is left as it is.
        hideLoading();


        RechargeAlertDialog alertDialog = new RechargeAlertDialog(getActivity(), new RechargeAlertDialog.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        alertDialog.setTitle(getString(StringIds.reset_failed));
        alertDialog.setReason(code, getActivity().getResources().getString(StringIds.error_code)+ desc);
        alertDialog.show();
    }

    @Override
    public void navigateToLogin() {

        // Hides the spinner and hands control back through onCancel, the same path the return
        // button takes.
        hideLoading();

        if (listener!=null){
            listener.onCancel(this);
        }

    }

    @Override
    public void onClick(final View v) {

        int id = v.getId();

        // Submit validates and sends the reset, send-code validates the email and requests a code,
        // and return cancels.
        if (id == ViewIds.tv_submit) {

            submitReset();

        } else if (id == ViewIds.tv_verify) {

            String email = emailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(email)){
                errorView.setText(getString(StringIds.email_empty));
                return;
            }

            Pattern pattern = Pattern.compile("^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}$");
            Matcher matcher = pattern.matcher(email);
            if (!matcher.find()) {

                errorView.setText(getString(StringIds.email_no_correct));
                return;
            }

            showLoading();
            // The request is sent and the countdown starts at once, without waiting for the reply.
            presenter.sendCode(emailEdit.getText().toString().trim());

            if (countDownTimer == null) {
                countDownTimer = new ResendCodeTimer(120 * 1000, 1000);
                countDownTimer.start();
            } else {
                // On later clicks the timer is cancelled and started again from the full 120
                // seconds.
                countDownTimer.cancel();
                countDownTimer.start();
            }
            // The button stays unclickable until the timer finishes or the email is edited.
            sendCodeView.setClickable(false);
        } else if (id == ViewIds.tv_return) {

            if (listener != null) {
                listener.onCancel(this);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(  LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.reset_password, container, false);

        // A new presenter is created each time the view is built.
        presenter = new ResetPasswordPresenterImpl();
        loadingDialog = NetworkStatusDialogFragment.createChecker(getActivity());

        presenter.attachView(this);

        // initViews must come before bindListeners, which uses the views it finds.
        initViews();
        initExtras();
        bindListeners();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Attaching here pairs with the detach in onPause, so after the first pause the
            // presenter holds this view only while it is resumed.
            presenter.attachView(this);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            FocusAnimationUtils.scaleUp(v);
        } else {
            FocusAnimationUtils.scaleDown(v);
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.detachView();
        }

        super.onPause();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared instance so getInstance won't return a destroyed fragment.
        instance = null;
    }


    /**
     * 监听器
     */
    public interface ResetPasswordListener {

        /**
         * Called after the new credentials have been stored in the account info.
         */
        void onResetSuccess(ResetPasswordFragment resetPasswordFragment);

        /**
         * Called from the return button and from navigateToLogin.
         */
        void onCancel(Fragment resetPasswordFragment);
    }

}
