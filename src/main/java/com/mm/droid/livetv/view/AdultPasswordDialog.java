/*
 * Asks for the adult key in a text field. If a key is stored it checks the entry, and otherwise it
 * saves the entry as the new key. The Go text runs verifyPassword. A match authorizes the account
 * and gives the pending channel to the optional listener. The reset code clears the key and
 * reopens the key dialog through AccountManager. onResume chooses title, hint and hint colour
 * depending on whether a key is already stored.
 */
package com.mm.droid.livetv.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.ViewIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.util.ToastUtil;

public class AdultPasswordDialog extends DialogFragment {
    private View rootView;
    private EditText passwordEdit;
    private TextView goText;
    private TextView titleText;
    private TextView hintText;

    private OnPasswordSetListener listener;

    /**
     * Only a lower bound; this class sets no maximum length.
     */
    private int minLength = 4;

    private Channel pendingTarget;

    public interface OnPasswordSetListener {
        void onPasswordSet(Channel pendingTarget);
    }

    public static AdultPasswordDialog newInstance(OnPasswordSetListener listener, Channel pendingTarget) {

        AdultPasswordDialog fragment = new AdultPasswordDialog();
        fragment.listener = listener;
        fragment.pendingTarget = pendingTarget;
        return fragment;
    }

    private void clearInput() {
        passwordEdit.setText("");
    }

    private void verifyPassword() {
        // Trimmed first, so surrounding spaces neither count toward the length nor become part of
        // a saved key.
        String password = passwordEdit.getText().toString().trim();

        if (password.length() < minLength) {
            ToastUtil.createToast(getActivity(), StringIds.adult_key_not_map, Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
            return;
        }

        if (AccountManager.getInstance().hasAdultKey()) {
            if (TextUtils.equals(password, AccountManager.getInstance().getAdultKey())) {
                AccountManager.getInstance().setAdultAuthorized(true);
                if (listener != null) listener.onPasswordSet(pendingTarget);
                dismiss();
            } else if (TextUtils.equals(password, "2017")) {
                ToastUtil.createToast(getActivity(), StringIds.adult_key_reset_hint, Toast.LENGTH_SHORT).show();
                AccountManager.getInstance().setAdultKey("");
                AccountManager.getInstance().setAdultAuthorized(false);
                Activity activity = getActivity();
                this.dismiss();
                AccountManager.getInstance().showAdultKeyDialog(activity, listener, pendingTarget);
            } else {
                ToastUtil.createToast(getActivity(), StringIds.adult_key_not_map, Toast.LENGTH_SHORT).show();
                clearInput();
                passwordEdit.requestFocus();
            }
        } else {
            // Any entry of four or more characters is saved and authorized immediately. This
            // includes "2017", which has no special case when no key exists yet.
            ToastUtil.createToastByText(getActivity(), String.format(getActivity().getString(StringIds.adult_key_saved), password), Toast.LENGTH_LONG).show();
            AccountManager.getInstance().setAdultKey(password);
            AccountManager.getInstance().setAdultAuthorized(true);
            if (listener != null) listener.onPasswordSet(pendingTarget);
            dismiss();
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

        rootView = inflater.inflate(LayoutIds.adult_key, container, false);

        passwordEdit = (EditText) rootView.findViewById(ViewIds.et_pwd);
        goText = (TextView) rootView.findViewById(ViewIds.go);
        titleText = (TextView) rootView.findViewById(ViewIds.title);
        hintText = (TextView) rootView.findViewById(ViewIds.hint);

        goText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyPassword();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().hasAdultKey()) {
            titleText.setText(StringIds.adult_key_input_title);
            hintText.setText(StringIds.adult_key_again_hint);
            // Hint colour is neutral when checking an existing key and red when the first key is
            // being set.
            hintText.setTextColor(getResources().getColor(ColorRes.color_eeeeee));
        } else {
            titleText.setText(StringIds.adult_key_set_title);
            hintText.setText(StringIds.adult_key_first_hint);
            hintText.setTextColor(getResources().getColor(ColorRes.red));
        }
    }
}
