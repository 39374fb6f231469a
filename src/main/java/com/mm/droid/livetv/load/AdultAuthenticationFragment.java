/*
 * Guards adult content behind a four-character key. With no stored key it shows the set layout,
 * where the key is typed twice; otherwise it shows the login layout, where the key is typed once
 * and compared. Either success marks adult content unlocked in SettingsManager, removes this
 * fragment, clears the activity's current fragment and posts a message to the activity's handler.
 * All button handling goes through listener, cast to AdultAuthListener, whose activity field
 * supplies back navigation and the handler.
 */
package com.mm.droid.livetv.load;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


import com.mm.droid.livetv.view.BaseButton;

import app.tv.core.main.Colors;
import app.tv.core.main.Ids;
import app.tv.core.main.Layouts;
import app.tv.core.main.Strings;
import app.tv.core.main.settings.SettingsManager;
import app.tv.core.main.ui.AdultAuthListener;
import app.tv.core.main.util.Utils;
import app.tv.core.main.widget.CustomToast;
import androidx.fragment.app.FragmentTransaction;

public class AdultAuthenticationFragment extends Fragment implements View.OnClickListener {
    public LinearLayout setLayout;
    public LinearLayout loginLayout;
    public TextView exitText;
    public EditText pwdInput;
    public EditText confirmInput;
    public BaseButton playButton;
    public TextView errorText;
    public EditText loginInput;
    public BaseButton loginButton;
    /**
     * Required length of both the new key and its confirmation, counted after trimming: " 1234 "
     * passes, "123" fails.
     */
    public int keyLength=4;
    /**
     * While this is null every button click is ignored; onClick casts it to AdultAuthListener, so
     * any other HostCallback implementation throws ClassCastException.
     */
    public HostCallback listener;
    public View rootView;

    public interface HostCallback {
    }

    /**
     * Needs the fragment attached, since getActivity() supplies the input method service.
     */
    public final void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public AdultAuthenticationFragment() {
    }

