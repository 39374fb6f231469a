/*
 * Gates adult content behind a numeric key kept in AccountManager. If a key is already stored, the
 * screen asks for it; if not, it asks for a new key twice and stores it. show() attaches the
 * fragment with a StartCallback. onCreateView binds the views, lays out the mode chosen by
 * refreshState, then wires the listeners. The start button sends input to checkPassword or reset,
 * depending on whether a key exists. On success the fragment removes itself and calls start(). The
 * error line stays visible exactly while it holds text, and typing in a focused input clears it.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.TypefaceUtils;
import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.util.ToastUtil;
import com.mm.droid.livetv.view.BaseButton;

public class AdultAuthenticationFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private EditText passwordInput, confirmInput;
    private BaseButton startButton;
    private TextView authRemindText, keyRemindText, inputRemindText, errorText, attentionRemindText, newPasswordText, confirmPasswordText;

    private String tag = getClass().getSimpleName();
    private StartCallback listener;
    /**
     * Required length for both the new key and its confirmation in reset(); checkPassword does not
     * check length, so a stored key of another length is not possible through this screen.
     */
    private int keyLength = 4;


    /**
     * Clears both inputs and focuses the first one, then picks the layout from hasAdultKey. It
     * runs from onCreateView and again after the fixed reset code is accepted. Each prompt comes
     * from getCfgString with a bundled resource as fallback, and is rendered as HTML.
     */
    private void refreshState() {
        passwordInput.setText("");
        confirmInput.setText("");
        passwordInput.requestFocus();
        if (AccountManager.getInstance().hasAdultKey()) {//输入密码
            attentionRemindText.setVisibility(View.GONE);
            confirmInput.setVisibility(View.GONE);
            keyRemindText.setText(Html.fromHtml(
                    AccountManager.getInstance().getCfgString("adult_key_remind",
                            getResources().getString(ResourceIds2.adult_key_remind))));
            inputRemindText.setVisibility(View.VISIBLE);
            inputRemindText.setText(getResources().getString(ResourceIds2.adult_key_input_remind));
            // authRemindText is made INVISIBLE rather than GONE in both modes, so it keeps its
            // space in the layout.
            authRemindText.setVisibility(View.INVISIBLE);
            newPasswordText.setVisibility(View.GONE);
            confirmPasswordText.setVisibility(View.GONE);

        } else {//设置密码
            inputRemindText.setVisibility(View.GONE);
            attentionRemindText.setVisibility(View.VISIBLE);
            newPasswordText.setVisibility(View.VISIBLE);
            confirmPasswordText.setVisibility(View.VISIBLE);
            keyRemindText.setText(Html.fromHtml(
                    AccountManager.getInstance().getCfgString("set_adult_key_remind",
                            getResources().getString(ResourceIds2.set_adult_key_remind))));
            attentionRemindText.setText(Html.fromHtml(
                    AccountManager.getInstance().getCfgString("set_adult_key_remind_bottom",
                            getResources().getString(ResourceIds2.set_adult_remind2))));
            authRemindText.setVisibility(View.INVISIBLE);
            confirmInput.setVisibility(View.VISIBLE);

        }
    }

    private void setListeners() {
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error is cleared only when the changed field has focus. checkPassword sets
                // the error before emptying passwordInput, so that message survives only while the
                // field is not focused.
                if (confirmInput.isFocused()) {
                    errorText.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordInput.isFocused()) {
                    errorText.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        startButton.setOnClickListener(this);

        errorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the layout from shifting as errors appear and
                // disappear.
                if (TextUtils.isEmpty(s)) {
                    errorText.setVisibility(View.INVISIBLE);
                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void findViews() {
        passwordInput = rootView.findViewById(ResourceIds.avg_pwd);
        confirmInput = rootView.findViewById(ResourceIds.avg_pwd_confirm);
        startButton = rootView.findViewById(ResourceIds.tv_start_play);
        authRemindText = rootView.findViewById(ResourceIds.tv_adult_auth_remind);
        keyRemindText = rootView.findViewById(ResourceIds.tv_authentication_remind);
        inputRemindText = rootView.findViewById(ResourceIds.tv_input_remind);
        attentionRemindText = rootView.findViewById(ResourceIds.tv_attention_remind);
        errorText = rootView.findViewById(ResourceIds.tv_error);
        newPasswordText = rootView.findViewById(ResourceIds.tv_new_password);
        confirmPasswordText = rootView.findViewById(ResourceIds.tv_confirm_password);

        errorText.setTextColor(rootView.getResources().getColor(ColorRes.load_flow_color));
        TypefaceUtils.applyRegular(keyRemindText);
        TypefaceUtils.applyRegular(authRemindText);
        TypefaceUtils.applyRegular(inputRemindText);
        TypefaceUtils.applyMedium(startButton);
        TypefaceUtils.applyRegular(errorText);
        TypefaceUtils.applyMedium(newPasswordText);
        TypefaceUtils.applyMedium(confirmPasswordText);

    }

    /**
     * Compares the trimmed input first with the fixed reset code and then with the stored key;
     * anything else is an error.
     */
    private void checkPassword() {
        String inputPassword = passwordInput.getText().toString().trim();
        // Entering the fixed code clears the stored key and the authorization, then calls
        // refreshState so the screen re-lays itself out for setting a new key.
        if (TextUtils.equals(inputPassword, "2017")) {//universal password
            ToastUtil.createToast(getActivity(), ResourceIds2.adult_key_reset_hint, Toast.LENGTH_SHORT).show();

            AccountManager.getInstance().setAdultKey("");
            AccountManager.getInstance().setAdultAuthorized(false);//waiting for reset

            refreshState();
        } else if (TextUtils.equals(inputPassword, AccountManager.getInstance().getAdultKey())) {
            AccountManager.getInstance().setAdultAuthorized(true);
            if (listener != null) {
                // The removal is committed before start() is called, so the callback runs with the
                // removal already queued.
                getFragmentManager().beginTransaction().remove(this).commit();
                listener.start();
            }

        } else {
            // On a wrong key only passwordInput is emptied; the confirm field is hidden in this
            // mode.
            errorText.setText(getResources().getString(ResourceIds2.invalid_password));
            passwordInput.setText("");
        }
    }

    public static AdultAuthenticationFragment newInstance() {
        AdultAuthenticationFragment fragment = new AdultAuthenticationFragment();
        return fragment;
    }

    /**
     * The listener is held only in a field, not in the arguments; onClick ignores the button while
     * it is null. The transaction tag is the class's simple name.
     */
    public static void show(FragmentManager fm, int contentId, StartCallback listener) {
        AdultAuthenticationFragment fragment = newInstance();
        fragment.listener = listener;
        fm.beginTransaction().add(contentId, fragment, fragment.tag).commit();
    }

    /**
     * Validates in a fixed order and shows the first error found. The order is: length of the new
     * key, length of the confirmation, whether they match, and whether the key equals the fixed
     * reset code. For example, "12345"/"12345" fails the first check, and "1234"/"1243" fails the
     * match check.
     */
    private void reset() {
        String newPassword = passwordInput.getText().toString().trim();
        String confirmPassword = confirmInput.getText().toString().trim();
        if (newPassword.length() != keyLength) {
            errorText.setText(ResourceIds2.adult_key_length_error);
            return;
        }
        if (confirmPassword.length() != keyLength) {
            errorText.setText(ResourceIds2.adult_confirmkey_length_error);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            errorText.setText(ResourceIds2.inconsistent_pwd);
            return;
        }

        // A new key equal to the fixed reset code is refused and both fields are cleared. Such a
        // key would always hit the reset branch in checkPassword and could never unlock.
        if (newPassword.equals("2017")) {
            errorText.setText(getString(ResourceIds2.invalid_password));
            passwordInput.setText("");
            confirmInput.setText("");
            return;
        }
        AccountManager.getInstance().setAdultKey(newPassword);
        AccountManager.getInstance().setAdultAuthorized(true);
        if (listener != null) {
            getFragmentManager().beginTransaction().remove(this).commit();
            listener.start();
        }
    }

    @Override
    public void onClick(View v) {
        // The mode is decided at click time from hasAdultKey, not from the current layout; nothing
        // happens without a listener.
        switch (v.getId()) {
            case ResourceIds.tv_start_play:
                if (listener != null) {
                    if (AccountManager.getInstance().hasAdultKey()) {//check password
                        checkPassword();
                    } else {//reset password directly
                        reset();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the fragment manager attaches it.
        // findViews must run first, since refreshState and setListeners dereference the view
        // fields it sets.
        rootView = inflater.inflate(LayoutIds.adult_authencation_fragment, container, false);
        findViews();
        refreshState();
        setListeners();
        return rootView;
    }

    /**
     * Called once access is granted, either after a correct key or after a new key is stored.
     */
    public interface StartCallback {
        void start();
    }
}
