/*
 * An exit dialog that asks the user to retype a random 4-digit code before confirming. It reuses
 * BaseExitDialog's construction and supplies its own layout, then shows the code in a text view
 * next to an input field. Clicks on the cancel and OK containers arrive through onClick: cancel
 * always dismisses and notifies the listener, while OK dismisses only when the typed text matches
 * the code but notifies the listener either way. requestFocusAt moves focus to one of the three
 * controls after the current layout pass.
 */
package com.cv.media.m.netdisk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.ResIds;
import org.apache.commons.lang3.RandomStringUtils;

public class VerifyCodeDialog extends BaseExitDialog {
    protected TextView verifyCodeText;
    protected EditText inputField;
    private VerifyCodeListener listener;

    public VerifyCodeDialog(Context context, int title, int message, int okText, int cancelText, VerifyCodeListener listener) {
        // The super constructor has already inflated the layout from getLayoutId, so the code and
        // input views can be found here.
        super(context, title, message, okText, cancelText);
        verifyCodeText = getContentView().findViewById(ResIds.tv_verify_code);
        inputField = getContentView().findViewById(ResIds.et_user_input);

        // A fresh code is drawn once per dialog instance and shown in the code view.
        verifyCodeText.setText(createVerifyCode());

        this.listener = listener;

        // The watcher's methods are empty, so typing has no effect until a button is clicked.
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        // Constant result, as required because the base constructor calls this before this class's
        // fields are set.
        return NetdiskLayouts.dialog_exit_with_verify_code;
    }

    private String createVerifyCode() {
        return RandomStringUtils.randomNumeric(4);
    }

    private void focusOkButton() {
        okLayout.requestFocus();
    }

    private void focusCancelButton() {
        cancelLayout.requestFocus();
    }

    private void focusInputField() {
        inputField.requestFocus();
    }

    /**
     * Index 0 is OK, 1 is cancel and 2 is the input field; any other value does nothing. Posting
     * defers the request until the view's queued work has run.
     */
    public void requestFocusAt(int index) {
        switch (index) {
            case 0:
                okLayout.post(() -> focusOkButton());
                break;
            case 1:
                cancelLayout.post(() -> focusCancelButton());
                break;
            case 2:
                inputField.post(() -> focusInputField());
                break;
        }
    }

    public String getInputText() {
        return inputField != null ? inputField.getText().toString() : "";
    }

    public String getVerifyCodeText() {
        return verifyCodeText != null ? verifyCodeText.getText().toString() : "";
    }

    /**
     * Both texts must be non-empty and equal ignoring case. Example: code "0427" and input "0427"
     * match; an empty input never matches.
     */
    public boolean isCodeMatched() {
        return !getInputText().equalsIgnoreCase("")
                && !getVerifyCodeText().equalsIgnoreCase("")
                && getInputText().equalsIgnoreCase(getVerifyCodeText());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel dismisses before notifying the listener, so the dialog is already gone when
        // onCancel runs.
        if (id == ResIds.lv_exit_cancle) {
            if (listener == null) {
                dismiss();
            } else {
                dismiss();
                listener.onCancel(this);
            }

        } else if (id == ResIds.lv_exit_ok) {
            if (listener == null) {
                if (isCodeMatched()) dismiss();
            } else {
                // onConfirm runs whether or not the code matched; on a mismatch the dialog is
                // still showing, so the listener must check isCodeMatched itself.
                if (isCodeMatched()) dismiss();
                listener.onConfirm(this);
            }
        }

    }

    public void setListener(VerifyCodeListener listener) {
        this.listener = listener;
    }

    public interface VerifyCodeListener {
        void onConfirm(VerifyCodeDialog dialog);

        void onCancel(VerifyCodeDialog dialog);
    }
}