    /**
     * Empties all three inputs, then picks the visible layout from SettingsManager.hasAdultKey().
     * Focus ends on loginInput in login mode and on pwdInput otherwise. It runs on view creation
     * and again after a key reset.
     */
    public final void refreshState() {
        pwdInput.setText("");
        confirmInput.setText("");
        loginInput.setText("");
        pwdInput.requestFocus();

        if (SettingsManager.getInstance().hasAdultKey()) {
            setLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            loginInput.requestFocus();
        } else {
            setLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the error only while the edited field has focus, so setText calls on unfocused fields
     * leave a shown message in place.
     */
    public final void addErrorClearWatcher(final EditText input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (input.isFocused()) {
                    errorText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.adult_authencation_fragment, container, false);
        setLayout = (LinearLayout) rootView.findViewById(Ids.ll_set);
        loginLayout = (LinearLayout) rootView.findViewById(Ids.ll_login);
        exitText = (TextView) rootView.findViewById(Ids.tv_exit);
        pwdInput = (EditText) rootView.findViewById(Ids.avg_pwd);
        confirmInput = (EditText) rootView.findViewById(Ids.avg_pwd_confirm);
        playButton = (BaseButton) rootView.findViewById(Ids.tv_start_play);
        TextView attenView = (TextView) rootView.findViewById(Ids.tv_input_attention);
        TextView remindView = (TextView) rootView.findViewById(Ids.tv_input_remind);
        loginInput = (EditText) rootView.findViewById(Ids.avg_login_pwd);
        loginButton = (BaseButton) rootView.findViewById(Ids.tv_start_login);
        errorText = (TextView) rootView.findViewById(Ids.tv_error);
        errorText.setTextColor(rootView.getResources().getColor(Colors.load_flow_color));
        // refreshState runs before the watchers are attached, so emptying the fields here does not
        // fire them.
        refreshState();
        addErrorClearWatcher(confirmInput);
        addErrorClearWatcher(pwdInput);
        addErrorClearWatcher(loginInput);
        exitText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onClick(View view) {
        int vid = view.getId();

        // Exit hands over to the host activity's back handling instead of removing this fragment
        // itself.
        if (vid == Ids.tv_exit) {
            if (listener != null) {

                ((AdultAuthListener) listener).activity.onBackPressed();
            }
        } else if (vid == Ids.tv_start_play) {
            if (listener != null) {
                String inputKey = pwdInput.getText().toString().trim();
                String confirmKey = confirmInput.getText().toString().trim();
                // The checks stop at the first failure, in this order: key length, confirmation
                // length, equality, then the fixed entry "2017", which is refused as a new key and
                // wipes both fields. For example, "1234" and "1243" pass both length checks and
                // then fail equality with inconsistent_pwd.
                if (inputKey.length() != keyLength) {
                    errorText.setText(Strings.adult_key_length_error);
                    hideKeyboard(pwdInput);
                    return;
                } else if (confirmKey.length() != keyLength) {
                    errorText.setText(Strings.adult_confirmkey_length_error);
                    hideKeyboard(confirmInput);
                    return;
                } else if (!inputKey.equals(confirmKey)) {
                    errorText.setText(Strings.inconsistent_pwd);
                    hideKeyboard(confirmInput);
                    return;
                } else if (inputKey.equals("2017")) {
                    errorText.setText(getString(Strings.invalid_password));
                    pwdInput.setText("");
                    confirmInput.setText("");
                    hideKeyboard(confirmInput);
                    return;
                }
                Context context = getContext();
                String msg=getString(Strings.adult_key_saved,inputKey);
                CustomToast customToast = CustomToast.create(context);
                // Duration 0 equals Toast.LENGTH_SHORT.
                customToast.toast.setDuration(0);
                customToast.messageView.setText(msg);
                customToast.toast.show();
                // The key is kept in the SettingsManager field that the login path compares
                // against, and is persisted under "adult_key".
                SettingsManager.getInstance().adultKey = inputKey;
                Utils.saveString("adult_key", inputKey);
                SettingsManager.getInstance().setAdultUnlocked(true);
                if (listener != null) {
                    FragmentManager manager = getParentFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(this);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw.
                    transaction.commitAllowingStateLoss();
                    AdultAuthListener callback = (AdultAuthListener) listener;
                    LiveLoadActivity.setCurrentFragment(callback.activity, null);
                    // let the load activity continue
                    callback.activity.handler.sendEmptyMessage(620908585);
                }
            }
        } else if (vid == Ids.tv_start_login) {
            if (listener != null) {
                String temp=loginInput.getText().toString().trim();
                // Typing "2017" at login does not unlock. It clears the stored key in memory and
                // in saved settings, marks content locked, and calls refreshState to choose the
                // layout again.
                if(TextUtils.equals(temp, "2017")){
                    Utils.makeToast(getActivity(),Strings.adult_key_reset_hint,0).toast.show();
                    // reset the stored adult key
                    SettingsManager.getInstance().adultKey = "";
                    Utils.saveString("adult_key", "");
                    SettingsManager.getInstance().setAdultUnlocked(false);
                    refreshState();
                }else {
                    // TextUtils.equals returns false for typed text against a null in-memory key,
                    // so a missing key never matches.
                    if(TextUtils.equals(temp,SettingsManager.getInstance().adultKey)) {
                        SettingsManager.getInstance().setAdultUnlocked(true);
                        if (listener != null) {
                            FragmentManager manager = getParentFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.remove(this);
                            transaction.commitAllowingStateLoss();
                            AdultAuthListener callback = (AdultAuthListener) listener;
                            LiveLoadActivity.setCurrentFragment(callback.activity, null);
                            // let the load activity continue
                            callback.activity.handler.sendEmptyMessage(620908585);
                        }
                    }else {
                        inputError(Strings.invalid_password);
                    }
                }

            }
        }
    }
    /**
     * Resolves the message id, then empties pwdInput and hides the keyboard through pwdInput's
     * window token, whichever layout is showing.
     */
    private void inputError(int msgId){
        errorText.setText(getResources().getString(msgId));
        pwdInput.setText("");
        hideKeyboard(pwdInput);
    }

}
