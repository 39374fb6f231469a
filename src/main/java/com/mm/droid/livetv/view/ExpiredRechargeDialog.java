/*
 * Shows a full-screen dialog that takes a user whose subscription is expired, or about to expire,
 * through an optional account sign-up and then recharge-code redemption. The class is its own
 * RechargeView and click listener, and two anonymous views receive callbacks from the
 * apply-account and password presenters. Each presenter callback switches which panel is visible
 * (remind, register-remind, register, recharge, success) and moves focus to the next input. The
 * constructor must finish before show(). show() picks the reminder text from the server clock and
 * the stored expiry, chooses the starting panel from fromHome and the login type, and then
 * displays the dialog. The OsdListener gets onSwitch after a successful recharge and onExit from
 * the exit view.
 */
package com.mm.droid.livetv.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.DrawableIds;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.account.mvp.ApplyAccountPresenter;
import com.mm.droid.livetv.account.mvp.ApplyAccountView;
import com.mm.droid.livetv.account.mvp.PasswordPresenter;
import com.mm.droid.livetv.account.mvp.PasswordView;
import com.mm.droid.livetv.account.mvp.RechargePresenter;
import com.mm.droid.livetv.account.mvp.RechargeView;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.osd.OsdListener;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.ToastUtil;
import com.mm.droid.livetv.util.ViewAnimator;
import com.mm.droid.livetv.view.sloading.LoadingStyle;
import com.mm.droid.livetv.view.sloading.dialog.LoadingDialog;

import app.core.TypefaceUtils;
import logging.Logger;

import java.util.concurrent.TimeUnit;

public class ExpiredRechargeDialog implements View.OnClickListener, RechargeView {

    private RechargePresenter rechargePresenter;
    private Dialog dialog;
    private View rootView;
    private LoadingDialog loadingView;
    private TextView expiredRemindText;
    private TextView rechargeNowButton;
    private TextView rechargeRemind1Text;
    private TextView rechargeRemind2Text;
    private EditText rechargeEdit;
    private BaseButton rechargeConfirmButton;
    private TextView successRemindText;
    private TextView successValidText;
    private TextView successDateText;
    private TextView watchNowButton;
    /**
     * True only if the server time was before the stored expiry when initDialog ran; it decides
     * whether back or cancel can close the dialog.
     */
    private boolean cancelable = false;
    /**
     * Expiry timestamp read once in initDialog and compared in milliseconds against ServerClock
     * time by show(); it is not reread later.
     */
    private long expireTime;
    private Context context;
    private View rechargePanel;
    private View successPanel;
    private TextView userIdRemindText;
    private TextView userIdRechargeText;
    private TextView howToRechargeText;
    private View expiredRemindView;
    private View registerPanel;
    private View registerRemindPanel;
    private TextView registerRemindText;
    private TextView signUpText;
    private TextView accountIdText;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private ApplyAccountPresenter applyAccountPresenter;
    private PasswordPresenter signUpPresenter;
    /**
     * Null until the apply-account presenter returns an account in showAccount; submitRegister
     * sends it with the new password.
     */
    private String accountId;
    private View nextView;
    private CheckBox agreeCheckBox;
    private TextView registerTitleText;
    private View exitView;
    private TextView howToRechargeRemindText;
    private TextView bottomRemindText;
    private OsdListener callback;
    /**
     * When true the dialog opens on the reminder view with the recharge-now button, and back from
     * the recharge panel returns there; when false the dialog opens straight on sign-up or
     * recharge, and back closes it.
     */
    private boolean fromHome;

    /**
     * Order matters: rootView must be inflated before findViews, fonts and listeners need the
     * found views, and initDialog fills text views and sets rootView as the content.
     */
    public ExpiredRechargeDialog(Context context, boolean fromHome, OsdListener callback) {
        this.fromHome = fromHome;
        this.context = context;
        this.callback = callback;
        rootView = LayoutInflater.from(context).inflate(LayoutIds.recharge_expired_dialog, null, false);
        findViews();
        applyFonts();
        initDialog();
        bindListeners();
    }

