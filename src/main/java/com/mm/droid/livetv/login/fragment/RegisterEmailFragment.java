/*
 * Drives the email step of registration or email binding. The user enters an email and requests a
 * verification code, then submits the code plus a password in every mode except bind. Input checks
 * run here, and only valid requests reach the RegisterPresenter. Its callbacks through the
 * RegisterView methods dismiss the loading dialog and either report errors or hand control to the
 * EmailStepListener. A 120-second VerifyCountDownTimer disables the send-code button after each
 * request and is reset when it finishes, when an error dialog closes, on return, or when the
 * fragment stops. The static show method sets registerType and the listener before the view is
 * built or refreshed.
 */
package com.mm.droid.livetv.login.fragment;

import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.droid.livetv.R;
import com.mm.droid.livetv.account.mvp.RegisterPresenter;
import com.mm.droid.livetv.account.mvp.RegisterPresenterImpl;
import com.mm.droid.livetv.account.mvp.RegisterView;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;
import com.mm.droid.livetv.view.RechargeAlertDialog;
import com.mm.droid.livetv.view.sloading.LoadingStyle;
import com.mm.droid.livetv.view.sloading.dialog.LoadingDialog;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

import logging.Logger;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterEmailFragment extends Fragment implements View.OnClickListener, RegisterView, View
        .OnFocusChangeListener, TextWatcher {
    private View rootView;
    private EditText emailEdit;
    private LoadingDialog loadingView;
    private RegisterPresenter presenter;
    /**
     * Created on the first send-code click and reused afterwards; null means no code was ever
     * requested, which onStop and the return button check before cancelling.
     */
    private VerifyCountDownTimer countDownTimer;
    private EditText verifyCodeEdit;
    private TextView sendCodeButton;
    private TextView accountText;
    private TextView errorText;
    private TextView submitButton;
    private TextView remindText;
    private EditText pwdEdit;
    private TextView returnButton;
    private EmailStepListener stepListener;
    private int registerType = 1; //0 bind email 1 register trial 2 register normal
    private NetworkStatusDialogFragment.NetworkChecker dialog;
    /**
     * Shared instance handed out by getInstance; onDestroy clears it so a later show builds a new
     * fragment instead of reusing a destroyed one.
     */
    @SuppressLint("StaticFieldLeak")
    private static RegisterEmailFragment instance;
    /**
     * Also serves as the fragment tag in show, so findFragmentByTag can find a copy that was
     * already added.
     */
    private static String TAG = RegisterEmailFragment.class.getSimpleName();

    /**
     * Returns the shared instance, creating it on first use or after onDestroy has cleared it.
     */
    public static RegisterEmailFragment getInstance() {
        if (instance == null) {
            instance = new RegisterEmailFragment();
        }
        return instance;
    }

    /**
     * Fits the screen to registerType, so it must run after initViews. The remind text comes from
     * an account config key with a string resource as fallback. Mode 0 shows the user id and hides
     * the return button and password field. Modes 1 and 2 clear the email, code and password
     * fields so a reused instance starts empty. Any other value leaves the remind empty and keeps
     * the current button visibility.
     */
    private void refreshRemind() {
        String remind = "";
        if (registerType == 0) { //bind email
            remind = AccountManager.getInstance().getCfgString("register_bindemail_remind", getString(R.string
                    .register_by_bind));
            returnButton.setVisibility(View.GONE);
            accountText.setVisibility(View.VISIBLE);
            accountText.setText(getResources().getString(R.string.user_id) + (AccountManager.getInstance().getAccountId()));
        } else if (registerType == 1) { //trial
            remind = AccountManager.getInstance().
                    getCfgString("register_trial_remind", getString(R.string.register_remind_by_recharge));
            accountText.setVisibility(View.GONE);
            returnButton.setVisibility(View.VISIBLE);
        } else if (registerType == 2) { //normal
            remind = AccountManager.getInstance().
                    getCfgString("register_normal_remind", getString(R.string.normal_register_remind));
            accountText.setVisibility(View.GONE);
            returnButton.setVisibility(View.VISIBLE);
        }

        if (registerType == 0) {
            pwdEdit.setVisibility(View.GONE);
        } else {
            pwdEdit.setText("");
            emailEdit.setText("");
            verifyCodeEdit.setText("");

            pwdEdit.setVisibility(View.VISIBLE);
        }

        // The remind text is parsed as HTML, so markup in the config value or resource is rendered
        // rather than shown literally.
        remindText.setText(Html.fromHtml(remind));
    }

    /**
     * The fragment itself handles clicks and focus styling, and it watches text in the code and
     * password fields. Any edit to the email, code or password field clears the previous error
     * before the text changes.
     */
    private void bindListeners() {
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        sendCodeButton.setOnFocusChangeListener(this);
        pwdEdit.setOnFocusChangeListener(this);
        submitButton.setOnFocusChangeListener(this);
        emailEdit.setOnFocusChangeListener(this);
        verifyCodeEdit.setOnFocusChangeListener(this);
        returnButton.setOnFocusChangeListener(this);

        verifyCodeEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                errorText.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdEdit.addTextChangedListener(this);
        // The error label's visibility follows its text: empty makes it INVISIBLE, which keeps its
        // layout space so the form does not shift, and any text makes it VISIBLE.
        errorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    errorText.setVisibility(View.INVISIBLE);
                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Looks up the form views in rootView, so it needs the inflated layout. It also builds the
     * loading dialog that showLoading and hideLoading toggle, and gives the email field initial
     * focus.
     */
    private void initViews() {
        emailEdit = (EditText) rootView.findViewById(R.id.et_email);
        sendCodeButton = (TextView) rootView.findViewById(R.id.tv_verify);
        verifyCodeEdit = (EditText) rootView.findViewById(R.id.et_verify_code);
        pwdEdit = (EditText) rootView.findViewById(R.id.et_pwd);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        remindText = (TextView) rootView.findViewById(R.id.tv_remind_2);
        returnButton = (TextView) rootView.findViewById(R.id.tv_return);
        accountText = (TextView) rootView.findViewById(R.id.tv_account);

        loadingView = new LoadingDialog(getContext());
        loadingView.setLoadingBuilder(LoadingStyle.TRANSLATE_CIRCLE);
        loadingView.setColor(Color.BLACK);

        TypefaceUtils.applyRegular(emailEdit);
        TypefaceUtils.applyRegular(sendCodeButton);
        TypefaceUtils.applyRegular(verifyCodeEdit);
        TypefaceUtils.applyRegular(pwdEdit);
        TypefaceUtils.applyRegular(errorText);
        TypefaceUtils.applyMedium(accountText);
        TypefaceUtils.applyBold(submitButton);
        TypefaceUtils.applyBold(returnButton);

        emailEdit.requestFocus();
    }

    /**
     * Order matters here. initViews fills the view fields that refreshRemind and bindListeners
     * then use. Listeners are bound after refreshRemind, so the fields it clears fire no text
     * watcher.
     */
    @Override
    public View onCreateView(LayoutInflater i, @Nullable ViewGroup c, @Nullable Bundle s) {
        rootView = i.inflate(R.layout.register_email, c, false);
        presenter = new RegisterPresenterImpl();

        dialog = NetworkStatusDialogFragment.createChecker(getActivity());

        presenter.attachView(this);

        initViews();
        refreshRemind();
        bindListeners();

        return rootView;
    }

    /**
     * Validates in a fixed order and stops at the first failure, writing its message to errorText:
     * empty email, email format, empty code, then, for modes other than 0, an empty password or
     * one outside 6 to 16 characters after trimming. Only when all checks pass is the loading
     * dialog shown and register called; in bind mode the password sent is the empty string.
     */
    private void submitRegister() {
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            String emptyEmail = getResources().getString(R.string.email_empty);
            errorText.setText(emptyEmail);
            return;
        }

        if (TextUtils.isEmpty(email)) {
            errorText.setText(R.string.email_empty);
            return;
        }
        String regex = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}$";
        Pattern pi = Pattern.compile(regex);
        Matcher be = pi.matcher(email);
        if (!be.find()) {
            errorText.setText(R.string.email_no_correct);
            return;
        }

        String code = verifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            errorText.setText(R.string.verification_code_empty);
            return;
        }

        String pwd = "";

        if (registerType != 0) {
            pwd = pwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                errorText.setText(R.string.pwd_empty);
                return;
            }

            // Example: 'abc12' has 5 characters and is rejected, while 'abc123' passes; spaces
            // around the input were trimmed first and do not count.
            if (pwd.length() < 6 || pwd.length() > 16) {
                String errorLength = getString(R.string.pwd_length_error);
                showErrorText(errorLength, "");
                return;
            }
        }

        showLoading();
        presenter.register(email, code, pwd);
    }

    /**
     * Dispatches on the view id among the send-code, submit and return buttons.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Send-code repeats the email checks of submitRegister, then sends the trimmed email and
        // starts the countdown without waiting for the presenter's reply. The button stays
        // unclickable until the timer finishes or an error dialog, the return button or onStop
        // restores it.
        if (vid == R.id.tv_verify) {
            String email = emailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                errorText.setText(R.string.email_empty);
                return;
            }

            String regex = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}$";
            Pattern pi = Pattern.compile(regex);
            Matcher be = pi.matcher(email);
            if (!be.find()) {
                errorText.setText(R.string.email_no_correct);
                return;
            }

            showLoading();
            presenter.sendCode(emailEdit.getText().toString().trim());
            if (null == countDownTimer) {
                // 120000 ms with a 1000 ms interval gives about 120 ticks, one per second, each
                // rewriting the button label.
                countDownTimer = new VerifyCountDownTimer(120000, 1000);
                countDownTimer.start();
            } else {
                // An existing timer is cancelled and started again, so every new request restarts
                // the full 120 seconds.
                countDownTimer.cancel();
                countDownTimer.start();
            }

            sendCodeButton.setClickable(false);
        } else if (vid == R.id.tv_submit) {
            submitRegister();
        } else if (vid == R.id.tv_return) {
            // Notifies the listener, then stops the countdown and restores the send-code label so
            // a later visit can request a code at once.
            if (stepListener != null) {
                stepListener.onBack(this);
            }
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            sendCodeButton.setClickable(true);
            sendCodeButton.setText(getString(R.string.send_code));
        }
    }

    /**
     * Prefixes text to rawInfo and rewrites 'code:message' as 'message(code)'. For example,
     * '1002:Bad code' with text 'Failed' gives 'Failed Bad code(1002)'. Only the first two
     * colon-separated parts are kept. A value such as 'abc:' splits into one part and stays as it
     * is. An empty rawInfo leaves the text followed by a single space.
     */
    private void showErrorText(String text, String rawInfo) {
        String info = TextUtils.isEmpty(rawInfo) ? "" : rawInfo;
        if (!TextUtils.isEmpty(rawInfo) && rawInfo.contains(":")) {
            String[] content = rawInfo.split(":");
            if (content.length > 1) {
                info = content[1] + "(" + content[0] + ")";
            }
        }
        errorText.setText(String.format("%s %s", text, info));
    }

    /**
     * Shows whole seconds left, rounded down, so 59500 ms gives 59. getString needs the fragment
     * attached, and the catch logs the exception instead of letting a late tick crash.
     */
    private void updateCountdown(long millisUntilFinished) {
        try {
            sendCodeButton.setText(getString(R.string.send) + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + "s)");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Reports a failed request in two places: a dialog with the message and the prefixed error
     * code, and errorText via showErrorText. Dismissing the dialog cancels the countdown and
     * re-enables the send-code button so the user can retry at once.
     */
    @Override
    public void showError(String rawInfo, String code) {
        loadingView.dismiss();
        final RechargeAlertDialog dialog = new RechargeAlertDialog(getActivity(), new RechargeAlertDialog
                .OnDismissListener() {
            @Override
            public void onDismiss() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText(getString(R.string.send_code));
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
            }
        });
        dialog.setTitle(getResources().getString(R.string.verify_fail));
        String errorCode = getActivity().getResources().getString(R.string.error_code) + code;
        dialog.setReason(rawInfo, errorCode);
        dialog.show();

        showErrorText("", rawInfo);
    }

    /**
     * Shows the refusal text and error code in a dialog; unlike showError, it leaves the countdown
     * and send-code button untouched, and its dismiss listener does nothing.
     */
    @Override
    public void showRegisteredAccount(String accounts, String code) {
        hideLoading();
        final RechargeAlertDialog registeredAccountPop = new RechargeAlertDialog(getActivity(),
                new RechargeAlertDialog
                        .OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
        registeredAccountPop.setTitle(getResources().getString(R.string.sign_up_fail));
        String errorCode = getActivity().getResources().getString(R.string.error_code) + code;
        registeredAccountPop.setReason(accounts, errorCode);
        registeredAccountPop.show();
    }

    /**
     * Hands control back through the listener's onBack, the same path as the return button but
     * without resetting the countdown.
     */
    @Override
    public void navigateToLogin() {
        hideLoading();
        stepListener.onBack(this);
    }

    /**
     * Closes the loading dialog and advances the flow through the listener's onNext.
     */
    @Override
    public void onRegisterSuccess() {
        hideLoading();
        loadingView.dismiss();
        stepListener.onNext(this);
    }

    /**
     * Reuses a fragment already added under TAG, otherwise the shared instance. registerType and
     * the listener are set before the transaction so onCreateView reads them. A new fragment is
     * added to container resId and builds its own view. An existing one is refreshed at once with
     * refreshRemind and then shown. commitAllowingStateLoss lets this run after the host state is
     * saved, but such a transaction can be lost if the state is restored.
     */
    public static void show(FragmentManager fm, int resId, int registerType, EmailStepListener listener) {
        Fragment next = fm.findFragmentByTag(TAG);
        RegisterEmailFragment fragment = next instanceof RegisterEmailFragment
                ? (RegisterEmailFragment) next : getInstance();
        fragment.registerType = registerType;
        fragment.stepListener = listener;
        FragmentTransaction transaction = fm.beginTransaction();
        if (null == next) {
            transaction.add(resId, fragment, TAG).commitAllowingStateLoss();
        } else {
            fragment.refreshRemind();
            transaction.show(next).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the shared instance makes getInstance build a fresh fragment next time.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onCodeSent() {
        hideLoading();
    }

    @Override
    public void hideLoading() {
        loadingView.dismiss();
    }

    public void showLoading() {
        loadingView.show();
    }

    /**
     * Shared watcher for the code and password fields: any edit clears the current error.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        errorText.setText("");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showNetworkError() {
        NetworkStatusDialogFragment.showNetworkStatus(getActivity(), dialog, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        });
    }

    /**
     * A focused view gets the selected color and scales up, and losing focus restores the normal
     * color and scales down. getActivity must be non-null, so this only works while the fragment
     * is attached.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(getActivity().getResources().getColor(R
                        .color.item_selected_color));
            } else if (v instanceof EditText) {
                ((EditText) v).setTextColor(getActivity().getResources().getColor(R
                        .color.item_selected_color));
            }

            LiveAnimationUtils.scaleUp(v);
        } else {
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(getActivity().getResources().getColor(R
                        .color.item_normal_color));
            } else if (v instanceof EditText) {
                ((EditText) v).setTextColor(getActivity().getResources().getColor(R
                        .color.item_normal_color));
            }

            LiveAnimationUtils.scaleDown(v);
        }
    }

    /**
     * Presenter attachment follows the pause and resume cycle; onCreateView attaches it first, and
     * onResume attaches it again after each pause.
     */
    @Override
    public void onPause() {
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
     * Stops ticks once not visible; the button is then restored so a new code can be requested.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != countDownTimer) {
            countDownTimer.cancel();
            sendCodeButton.setClickable(true);
            sendCodeButton.setText(getString(R.string.send_code));
        }
    }

    /**
     * Inner class, so its callbacks can update sendCodeButton directly. Each tick relabels the
     * button with the seconds left, and finishing restores the send-code label and clickability.
     */
    public class VerifyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.logMessage("onTick: " + millisUntilFinished);
            updateCountdown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Exceptions are swallowed, so a finish that arrives after the view or context is gone
            // changes nothing.
            try {
                sendCodeButton.setText(getString(R.string.send_code));
                sendCodeButton.setClickable(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * onNext follows a successful registration; onBack comes from the return button or
     * navigateToLogin.
     */
    public interface EmailStepListener {
        void onNext(RegisterEmailFragment current);

        void onBack(RegisterEmailFragment current);
    }
}
