/*
 * The voucher entry screen. On each text change it strips dashes and enables the confirm button
 * only for exactly 16 remaining characters. The cleaned voucher goes to the view model. The view
 * model's result and status are watched by balanceObserver and stateObserver, so onRechargeResult
 * does nothing here.
 */
package com.cv.mobile.m.account.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.lifecycle.Observer;

import com.app.core.business.account.model.RechargeResult;
import com.app.core.business.account.model.RechargeStatus;
import com.app.module.mobile.account.AccountLayoutIds;
import com.app.module.mobile.account.ui.BalanceObserverImpl;
import com.app.module.mobile.account.ui.RechargeInputBase;
import com.app.module.mobile.account.ui.StateObserverImpl;

public class RechargeInputFragment extends RechargeInputBase implements TextWatcher {

    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_fragment_recharge_input;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String voucher = s.toString();
        // Dashes are removed before the length check: "ABCD-EFGH-IJKL-MNOP" has 19 characters and
        // becomes 16, so the button is enabled.
        voucher = voucher.replace("-", "");

        this.binding.confirmButton.setEnabled(voucher != null && voucher.length() == 16);

        // The voucher is written only when it changed, so an identical edit does not notify
        // observers again.
        if(!TextUtils.equals(voucher, this.viewModel.voucher.getValue())) {
            this.viewModel.voucher.setValue(voucher);
        }
    }

    @Override
    public void initContent() {
        this.binding.voucherInput.addTextChangedListener(this);
        this.viewModel.rechargeResult.observe(this, balanceObserver);
        this.viewModel.rechargeStatus.observe(this, stateObserver);
        // The button starts disabled until a valid 16-character voucher has been typed.
        this.binding.confirmButton.setEnabled(false);
    }

    public Observer<RechargeResult> balanceObserver = new BalanceObserverImpl(this);

    @Override
    public void onRechargeResult(RechargeResult result) {

    }

    public Observer<RechargeStatus> stateObserver = new StateObserverImpl(this);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


}