    /**
     * Receives the apply-account presenter's callbacks; a returned account moves the user from the
     * register-remind panel to the password panel.
     */
    private ApplyAccountView rechargeListener = new ApplyAccountView() {
        @Override
        public void showLoading() {
            loadingView.show();

        }

        @Override
        public void hideLoading() {
            loadingView.dismiss();

        }

        @Override
        public void showNetworkError() {

        }

        @Override
        public void showAccount(String account) {
            // The label is built from AccountManager's account id and written to all three id
            // labels so they agree; the account argument is kept separately below.
            String format = String.format("%1$s %2$s", context.getString(ResourceIds2.email_id_2), AccountManager.getInstance().getAccountId());
            userIdRechargeText.setText(format);
            userIdRemindText.setText(format);
            accountIdText.setText(format);
            registerRemindPanel.setVisibility(View.GONE);
            registerPanel.setVisibility(View.VISIBLE);
            // Kept for submitRegister, which passes it to resetPassword together with the
            // password.
            accountId = account;
            passwordEdit.requestFocus();
        }

        @Override
        public void showError(String message) {
            showToast(message);
        }
    };
    /**
     * Receives the password presenter's callbacks; a successful password step hides the register
     * panel and opens the recharge panel with focus on the code field.
     */
    private PasswordView signUpListener = new PasswordView() {
        @Override
        public void showLoading() {
            loadingView.show();
        }

        @Override
        public void hideLoading() {
            loadingView.dismiss();
        }

        @Override
        public void showNetworkError() {

        }

        @Override
        public void showLoginId(String account) {

        }

        @Override
        public void showPasswordError(String message) {

        }

        @Override
        public void onPasswordSuccess() {
            registerPanel.setVisibility(View.GONE);
            rechargePanel.setVisibility(View.VISIBLE);
            rechargeEdit.requestFocus();
        }

        @Override
        public void showError(String message) {
            showToast(message);
        }
    };

    /**
     * Checks run in order and stop at the first failure, which shows a toast and focuses and
     * shakes the offending field. Example: "abcde" fails the 6 to 16 length rule; "abcdef" with
     * confirm "abcdeg" fails the match rule.
     */
    private boolean validatePassword(String password, String confirmPassword) {
        if (TextUtils.isEmpty(password)) {
            showToast(ResourceUtils.getString(ResourceIds2.password_no_empty));
            passwordEdit.requestFocus();
            ViewAnimator.shake(passwordEdit);
            return false;

        } else if ((password.length() < 6 || password.length() > 16)) {
            showToast(ResourceUtils.getString(ResourceIds2.pwd_length_error));
            passwordEdit.requestFocus();
            ViewAnimator.shake(passwordEdit);
            return false;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            showToast(ResourceUtils.getString(ResourceIds2.confirm_pwd_empty));
            confirmPasswordEdit.requestFocus();
            ViewAnimator.shake(confirmPasswordEdit);
            return false;
        } else if (!password.equals(confirmPassword)) {
            showToast(ResourceUtils.getString(ResourceIds2.confirm_same_error));
            confirmPasswordEdit.requestFocus();
            ViewAnimator.shake(confirmPasswordEdit);
            return false;
        }
        return true;
    }

