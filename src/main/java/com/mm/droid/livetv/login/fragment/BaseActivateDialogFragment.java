/*
 * Dialog that shows the device MAC and a help text, takes an eight-digit activation code and
 * checks it through AccountManager. Subclasses supply only the layout through getLayoutId, and
 * that layout must hold the views looked up in onCreateView. The caller registers a
 * RequestCallback with setCallback. Cancel, and each reply of the check, dismiss the dialog and
 * report to that callback if one is set. While a check runs, a shared progress dialog is shown,
 * and it is hidden before the callback fires.
 */
package com.mm.droid.livetv.login.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cv.media.live.StringIds;
import com.mm.droid.livetv.ViewIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.RequestCallback;
import com.mm.droid.livetv.util.MacUtils;
import com.mm.droid.livetv.util.ProgressDialogHelper;
import com.mm.droid.livetv.util.ToastUtil;
import org.apache.commons.lang3.StringUtils;


public abstract class BaseActivateDialogFragment extends DialogFragment {
    private TextView macView;
    private Button okButton;
    private Button cancelButton;
    private EditText passwordEdit;
    private View rootView;
    /**
     * Receives the final result; it may stay null, and then results are dropped after the dialog
     * closes.
     */
    private RequestCallback callback;
    private TextView helpView;
    private String code;
    /**
     * Fetched in onCreateView and used only to close the soft keyboard when the code field loses
     * focus.
     */
    private InputMethodManager inputMethodManager;

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog title bar; theme 0 lets DialogFragment pick its
        // default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The subclass layout must contain all five view IDs looked up below; a missing one leaves
        // a null field, and the calls that follow throw.
        rootView = inflater.inflate(getLayoutId(), container, false);
        macView = rootView.findViewById(ViewIds.activate_mac);
        okButton = rootView.findViewById(ViewIds.ok);
        cancelButton = rootView.findViewById(ViewIds.cancel);
        passwordEdit = rootView.findViewById(ViewIds.password_edit);
        helpView = rootView.findViewById(ViewIds.help_text);
        String mac = MacUtils.getMac();
        macView.setText(mac);
        // Needs helpView, so it must come after the lookups above.
        loadHelpText();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitActivation();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
                    // Cancelling reports the stored code if it is not empty, otherwise a generic
                    // activation-failed message.
                    if (StringUtils.isNotEmpty(code)) {
                        if (callback != null)
                        callback.onFailure(code);

                    } else {
                        if (callback != null)
                        callback.onFailure(getString(StringIds.activate_failed));
                    }
            }
        });
        // Needs the fragment attached to an activity at this point.
        inputMethodManager=(InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        //关闭系统键盘
        okButton.setInputType(InputType.TYPE_NULL);
        cancelButton.setInputType(InputType.TYPE_NULL);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it
                    // explicitly.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return;
                }
            }
        });
        // getDialog() is non-null only when the fragment is shown as a dialog, so this fragment
        // can't be embedded as a plain view.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returning true consumes the key, so key code 4 never reaches the dialog's own
                // handling; every other key passes through.
                return keyCode == 4;
            }

        });
        return rootView;
    }

    /**
     * Public, but it depends on helpView from onCreateView. The text comes from config key
     * act_hlp_txt, with the bundled help string passed as the default.
     */
    public void loadHelpText() {
        String defaultText = getString(StringIds.activate_help_text);
        String cfgString = AccountManager.getInstance().getCfgString("act_hlp_txt", defaultText);
        helpView.setText(cfgString);
    }

    private void submitActivation() {
        // Invalid input keeps the dialog open: a toast is shown and focus returns to the code
        // field so the user can retry.
        if (!isCodeValid()) {
            showToast(getString(StringIds.invalid_active_code));
            passwordEdit.requestFocus();
            return;
        }

        showProgress();
        // The value passed on is the code with a P in front: input 12345678 is sent as P12345678.
        String password = "P" + passwordEdit.getText().toString();
        // Each of the three replies hides progress, dismisses the dialog and forwards the same
        // result to the caller's callback.
        AccountManager.getInstance().checkActivation(password, new RequestCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                dismiss();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String hint) {
                hideProgress();
                dismiss();
                if (callback != null) {
                    callback.onFailure(hint);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                dismiss();
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * 判断激活码是否合法
     */
    private boolean isCodeValid() {
        if (this.passwordEdit.getText() == null) {
            return false;
        } else {
            String inputCode = passwordEdit.getText().toString();
            // matches needs the whole text to fit, and \d here means 0 to 9: 12345678 passes,
            // while 1234567, 123456789 and 1234a678 fail.
            return inputCode.matches("\\d{8}");
        }
    }

    /**
     * Layout resource inflated by onCreateView each time the view is built.
     */
    protected abstract int getLayoutId();

    protected void showProgress() {
        // Protected so subclasses can replace how progress is shown.
        ProgressDialogHelper.show(getActivity());
    }

    protected void hideProgress() {
        // Takes no argument, so it closes whatever ProgressDialogHelper is currently showing.
        ProgressDialogHelper.dismiss();
    }

    protected void showToast(String msg) {
        // Uses a short toast tied to the current activity.
        ToastUtil.createToastByText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
