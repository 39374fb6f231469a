/*
 * Lets the user set and confirm a password for the account id that the PasswordPresenter loads
 * when the view is created. The id arrives through showLoginId and is kept for submitRegister.
 * That method only proceeds while the agreement checkbox has made the next button focusable and
 * both fields pass validatePassword. On success, the host activity is told to move on if it
 * implements RegisterStepListener. A network failure offers a retry that resubmits the same form.
 */
package com.mm.droid.livetv.login.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mm.droid.livetv.R;
import com.mm.droid.livetv.account.mvp.PasswordPresenter;
import com.mm.droid.livetv.account.mvp.PasswordView;
import com.mm.droid.livetv.util.ToastUtil;
import com.mm.droid.livetv.util.ViewAnimator;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;
import com.mm.droid.livetv.view.sloading.LoadingStyle;
import com.mm.droid.livetv.view.sloading.dialog.LoadingDialog;

import rx.functions.Action1;

public class RegisterFragment extends Fragment implements View.OnClickListener,
        PasswordView {
    private View rootView;
    private EditText pwdEdit;
    private EditText confirmEdit;
    private View nextButton;
    private LoadingDialog loadingView;
    private TextView remindTitle;
    private TextView errorText;
    private TextView accountIdText;
    private PasswordPresenter presenter;
    private RegisterStepListener stepListener;
    /**
     * Null until showLoginId has run; submitRegister passes whatever value it holds to
     * resetPassword.
     */
    private String accountId;
    private CheckBox checkBox;
    private NetworkStatusDialogFragment.NetworkChecker dialog;

    private void showErrorText(String text) {
        errorText.setText(text);
    }

    /**
     * validate password
     *
     * @param pwd     password
     * @param confirm confirm password
     * @return success or failed
     */
    private boolean validatePassword(String pwd, String confirm) {
        // Checks run in order: empty password, length outside 6 to 16, empty confirmation, then
        // mismatch. The first failure writes its message, focuses the faulty field and shakes it.
        // For example, 'abc12' fails on length, and 'abc123' with 'abc124' fails on mismatch.
        if (TextUtils.isEmpty(pwd)) {
            showErrorText(getString(R.string.password_no_empty));
            pwdEdit.requestFocus();
            ViewAnimator.shake(pwdEdit);
            return false;
        }

        if (pwd.length() < 6 || pwd.length() > 16) {
            showErrorText(getString(R.string.pwd_length_error));
            pwdEdit.requestFocus();
            ViewAnimator.shake(pwdEdit);
            return false;
        }

        if (TextUtils.isEmpty(confirm)) {
            showErrorText(getString(R.string.confirm_pwd_empty));
            confirmEdit.requestFocus();
            ViewAnimator.shake(confirmEdit);
            return false;
        }

        if (!pwd.equals(confirm)) {
            showErrorText(getString(R.string.confirm_same_error));
            confirmEdit.requestFocus();
            ViewAnimator.shake(confirmEdit);
            return false;
        }

        return true;
    }

    @Override
    public void showPasswordError(String message) {
        ToastUtil.createToastByText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the presenter for the login id, which comes back through showLoginId to fill accountId
     * and its label.
     */
    private void startPresenter() {
        presenter.loadLoginId();
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        // The checkbox gates the next button: unchecked makes it neither focusable nor enabled,
        // and submitRegister reads isFocusable as the same gate.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setFocusable(isChecked);
                nextButton.setEnabled(isChecked);
            }
        });
        // Editing either password field clears the error shown.
        pwdEdit.addTextChangedListener(new TextWatcher() {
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
        confirmEdit.addTextChangedListener(new TextWatcher() {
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
    }

    /**
     * Finds the form views in rootView, so it needs the inflated layout; the password field gets
     * initial focus and a loading dialog is prepared.
     */
    private void initViews() {
        accountIdText = (TextView) rootView.findViewById(R.id.tv_remind_accountid);
        pwdEdit = (EditText) rootView.findViewById(R.id.et_register_pwd);
        pwdEdit.requestFocus();
        confirmEdit = (EditText) rootView.findViewById(R.id.et_register_confirm);
        nextButton = rootView.findViewById(R.id.tv_register_next);
        checkBox = (CheckBox) rootView.findViewById(R.id.cb_checkBox);
        remindTitle = (TextView) rootView.findViewById(R.id.register_remind_title);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);

        loadingView = new LoadingDialog(getContext());
        loadingView.setLoadingBuilder(LoadingStyle.TRANSLATE_CIRCLE);
        loadingView.setColor(Color.BLACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_fragment, container, false);
        presenter = new PasswordPresenter();

        dialog = NetworkStatusDialogFragment.createChecker(getActivity());

        // The presenter is attached before startPresenter asks for the login id, and listeners are
        // bound last, once every view field is set.
        presenter.attachView(this);

        initViews();
        startPresenter();
        bindListeners();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_register_next) {
            submitRegister();
        }
    }

    private void submitRegister() {
        // Ignores clicks unless the checkbox has made the button focusable.
        if (!nextButton.isFocusable()) {
            return;
        }
        String pwd = pwdEdit.getText().toString().trim();
        // Both values are trimmed before checking, so 'abc123 ' and 'abc123' count as equal.
        String confirm = confirmEdit.getText().toString().trim();

        boolean isValid = validatePassword(pwd, confirm);
        if (isValid) {
            presenter.resetPassword(accountId,pwd,confirm);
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
        // A true result from the network dialog reruns the whole submit, including the checkbox
        // gate and validation.
        NetworkStatusDialogFragment.showNetworkStatus(getActivity(), dialog, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    RegisterFragment.this.submitRegister();
                }
            }
        });
    }

    @Override
    public void showLoginId(String loginId) {
        accountId = loginId;
        accountIdText.setText(loginId);
    }

    @Override
    public void showError(String s) {
        // Prefixes the login_fail string and a colon to the message.
        errorText.setText(getContext().getString(R.string.login_fail)+":"+s);
    }

    @Override
    public void onPasswordSuccess() {
        if(stepListener != null){
            stepListener.onNext(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes only from a host context that implements RegisterStepListener;
        // otherwise it stays null and onPasswordSuccess does nothing.
        if (context instanceof RegisterStepListener) {
            stepListener = (RegisterStepListener) context;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached only at destroy, so it stays attached while the fragment is
        // paused.
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public interface RegisterStepListener {
        void onNext(RegisterFragment current);
    }
}