    private void initDialog() {
        rechargePresenter = new RechargePresenter();
        // Each presenter is attached to its view here, before any listener can trigger a presenter
        // call.
        rechargePresenter.attachView(this);
        applyAccountPresenter = new ApplyAccountPresenter();
        applyAccountPresenter.attachView(rechargeListener);
        signUpPresenter = new PasswordPresenter();
        signUpPresenter.attachView(signUpListener);
        // The window fills the screen, is anchored to the bottom with no decor padding, and does
        // not close on a touch outside.
        dialog = new ThemedDialog(context, StyleIds.EPGDialog);
        dialog.setContentView(rootView);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(attributes);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        long currentTime = ServerClock.getInstance().getCurrentTime();
        expireTime = AccountManager.getInstance().getExpireTs();
        Logger.debug("expireTime" + expireTime);
        // Computed once: with current time 1000 and expiry 2000 the dialog is cancelable, and it
        // stays so even if the expiry passes while it exists.
        cancelable = currentTime < expireTime;
        dialog.setCancelable(cancelable);

        // Guide text comes from AccountManager's config under "recharge_guide" and falls back to
        // the bundled string; it is rendered as HTML in both the recharge panel and the bottom
        // reminder.
        String rechargeGuide = AccountManager.getInstance().getCfgString("recharge_guide", ResourceUtils.getString(ResourceIds2.recharge_guide));
        rechargeRemind2Text.setText(Html.fromHtml(rechargeGuide));
        bottomRemindText.setText(Html.fromHtml(rechargeGuide));
        String format = String.format("%1$s %2$s", context.getString(ResourceIds2.email_id_2), AccountManager.getInstance().getAccountId());
        userIdRechargeText.setText(format);
        userIdRemindText.setText(format);
        howToRechargeText.setText(Html.fromHtml(ResourceUtils.getString(ResourceIds2.how_to_recharge)));
        howToRechargeRemindText.setText(Html.fromHtml(ResourceUtils.getString(ResourceIds2.how_to_recharge)));

        registerRemindText.setText(ResourceUtils.getString(ResourceIds2.reimd_register));
        registerTitleText.setText(Html.fromHtml(ResourceUtils.getString(ResourceIds2.register_remind_title)));


    }

