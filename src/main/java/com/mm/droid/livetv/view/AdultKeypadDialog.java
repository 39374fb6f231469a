/*
 * Collects a four-digit adult PIN from hardware number keys and either checks it against the
 * stored key or saves it as the first key. Keys reach onKey on the focused passwordLayout, which
 * edits passwordBuffer and redraws it through refreshPasswordDisplay. Centre, Enter or the Go
 * button calls submitPassword. A match marks the account authorized and passes the pending channel
 * to the listener. The reset code clears the key and hands over to the new-key dialog from
 * AccountManager. onResume picks the hint depending on whether a key already exists.
 */
package com.mm.droid.livetv.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.droid.livetv.LayoutIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.ViewIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.util.ToastUtil;

public class AdultKeypadDialog extends DialogFragment {

    private View rootView;

    private Button goButton;
    private TextView passwordHint;
    private TextView passwordText;

    private RelativeLayout passwordLayout;

    // 键盘输入的密码
    private StringBuffer passwordBuffer = new StringBuffer();

    /**
     * Called without a null check, so newInstance must receive a non-null listener.
     */
    private OnPasswordEnteredListener listener;
    private TextView titleText;
    private TextView hintText;

    private float textSize = 30;

    /**
     * Both the cap on typed digits and the minimum for submitting, so a PIN is always exactly four
     * digits.
     */
    private int minLength = 4;

    /**
     * Passed back unchanged to the listener, or to the follow-up dialog, once the PIN is accepted.
     */
    private Channel pendingTarget;

    public interface OnPasswordEnteredListener {
        void onPasswordEntered(Channel channelInfo);
    }


    private void submitPassword() {

        // onKey never grows the buffer past minLength, so this rejects anything shorter than four
        // digits.
        if (passwordBuffer.length() < minLength) {
            ToastUtil.createToast(getActivity(), StringIds.adult_key_not_map, Toast.LENGTH_SHORT).show();
            passwordLayout.requestFocus();
            return;
        }

        if (AccountManager.getInstance().hasAdultKey()) {
            // TextUtils.equals compares characters, so the StringBuffer matches a String key
            // holding the same digits.
            if (TextUtils.equals(passwordBuffer, AccountManager.getInstance().getAdultKey())) {
                AccountManager.getInstance().setAdultAuthorized(true);
                listener.onPasswordEntered(pendingTarget);
                dismiss();
            } else if (TextUtils.equals(passwordBuffer, "2017")) {
                ToastUtil.createToast(getActivity(), StringIds.adult_key_reset_hint, Toast.LENGTH_SHORT).show();
                AccountManager.getInstance().setAdultKey("");
                AccountManager.getInstance().setAdultAuthorized(false);
                // The activity is read before dismiss so the follow-up dialog is shown on the same
                // host.
                Activity activity = getActivity();
                this.dismiss();
                AccountManager.getInstance().showAdultKeyNewDialog(activity, listener, pendingTarget);
            } else {
                // A wrong PIN empties the buffer, so the next attempt starts from zero digits.
                ToastUtil.createToast(getActivity(), StringIds.adult_key_not_map, Toast.LENGTH_SHORT).show();
                passwordBuffer.delete(0, passwordBuffer.length());
                refreshPasswordDisplay();
                passwordLayout.requestFocus();
            }
        } else {
            // With no stored key, "2017" is refused as a new key and the buffer is cleared.
            if (TextUtils.equals(passwordBuffer, "2017")) {
                ToastUtil.createToast(getActivity(), StringIds.adult_key_invalid, Toast.LENGTH_SHORT).show();
                passwordBuffer.delete(0, passwordBuffer.length());
                refreshPasswordDisplay();
                passwordLayout.requestFocus();
            } else {
                // Any other four digits become the stored key, and the user is authorized at once
                // without re-entering it.
                ToastUtil.createToastByText(getActivity(), getActivity().getString(StringIds.adult_key_saved, passwordBuffer.toString()), Toast.LENGTH_LONG).show();
                AccountManager.getInstance().setAdultKey(passwordBuffer.toString());
                AccountManager.getInstance().setAdultAuthorized(true);
                listener.onPasswordEntered(pendingTarget);
                dismiss();
            }
        }
    }

    public static AdultKeypadDialog newInstance(OnPasswordEnteredListener listener, Channel pendingTarget) {

        AdultKeypadDialog fragment = new AdultKeypadDialog();
        fragment.listener = listener;
        fragment.pendingTarget = pendingTarget;
        return fragment;
    }


    /**
     * INVISIBLE rather than GONE keeps the layout from shifting as the view switches between the
     * hint and the digits.
     */
    private void refreshPasswordDisplay() {
        if (passwordBuffer.length() > 0) {
            passwordHint.setVisibility(View.INVISIBLE);
            passwordText.setVisibility(View.VISIBLE);
            passwordText.setText(passwordBuffer.toString());
        } else {
            passwordText.setVisibility(View.INVISIBLE);
            passwordHint.setVisibility(View.VISIBLE);
            passwordText.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过setStyle方法设置Fragment的样式
        setStyle(STYLE_NO_TITLE, 0);//这里是去掉标题
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.adult_new_key, container, false);

        passwordLayout = (RelativeLayout) rootView.findViewById(ViewIds.layout_password);
        passwordHint = (TextView) rootView.findViewById(ViewIds.tv_adult_password_hint);
        passwordText = (TextView) rootView.findViewById(ViewIds.tv_adult_password);
        goButton = (Button) rootView.findViewById(ViewIds.go);
        titleText = (TextView) rootView.findViewById(ViewIds.title);
        hintText = (TextView) rootView.findViewById(ViewIds.hint);

        // Hidden at start, so the hint shows until the first digit is typed.
        passwordText.setVisibility(View.INVISIBLE);


        passwordLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up falls through to return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        if (passwordBuffer.length() < minLength) {
                            // The key code offset gives the digit, so KEYCODE_7 minus KEYCODE_0
                            // appends 7. A fifth digit is consumed but ignored.
                            passwordBuffer.append(keyCode - KeyEvent.KEYCODE_0);
                            refreshPasswordDisplay();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (passwordBuffer.length() > 0) {
                            passwordBuffer.deleteCharAt(passwordBuffer.length() - 1);
                            refreshPasswordDisplay();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        submitPassword();
                        return true;
                    }
                }
                // Unhandled keys return false, so D-pad navigation to the Go button still works.
                return false;
            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPassword();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Config flag category_is_upcase defaults to true, so the title is upper-cased unless it
        // is turned off.
        boolean isCountUpCase = AccountManager.getInstance().getCfgBoolean("category_is_upcase", true);
        if (AccountManager.getInstance().hasAdultKey()) {
            String adultKeyTitle = getString(StringIds.adult_key_title);
            adultKeyTitle = isCountUpCase ? adultKeyTitle.toUpperCase() : adultKeyTitle;
            titleText.setText(adultKeyTitle);

            String adultKeyAgainHint = getString(StringIds.adult_key_again_hint);
            hintText.setText(adultKeyAgainHint);
        } else {
            String adultKeyTitle = getString(StringIds.adult_key_title);
            adultKeyTitle = isCountUpCase ? adultKeyTitle.toUpperCase() : adultKeyTitle;
            titleText.setText(adultKeyTitle);

            hintText.setText(StringIds.adult_key_first_hint);
        }
    }
}
