/*
 * Drives a mobile login screen that offers both an account and password login and a QR-code login,
 * while the presenter does the actual work and reports back through the LoginView callbacks.
 * onCreateView binds the views, creates the presenter and attaches this fragment to it, sets up
 * the loading dialog and pre-fills the stored account; onDestroyView detaches the presenter again.
 * Clicks either validate the fields and start a password login, open the QR scanner, or leave the
 * screen. The scanner's result is parsed for a login code that goes to the presenter. A successful
 * face check runs the password login again.
 */
package com.mm.droid.livetv.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.droid.livetv.load.QRCodeScanActivity;

import e.o.a.a.R;
import e.o.a.a.RequestCodes;
import e.o.a.a.k0.SessionManager;
import e.o.a.a.l0.ToastUtils;
import e.o.a.a.l0.UiUtils;
import e.o.a.a.m0.FaceVerifier;
import e.o.a.a.m0.Initializer;
import e.o.a.a.m0.VerifyListener;
import e.o.a.a.m0.e0.LoadingType;
import e.o.a.a.m0.e0.e.LoadingDialogHelper;
import e.o.a.a.y.a.AccountTextWatcher;
import e.o.a.a.y.a.LiveLoginListener;
import e.o.a.a.y.b.LoginPresenter;
import e.o.a.a.y.b.LoginPresenterImpl;
import e.o.a.a.y.b.LoginView;

import rx.functions.Action1;