    private void bindListeners() {
        rechargeNowButton.setOnClickListener(this);
        rechargeConfirmButton.setOnClickListener(this);
        watchNowButton.setOnClickListener(this);
        // Back on the confirm button is consumed on key-down: when fromHome it returns to the
        // reminder view, otherwise it closes the dialog. The code field below has the same
        // handler, so back behaves the same wherever focus is in the recharge panel.
        rechargeConfirmButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fromHome) {
                        expiredRemindView.setVisibility(View.VISIBLE);
                        rechargePanel.setVisibility(View.GONE);
                        successPanel.setVisibility(View.GONE);

                    } else {
                        dialog.dismiss();
                    }
                    return true;
                }


                return false;
            }
        });
        // The guide is shown only while this link has focus; INVISIBLE keeps its space, whereas
        // the bottom reminder below uses GONE and collapses.
        howToRechargeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rechargeRemind2Text.setVisibility(View.VISIBLE);
                } else {
                    rechargeRemind2Text.setVisibility(View.INVISIBLE);
                }
            }
        });
        howToRechargeRemindText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomRemindText.setVisibility(View.VISIBLE);
                } else {
                    bottomRemindText.setVisibility(View.GONE);
                }
            }
        });
        rechargeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fromHome) {
                        expiredRemindView.setVisibility(View.VISIBLE);
                        rechargePanel.setVisibility(View.GONE);
                        successPanel.setVisibility(View.GONE);
                    } else {
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // Formats the recharge code into groups of four separated by dashes and enables the
        // confirm button once a full code is entered.
        rechargeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();

                // Whether the user is deleting is inferred by comparing with the length after the
                // previous pass, so lastLength must be updated at the end of every pass.
                deleting = lastLength > length;

                // Groups the recharge code in blocks of four, adding or removing the dash as the user types
                if (!deleting && length > 0 && length % 5 == 0 && rechargeEdit.getSelectionStart() == length) {

                    // Example: typing a fifth character after "1234" gives length 5, so a dash
                    // goes before the last character, "1234-5", and the cursor moves to 6. The
                    // caret-at-end check leaves edits in the middle of the code unformatted.
                    Editable insert = s.insert(length - 1, "-");
                    rechargeEdit.setText(insert);
                    rechargeEdit.setSelection(length + 1);
                } else if (deleting && length > 0 && length % 5 == 0 && rechargeEdit.getSelectionStart() == length) {
                    // Example: deleting from "1234-5" leaves "1234-" (length 5), and the trailing
                    // dash is dropped to give "1234".
                    String substring = s.toString().substring(0, length - 1);
                    rechargeEdit.setText(substring);
                    rechargeEdit.setSelection(substring.length());
                }
                // Read from the field rather than from s because setText above may have replaced
                // the text.
                lastLength = rechargeEdit.length();


                // 19 characters is four groups of four plus three dashes, e.g.
                // "1234-5678-9012-3456". Below that the button is neither enabled nor focusable,
                // so the D-pad cannot reach it.
                if (!TextUtils.isEmpty(s) && s.length() >= 19) {
                    rechargeConfirmButton.setEnabled(true);
                    rechargeConfirmButton.setFocusable(true);


                } else {
                    rechargeConfirmButton.setEnabled(false);
                    rechargeConfirmButton.setFocusable(false);
                }
            }
        });

        signUpText.setOnClickListener(this);
        nextView.setOnClickListener(this);
        // The agreement checkbox gates the next view; submitRegister treats nextView's focusable
        // state as the agreed flag.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextView.setFocusable(isChecked);
                nextView.setEnabled(isChecked);
            }
        });
        exitView.setOnClickListener(this);

    }

    /**
     * Text length after the last watcher pass, used only to detect deletion.
     */
    private int lastLength = 0;
    private boolean deleting;

    private void applyFonts() {
        TypefaceUtils.applyMedium(rechargeConfirmButton);
        TypefaceUtils.applyMedium(successRemindText);
        TypefaceUtils.applyRegular(successValidText);
        TypefaceUtils.applyLight(successDateText);

        TypefaceUtils.applyMedium(expiredRemindText);
        TypefaceUtils.applyMedium(rechargeNowButton);
        TypefaceUtils.applyMedium(rechargeRemind1Text);
        TypefaceUtils.applyMedium(rechargeRemind2Text);
        TypefaceUtils.applyMedium(rechargeEdit);
        TypefaceUtils.applyMedium(watchNowButton);
        TypefaceUtils.applyMedium(userIdRemindText);
        TypefaceUtils.applyMedium(userIdRechargeText);
        TypefaceUtils.applyMedium(howToRechargeText);
        TypefaceUtils.applyMedium(registerRemindText);
        TypefaceUtils.applyMedium(signUpText);
    }

    /**
     * Also creates the loading dialog that all three presenter views share; it runs first so later
     * setup finds non-null views.
     */
    private void findViews() {
        expiredRemindText = (TextView) rootView.findViewById(ResourceIds.tv_expired_remind);
        rechargeNowButton = (TextView) rootView.findViewById(ResourceIds.tv_recharge_now_btn);
        rechargeRemind1Text = (TextView) rootView.findViewById(ResourceIds.tv_expired_recharge_remind_1);
        rechargeRemind2Text = (TextView) rootView.findViewById(ResourceIds.tv_expired_recharge_remind_2);
        rechargeEdit = (EditText) rootView.findViewById(ResourceIds.et_recharge);
        rechargeConfirmButton = (BaseButton) rootView.findViewById(ResourceIds.tv_recharge_confirm_btn);
        successRemindText = (TextView) rootView.findViewById(ResourceIds.tv_recharge_success_remind);
        successValidText = (TextView) rootView.findViewById(ResourceIds.tv_recharge_success_valid);
        successDateText = (TextView) rootView.findViewById(ResourceIds.tv_recharge_success_date);
        watchNowButton = (TextView) rootView.findViewById(ResourceIds.tv_watch_now_btn);
        expiredRemindView = rootView.findViewById(ResourceIds.expired_remind);
        userIdRemindText = (TextView) rootView.findViewById(ResourceIds.tv_user_id_remind);
        userIdRechargeText = (TextView) rootView.findViewById(ResourceIds.tv_user_id_recharge);
        rechargePanel = rootView.findViewById(ResourceIds.expired_recharge);
        successPanel = rootView.findViewById(ResourceIds.expired_success);
        howToRechargeText = (TextView) rootView.findViewById(ResourceIds.tv_how_to_recharge);
        loadingView = new LoadingDialog(context);
        loadingView.setColor(context.getResources().getColor(ColorRes.black));
        loadingView.setLoadingBuilder(LoadingStyle.TRANSLATE_CIRCLE);
        registerPanel = rootView.findViewById(ResourceIds.register);
        registerRemindPanel = rootView.findViewById(ResourceIds.register_remind);
        registerRemindText = (TextView) rootView.findViewById(ResourceIds.tv_remind_register);
        signUpText = (TextView) rootView.findViewById(ResourceIds.tv_sign_up);
        accountIdText = (TextView) rootView.findViewById(ResourceIds.tv_remind_accountid);
        passwordEdit = (EditText) rootView.findViewById(ResourceIds.et_register_pwd);
        // Initial focus only; show() later moves focus to match the chosen panel.
        passwordEdit.requestFocus();
        confirmPasswordEdit = (EditText) rootView.findViewById(ResourceIds.et_register_confirm);
        nextView = rootView.findViewById(ResourceIds.tv_register_next);
        agreeCheckBox = (CheckBox) rootView.findViewById(ResourceIds.cb_checkBox);
        registerTitleText = (TextView) rootView.findViewById(ResourceIds.register_remind_title);
        exitView = rootView.findViewById(ResourceIds.tv_exit);
        howToRechargeRemindText = (TextView) rootView.findViewById(ResourceIds.tv_how_to_recharge_remind);
        bottomRemindText = (TextView) rootView.findViewById(ResourceIds.tv_remind_bottom);
    }

    private void submitRegister() {
        // Nothing happens unless the agreement box is checked, which is what makes nextView
        // focusable.
        if (!nextView.isFocusable()) {
            return;
        }
        // Both fields are trimmed, so " abcdef " counts as six characters.
        String pwd = passwordEdit.getText().toString().trim();
        String pwd1 = confirmPasswordEdit.getText().toString().trim();

        if (validatePassword(pwd, pwd1)) {
            signUpPresenter.resetPassword(accountId, pwd, pwd1);
        }
    }

    private void showToast(String message) {
        ToastUtil.createToastByText(context, message, Toast.LENGTH_SHORT).show();

    }

    /**
     * The alert shows the message plus the error-code label with the code. When it closes, focus
     * returns to the code field with the cursor at the end so the user can edit and retry.
     */
    @Override
    public void showRechargeError(String message, String code) {
        RechargeAlertDialog rechargeAlertDialog = new RechargeAlertDialog(context, new RechargeAlertDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                rechargeEdit.requestFocus();
                rechargeEdit.setSelection(rechargeEdit.getText().length());
            }
        });
        rechargeAlertDialog.setTitle(context.getResources().getString(ResourceIds2.recharge_fail));
        rechargeAlertDialog.setReason(message, context.getString(ResourceIds2.error_code) + code);
        rechargeAlertDialog.setIcon(DrawableIds.myaccount_failure_icon);
        rechargeAlertDialog.show();
    }

    @Override
    public void showRechargeAccount(String account) {

    }


    public void show() {
        long currentTime = ServerClock.getInstance().getCurrentTime();
        int remindExpiredPre = AccountManager.getInstance().getCfgInt("expired_prompt_time", 1);

        // With the default expired_prompt_time of 1, the in-time reminder covers the last
        // 86,400,000 ms before expiry. After expiry the config's remind_expired text is used
        // instead. Before that window, or at exactly the expiry instant, the text is left
        // unchanged.
        if (currentTime > (expireTime - TimeUnit.DAYS.toMillis(remindExpiredPre)) && currentTime < expireTime) {
            // This local shadows the expireTime field; the condition above still used the field.
            String expireTime = AccountManager.getInstance().getExpireDateText();
            String format = String.format(context.getString(ResourceIds2.recharge_remind_in_time), expireTime);
            expiredRemindText.setText(Html.fromHtml(format));
        } else if (currentTime > expireTime) {
            String remindExpired = AccountManager.getInstance().getCfgString("remind_expired", context.getString(ResourceIds2.remind_expired));
            expiredRemindText.setText(Html.fromHtml(remindExpired));
        }
        // Outside the home flow the reminder view is skipped: login type 0 starts at the register
        // reminder, and any other login type goes straight to code entry.
        if (!fromHome) {
            if (AccountManager.getInstance().getAccountInfo().getLoginType() == 0) {
                registerRemindPanel.setVisibility(View.VISIBLE);
                expiredRemindView.setVisibility(View.GONE);
                signUpText.requestFocus();
            } else {
                expiredRemindView.setVisibility(View.GONE);
                rechargePanel.setVisibility(View.VISIBLE);
                successPanel.setVisibility(View.GONE);
                rechargeEdit.requestFocus();
            }
        } else {
            rechargeNowButton.requestFocus();
        }
        dialog.show();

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
    public void onClick(View v) {
        int id = v.getId();
        // Same login-type branch as show(), reached from the reminder view's recharge-now button.
        if (id == ResourceIds.tv_recharge_now_btn) {
            if (AccountManager.getInstance().getAccountInfo().getLoginType() == 0) {
                registerRemindText.setVisibility(View.VISIBLE);
                expiredRemindView.setVisibility(View.GONE);
                signUpText.requestFocus();
            } else {
                expiredRemindView.setVisibility(View.GONE);
                rechargePanel.setVisibility(View.VISIBLE);
                successPanel.setVisibility(View.GONE);
                rechargeEdit.requestFocus();
            }

        } else if (id == ResourceIds.tv_recharge_confirm_btn) {
            String pinCode = rechargeEdit.getText().toString().trim();
            // The code is sent only when the button is enabled and the text is non-empty, with
            // dashes removed, so "1234-5678-9012-3456" is sent as "1234567890123456".
            if (rechargeConfirmButton.isEnabled() && !TextUtils.isEmpty(pinCode))

                rechargePresenter.recharge(pinCode.replace("-", ""));

        } else if (id == ResourceIds.tv_watch_now_btn) {
            dialog.dismiss();

        } else if (id == ResourceIds.tv_sign_up) {
            applyAccountPresenter.applyAccount();

        } else if (id == ResourceIds.tv_register_next) {
            submitRegister();
        } else if (id == ResourceIds.tv_exit) {
            // The callback is optional; with no callback the exit view does nothing.
            if (callback != null) {
                callback.onExit();
            }
        }
    }

    /**
     * Switches to the success panel, reads the expiry date text from AccountManager at this point,
     * and moves focus to watch-now before notifying the callback.
     */
    @Override
    public void onRechargeSuccess() {
        expiredRemindView.setVisibility(View.GONE);
        rechargePanel.setVisibility(View.GONE);
        successPanel.setVisibility(View.VISIBLE);
        successRemindText.setText(context.getString(ResourceIds2.remind_recharge_successfully));
        successValidText.setText(context.getString(ResourceIds2.remind_recharge_valid));
        successDateText.setText(String.format(context.getString(ResourceIds2.remind_recharge_date), AccountManager.getInstance().getExpireDateText()));
        watchNowButton.requestFocus();
        if (callback != null) {
            callback.onSwitch();
        }

    }
}
