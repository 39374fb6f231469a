/*
 * The recharge error screen. It maps the result code to a notice text and an action button. Codes
 * 20001 and 20003 show an OK button with okClickListener, and 20002 shows a register button with
 * registerClickListener. For 20003 the notice is formatted with the recharge plan's name.
 */
package com.cv.mobile.m.account.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.core.base.utils.locale.LanguageUtils;
import com.app.core.business.account.manager.AccountManager;
import com.app.core.business.account.model.RechargePlan;
import com.app.core.business.account.model.RechargeResult;
import com.app.module.mobile.account.AccountLayoutIds;
import com.app.module.mobile.account.StringRes;
import com.app.module.mobile.account.ui.OkClickHandler;
import com.app.module.mobile.account.ui.RechargeErrorBase;
import com.app.module.mobile.account.ui.RegisterClickHandler;

import java.util.Map;

public class RechargeErrorFragment extends RechargeErrorBase {
    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_fragment_recharge_error;
    }

    @Override
    public int getPageId() {
        // Unlike the other recharge screens, this one reports page id 0.
        return 0;
    }

    public View.OnClickListener registerClickListener = new RegisterClickHandler(this);
    public View.OnClickListener okClickListener = new OkClickHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initContent() {
        // Focus goes to the action button, whose text and listener are set later by
        // onRechargeResult.
        this.binding.actionButton.requestFocus();
    }

    @Override
    public void onRechargeResult(RechargeResult result) {
        if (result == null) {
            return;
        }
        int code = result.getCode();

        // Any other code, and a null result, leave the notice and button as they were.
        switch (code) {
            case 20001:
                this.binding.noticeText.setText(getString(StringRes.account_recharge_notice_invaild));
                this.binding.actionButton.setText(getString(StringRes.account_button_text_ok));
                this.binding.actionButton.setOnClickListener(okClickListener);
                break;
            case 20002:
                this.binding.noticeText.setText(getString(StringRes.account_recharge_notice_mulmac));
                this.binding.actionButton.setText(getString(StringRes.account_register_button_text));
                this.binding.actionButton.setOnClickListener(registerClickListener);
                break;
            case 20003: {
                AccountManager accountManager = AccountManager.getInstance();
                // The plan is read from the AccountManager singleton, not from the result.
                RechargePlan rechargePlan = accountManager.rechargePlan;
                String planName;
                if (rechargePlan != null && rechargePlan.getPlan() != null) {
                    // plan name in the current language, falling back to English
                    Map<String, String> plan = accountManager.rechargePlan.getPlan();
                    planName = plan.get(LanguageUtils.getLanguage());
                    if (TextUtils.isEmpty(planName)) {
                        planName = plan.get("en");
                    }
                } else {
                    // With no plan or no name map, the notice is formatted with an empty name.
                    planName = "";
                }
                // The resolved plan name is inserted into the lowplan string by String.format.
                this.binding.noticeText.setText(String.format(getString(StringRes.account_recharge_lowplan), planName));
                this.binding.actionButton.setText(getString(StringRes.account_button_text_ok));
                this.binding.actionButton.setOnClickListener(okClickListener);
                break;
            }
            default:
                break;
        }
    }
}
