/*
 * Shows a username and password form, checks it locally and hands the login to a LoginPresenter,
 * which reports back through the LoginView methods below; navigation is left to a caller-supplied
 * LoginCallback. show() adds a new fragment under TAG, replaces one that has no callback, or shows
 * the existing one again and starts a saved-account login on it. onCreateView must create the
 * presenter before initViews, because initViews calls loginWithSavedAccount on it. onResume and
 * onPause attach and detach the presenter. The error label is shown only while it holds text, and
 * any edit to either field clears it.
 */
package com.mm.droid.livetv.login.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.AnimRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.StringResources;
import com.mm.droid.livetv.account.mvp.LoginPresenter;
import com.mm.droid.livetv.account.mvp.LoginPresenterImpl;
import com.mm.droid.livetv.account.mvp.LoginView;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.login.dialogfragment.UserListDialog;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;
import com.mm.droid.livetv.view.sloading.LoadingStyle;
import com.mm.droid.livetv.view.sloading.dialog.LoadingDialog;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;
import rx.functions.Action1;

public class LoginFragment extends Fragment implements View.OnClickListener, LoginView, View.OnFocusChangeListener {
    /**
     * Points at the most recently created fragment: newInstance sets it and onDestroy sets it back
     * to null.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoginFragment sInstance;
    /**
     * Tag that show() uses both to look up the existing fragment and to add a new one.
     */
    private static String TAG = "LoginFragment";
    private View rootView;
    private ImageView backButton;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private TextView registerButton;
    private TextView errorText;
    private TextView forgetPwdText;
    private ImageView moreUserButton;
    private LoginPresenter presenter;
    private LoadingDialog loadingView;
    private LoginCallback callback;
    private TextView remindText;
    private ImageView titleImage;
    /**
     * Set by show() before the view exists; initViews only makes the back button visible when it
     * is true, otherwise the layout's visibility is kept.
     */
    private boolean showBack;
    private TextView welcomeText;
    /**
     * Message passed to show(); initRemindText puts it in the error label once and then resets it
     * to empty so it is not shown again.
     */
    private String pendingMessage = "";
    private UserListDialog userDialog;
    /**
     * Created in onCreateView and handed to showNetworkStatus whenever the presenter reports a
     * network error.
     */
    private NetworkStatusDialogFragment.NetworkChecker verifyDialog;
    private void showErrorMessage(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText( error);
    }