public class MobileLoginFragment extends Fragment implements View.OnClickListener, LoginView {
    public View rootView;
    public Button scanButton;
    public EditText accountInput;
    public EditText passwordInput;
    public Button loginButton;
    public TextView errorText;
    public TextView loginExitText;
    public CheckBox rememberCheckBox;
    /**
     * checkLiveLogin does nothing while this is null.
     */
    public LiveLoginListener liveLoginListener;
    /**
     * Assigned in onCreateView, so showLoading and hideLoading depend on the view having been
     * created first.
     */
    public LoadingDialogHelper loadingDialogHelper;
    public LoginPresenter presenter;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar style is set again after returning from another
        // activity such as the scanner.
        UiUtils.setLightStatusBar(false, requireActivity().getWindow());
    }

    public final void showError(String error) {
        // The label is made visible here, while paths that only call errorText.setText leave its
        // visibility as it was.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code is handled, and a missing intent or missing extras end
        // the method without any message.
        if (requestCode == RequestCodes.SCAN_QR) {
            if (data == null)
                return;
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;
            if (resultCode == Activity.RESULT_OK) {
                // This key must match the one the scanner activity puts its result under.
                String scanResult = bundle.getString("scan_qr_code_result");
                String errCode = "";
                Log.d("qrscan", "get an error code");
                if (!TextUtils.isEmpty(scanResult)) {
                    // The login code follows "loginCode=" and runs while the characters are letters or digits
                    String nameMatch = "loginCode=";
                    int nameStartIndex = scanResult.indexOf(nameMatch);
                    if (nameStartIndex >= 0) {
                        // Example: for "a?loginCode=AB12&x=1" the start is moved past "=", the
                        // loop stops at '&' with nameEndIndex on '2', and the increment makes it
                        // the exclusive end, giving "AB12". If the first character is not a letter
                        // or digit, nameEndIndex goes from -1 to 0, which is below the start, so
                        // nothing is taken.
                        int nameEndIndex = -1;
                        nameStartIndex += nameMatch.length();
                        int index = nameStartIndex;
                        while (index < scanResult.length()) {
                            if (!Character.isLetterOrDigit(scanResult.charAt(index))) {
                                break;
                            }
                            nameEndIndex = index;
                            index++;
                        }
                        nameEndIndex++;
                        if (nameStartIndex < nameEndIndex) {
                            errCode = scanResult.substring(nameStartIndex, nameEndIndex);
                        }
                    }
                }

                // No usable code gives a toast plus the label text, without changing the label's
                // visibility.
                if (TextUtils.isEmpty(errCode)) {
                    ToastUtils.showToast(requireContext(), R.string.scan_code_error);
                    String error = requireContext().getString(R.string.scan_code_error);
                    errorText.setText(error);
                    return;
                }
                boolean isValid = true;
                if (TextUtils.isEmpty(errCode)) {
                    showError(getString(R.string.verification_empty));
                    isValid = false;
                    String error = getString(R.string.verification_empty);
                    errorText.setText(error);
                }
                if (isValid) {
                    // The outcome comes back through the LoginView callbacks, such as showLoading
                    // and showLoginFailed.
                    presenter.codeLogin(requireContext(), errCode);
                }

            } else if (resultCode == RequestCodes.SCAN_RESULT_FAIL) {
                ToastUtils.showToast(requireContext(), R.string.scan_code_fail);
                String error = requireContext().getString(R.string.scan_code_fail);
                errorText.setText(error);
            }

        }
    }

    @Override
    public void hideLoading() {
        loadingDialogHelper.dismiss();
    }

    @Override
    public void showLoading() {
        loadingDialogHelper.show();
    }

    /**
     * Validates the account and password fields and starts a password login.
     * If a field is empty, the error is shown and no login attempt is made.
     */
    public final void attemptPasswordLogin() {
        // Store values at the time of the login attempt.
        String email = accountInput.getText()
                .toString();
        String password = passwordInput.getText()
                .toString();

        // The account is checked before the password, so at most one error is shown and focus
        // lands on the first empty field. TextUtils.isEmpty only tests the length, so input made
        // only of spaces passes.
        boolean isValid = true;

        // Check for an account.
        if (TextUtils.isEmpty(email)) {
            accountInput.requestFocus();
            isValid = false;
            showError(getString(R.string.account_empty));
            String error = getString(R.string.account_empty);
            errorText.setText(error);
        }

        if (isValid) {
            if (TextUtils.isEmpty(password)) {
                passwordInput.requestFocus();
                isValid = false;
                showError(getString(R.string.password_empty));
                String error = getString(R.string.password_empty);
                errorText.setText(error);
            }
            if (isValid) {
                // The checkbox state tells the presenter whether to remember the account.
                presenter.passwordLogin(requireContext(), email, password, rememberCheckBox.isChecked());
            }
        }
    }

    @Override
    public void fillAccount(String account, String password) {
        // An empty account leaves both fields untouched. Otherwise the password is set as given
        // and the cursor is put at the end of the account.
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            passwordInput.setText(password);
            accountInput.setSelection(account.length());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mobile_login_fragment, container, false);
        // A new presenter is made each time the view is created, and it is attached before any
        // callback can reach this fragment.
        presenter = new LoginPresenterImpl();
        presenter.attachView(this);
        Initializer.init();
        scanButton = rootView.findViewById(R.id.btn_scan_zxing);
        accountInput = rootView.findViewById(R.id.et_account);
        passwordInput = rootView.findViewById(R.id.et_password);
        loginButton = rootView.findViewById(R.id.tv_login);
        errorText = rootView.findViewById(R.id.tv_error);
        loginExitText = rootView.findViewById(R.id.tv_loginexit);
        rememberCheckBox = rootView.findViewById(R.id.cb_remember);
        loadingDialogHelper = new LoadingDialogHelper(requireContext());
        // The dialog cannot be dismissed by touching outside it or by pressing back, so it stays
        // up until hideLoading is called.
        loadingDialogHelper.setLoadingBuilder(LoadingType.TRANSLATE_CIRCLE)
                .setCancelOnTouchOutside(false)
                .setCancelable(false)
                .setLoadingColor(Color.BLACK);
        if (SessionManager.getInstance().getLoginInfo().isRememberAccount()) {
            presenter.filledUserInfo();
        }
        // The stored login id is put into the account field whether or not the remember flag is
        // set. The selection is only moved when the id is non-empty.
        rememberCheckBox.setChecked(SessionManager.getInstance().getLoginInfo().isRememberAccount());
        String account = SessionManager.getInstance().getLoginInfo().getLoginId();
        accountInput.setText(account);
        if (account != null && account.length() > 0) {
            accountInput.setSelection(account.length());
        }
        accountInput.requestFocus();

        scanButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginExitText.setOnClickListener(this);

        // The watcher is given this fragment, so it can reach the fragment's views and callbacks.
        accountInput.addTextChangedListener(new AccountTextWatcher(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that is destroyed without onCreateView having finished.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void checkLiveLogin() {
        if (liveLoginListener != null) {
            liveLoginListener.withLogin(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                attemptPasswordLogin();
                break;
            case R.id.btn_scan_zxing: {
                FragmentActivity activity = requireActivity();
                // Runtime permissions exist only from API 23, and before that level the camera
                // permission is granted at install. No permission is requested here; the user only
                // sees a toast.
                boolean permissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
                if (!permissionGranted)
                    ToastUtils.showToast(requireContext(), R.string.request_app_permission);
                else {
                    //Start Scan QR Code
                    Intent qrCodeIntent = new Intent(requireContext(), QRCodeScanActivity.class);
                    // Asks the scanner to show its flashlight control.
                    qrCodeIntent.putExtra("show_flashlight", true);
                    // The result returns to onActivityResult under the SCAN_QR request code.
                    startActivityForResult(qrCodeIntent, RequestCodes.SCAN_QR);
                }
            }
            break;
            case R.id.tv_loginexit:
                // The exit link behaves like the back key.
                requireActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoginFailed(String error) {
        errorText.setVisibility(View.VISIBLE);
        // The reason is appended straight after the failure prefix with no separator, for example
        // prefix "Login failed:" plus "timeout".
        error = String.format("%s%s", getString(R.string.login_fail), error);
        errorText.setText(error);
    }

    @Override
    public void verifyFace() {
        // The callback's value is cast to Boolean, and only true runs a new password login. That
        // login reads whatever the account and password fields hold at that moment.
        new FaceVerifier(requireActivity(), new VerifyListener(), new Action1<Object>() {
            @Override
            public void call(Object o) {
                Boolean success = (Boolean) o;
                if (success) {
                    attemptPasswordLogin();
                }
            }
        }).startVerifyFace();
    }
}
