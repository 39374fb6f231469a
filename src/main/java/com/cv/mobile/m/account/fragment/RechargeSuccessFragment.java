/*
 * The recharge success screen: binds a non-null result to the layout and finishes the hosting
 * activity when OK is clicked.
 */
package com.cv.mobile.m.account.fragment;

import android.view.View;

import com.app.core.business.account.model.RechargeResult;
import com.app.module.mobile.account.AccountLayoutIds;
import com.app.module.mobile.account.ui.RechargeSuccessBase;

public class RechargeSuccessFragment extends RechargeSuccessBase implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_fragment_recharge_success;
    }

    @Override
    public void onClick(View v) {
        // Finishing the activity closes the whole recharge flow, not just this fragment.
        this.getActivity().finish();
    }

    @Override
    public void initContent() {

        this.binding.okButton.requestFocus();
        this.binding.okButton.setOnClickListener(this);
    }

    @Override
    public void onRechargeResult(RechargeResult result) {
        if (result == null) {
            return;
        }

        // The layout's data binding renders the result fields.
        this.binding.setResult(result);
    }
}