    /**
     * The username is checked before the password, so with both empty only the username error is
     * shown. The failing field gets focus, the message and a shake, and returning false keeps
     * doLogin from calling the presenter.
     */
    private boolean validateInput(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            usernameEdit.requestFocus();
            showErrorMessage(getString(StringResources.userid_empty));
            shakeView(usernameEdit);
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showErrorMessage(getString(StringResources.password_no_empty));
            passwordEdit.requestFocus();
            shakeView(passwordEdit);
            return false;
        }
        return true;
    }

    public static LoginFragment newInstance() {
        sInstance = new LoginFragment();
        return sInstance;
    }

    private void initRemindText() {
        // The remind text comes from the "adult_login_remind" config value, falling back to the
        // string resource, and is rendered as HTML.
        remindText.setText(Html.fromHtml(AccountManager.getInstance().getCfgString("adult_login_remind", getResources().getString(StringResources.adult_login_remind))));
        if (!TextUtils.isEmpty(pendingMessage)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(pendingMessage);
            pendingMessage = "";
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a name already in the field, focus goes straight to the login button so one press
        // submits; otherwise the empty username field takes focus.
        if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            usernameEdit.requestFocus();
        } else {
            loginButton.requestFocus();
        }
    }

    private void bindListeners() {

        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        moreUserButton.setOnClickListener(this);

        loginButton.setOnFocusChangeListener(this);
        moreUserButton.setOnFocusChangeListener(this);
        usernameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        forgetPwdText.setOnFocusChangeListener(this);
        registerButton.setOnFocusChangeListener(this);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Clearing the error text on every edit fires the errorText watcher below, which
                // hides the label.
                errorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }
        });
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                errorText.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // offer the saved accounts once the field has been cleared
                if (s.length() == 0 && AccountManager.getInstance().getAccountInfo().getLoginMap().size() > 1) {
                    showUserDialog();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        errorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the label's space, so the form does not shift
                // when an error appears or clears.
                if (TextUtils.isEmpty(editable)) {
                    errorText.setVisibility(View.INVISIBLE);
                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initViews() {
        backButton = rootView.findViewById(ResourceIds.iv_back);
        welcomeText = rootView.findViewById(ResourceIds.welcome);
        usernameEdit = rootView.findViewById(ResourceIds.et_username);
        passwordEdit = rootView.findViewById(ResourceIds.et_pwd);
        loginButton = rootView.findViewById(ResourceIds.tv_login);
        registerButton = rootView.findViewById(ResourceIds.tv_register);
        errorText = rootView.findViewById(ResourceIds.tv_error);
        forgetPwdText = rootView.findViewById(ResourceIds.tv_forget_pwd);
        moreUserButton = rootView.findViewById(ResourceIds.more_user);
        remindText = rootView.findViewById(ResourceIds.tv_remind);
        titleImage = rootView.findViewById(ResourceIds.iv_title);
        loadingView = new LoadingDialog(getActivity());
        loadingView.setLoadingBuilder(LoadingStyle.TRANSLATE_CIRCLE);
        loadingView.setColor(Color.BLACK);
        // Needs the presenter already created, which onCreateView does just before calling
        // initViews.
        presenter.loginWithSavedAccount();
        registerButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerButton.getPaint().setAntiAlias(true);
        forgetPwdText.getPaint().setAntiAlias(true);

        // D-pad focus chain between the fields; setting the login button's down target to itself
        // keeps focus on it when down is pressed.
        usernameEdit.setNextFocusDownId(ResourceIds.et_pwd);
        moreUserButton.setNextFocusDownId(ResourceIds.et_pwd);
        passwordEdit.setNextFocusUpId(ResourceIds.et_username);
        loginButton.setNextFocusDownId(ResourceIds.tv_login);

        TypefaceUtils.applyInput(usernameEdit);
        TypefaceUtils.applyInput(passwordEdit);

        TypefaceUtils.applyNormal(usernameEdit);
        TypefaceUtils.applyNormal(registerButton);
        TypefaceUtils.applyNormal(forgetPwdText);

        TypefaceUtils.applyEmphasis(loginButton);
        TypefaceUtils.applyEmphasis(errorText);
        registerButton.setText(getResources().getString(StringResources.create_a_new_account));
        forgetPwdText.setText(getResources().getString(StringResources.forget_password));

        if (showBack) {
            backButton.setVisibility(View.VISIBLE);
        }
        // Outside adult mode the forget-password link and title image are shown; in adult mode
        // register, welcome and title are hidden and the remind text replaces them, with up from
        // login going to the password field.
        if (!AccountManager.getInstance().isAdultMode()) {
            loginButton.setNextFocusUpId(ResourceIds.tv_forget_pwd);
            forgetPwdText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.VISIBLE);
            remindText.setVisibility(View.GONE);
        } else {
            registerButton.setVisibility(View.GONE);
            welcomeText.setVisibility(View.GONE);
            forgetPwdText.setVisibility(View.INVISIBLE);
            passwordEdit.setNextFocusDownId(ResourceIds.tv_login);
            remindText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
            loginButton.setNextFocusUpId(ResourceIds.et_pwd);
        }
        // When the flag is on, register and forget-password are hidden in either mode, so up from
        // login is sent to the password field instead of the hidden link.
        if (FeatureFlags.getInstance().isEnabled()) {
            registerButton.setVisibility(View.GONE);
            forgetPwdText.setVisibility(View.GONE);
            loginButton.setNextFocusUpId(ResourceIds.et_pwd);
        }
    }


    private void doLogin() {
        String username = usernameEdit.getText().toString().trim();
        // Both values are trimmed before validation and sending, so a password typed as " abc " is
        // sent as "abc".
        String password = passwordEdit.getText().toString().trim();
        if (validateInput(username, password)) {
            presenter.login(getContext(), username, password);
        }
    }

    private void forgetPassword() {
        // Passes the trimmed username so the caller can prefill it on the forget-password screen.
        callback.onForgetPassword(this, usernameEdit.getText().toString().trim());
    }

    private void shakeView(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimRes.arrow_shake));
    }

    /**
     * Navigation hooks supplied through show(); the fragment only calls them and does no
     * navigation of its own.
     */
    public interface LoginCallback {
        void onLoginFinished(Fragment fragment);

        void onRegister(Fragment fragment);

        void onBack(Fragment fragment);  //返回

        void onForgetPassword(Fragment fragment, String username);
    }

    public static void show(FragmentManager fragmentManager, int containerId, boolean showBack, String message, LoginCallback loginCallback) {
        LoginFragment currentLoginFragment = (LoginFragment) fragmentManager.findFragmentByTag(TAG);
        // reuse the existing fragment only when it still has a callback, otherwise replace it
        if( currentLoginFragment == null) {
            LoginFragment loginFragment = LoginFragment.newInstance();
            loginFragment.callback = loginCallback;
            loginFragment.showBack = showBack;
            loginFragment.pendingMessage = message;
            fragmentManager.beginTransaction().add(containerId, loginFragment, TAG).commitAllowingStateLoss();
        } else if (currentLoginFragment.callback == null) {
            LoginFragment loginFragment = LoginFragment.newInstance();
            loginFragment.callback = loginCallback;
            loginFragment.showBack = showBack;
            loginFragment.pendingMessage = message;
            fragmentManager.beginTransaction().remove(currentLoginFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().add(containerId, loginFragment, TAG).commitAllowingStateLoss();
        } else {
            // The reused fragment keeps its existing callback and showBack; only the message is
            // updated and a saved-account login is started again.
            currentLoginFragment.presenter.loginWithSavedAccount();
            currentLoginFragment.pendingMessage = message;
            fragmentManager.beginTransaction().show(currentLoginFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showError(String error) {
        errorText.setVisibility(View.VISIBLE);
        // Passes an empty prefix, so only the formatted error is shown.
        setError("", error);
    }

    // an error of the form "code:message" is shown as "message(code)"
    private void setError(String text, String info)
    {
        // Only the first two parts are used: "E102:Wrong password" becomes "Wrong password(E102)"
        // and "a:b:c" becomes "b(a)". "code:" splits to one part, since trailing empties are
        // dropped, and stays unchanged; ":msg" becomes "msg()".
        if ((!TextUtils.isEmpty(info))&&(info.contains(":"))) {
            String[] split = info.split(":");
            if (split.length>1) {
                info = split[1] + "(" + split[0] + ")";
            }
        }
        errorText.setText(String.format("%s%s", text, info));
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
    public void fillAccount(String username, String password) {
        // An empty or null value leaves the field as it is; a filled value also moves the caret to
        // its end.
        if (!TextUtils.isEmpty(username)) {
            usernameEdit.setText(username);
            usernameEdit.setSelection(username.length());
        }
        if (!TextUtils.isEmpty(password)) {
            passwordEdit.setText(password);
            passwordEdit.setSelection(password.length());
        }
    }

    private void showUserDialog() {
        // A new dialog is built on each call; picking an entry hides it and fills both fields.
        userDialog = new UserListDialog(getActivity(), new UserListDialog.UserSelectListener() {
            @Override
            public void onSelect(String username, String password) {
                userDialog.hide();
                usernameEdit.setText(username);
                passwordEdit.setText(password);
            }
        });
        // Opened only when at least one saved login exists; the username watcher asks for more
        // than one before calling here.
        if (AccountManager.getInstance().getAccountInfo().getLoginMap().size() > 0) {
            userDialog.show();
        }
    }

    @Override
    public void showNetworkError() {
        NetworkStatusDialogFragment.showNetworkStatus(getActivity(), verifyDialog, new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                // On a successful network check the login is retried with whatever the fields hold
                // at that moment.
                if (success) {
                    doLogin();
                }
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        // No callback means a successful login leads to no navigation.
        if (callback != null) {
            callback.onLoginFinished(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.tv_login) {
            doLogin();
        } else if (id == ResourceIds.tv_register) {
            callback.onRegister(this);
        } else if (id == ResourceIds.tv_forget_pwd) {
            forgetPassword();
        } else if (id == ResourceIds.more_user) {
            showUserDialog();
        }else if (id == ResourceIds.iv_back) {
            if (callback!= null) {
                callback.onBack(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            LiveAnimationUtils.scaleUp(v);
            // When the password field gains focus, the caret goes to the end of any existing text.
            if (v.getId() == ResourceIds.et_pwd) {
                String pwd = passwordEdit.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    passwordEdit.setSelection(pwd.length());
                }
            }
        } else {
            LiveAnimationUtils.scaleDown(v);
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            // Detaching on pause and attaching again on resume means the presenter only calls back
            // into this view while it is in the foreground.
            presenter.detachView();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.login_fragment, container, false);
        // The presenter is created and attached before initViews because initViews uses it;
        // onResume attaches it again afterwards.
        presenter = new LoginPresenterImpl();
        presenter.attachView(this);
        verifyDialog = NetworkStatusDialogFragment.createChecker(getActivity());
        initViews();
        initRemindText();
        bindListeners();
        return rootView;
    }
}
