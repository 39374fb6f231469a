/*
 * The recharge confirm screen. It copies each non-null result from the shared RechargeViewModel
 * into its own view model, whose result and status are watched by resultObserver and
 * statusObserver.
 */
package com.cv.mobile.m.account.fragment;

import androidx.lifecycle.Observer;

import com.app.core.business.account.model.RechargeResult;
import com.app.core.business.account.model.RechargeStatus;
import com.app.module.mobile.account.AccountLayoutIds;
import com.app.module.mobile.account.ui.RechargeConfirmBase;
import com.app.module.mobile.account.ui.resultObserverImpl;
import com.app.module.mobile.account.ui.statusObserverImpl;

public class RechargeConfirmFragment extends RechargeConfirmBase {
    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_fragment_recharge_confirm;
    }

    @Override
    public void initContent() {

        // Both observers are registered in initContent, which the base calls only after viewModel
        // is ready.
        this.viewModel.rechargeResult.observe(this, resultObserver);
        this.viewModel.rechargeStatus.observe(this, statusObserver);


    }

    public Observer<RechargeResult> resultObserver = new resultObserverImpl(this);

    public Observer<RechargeStatus> statusObserver = new statusObserverImpl(this);

    @Override
    public void onRechargeResult(RechargeResult result) {
        if (result == null) {
            return;
        }
        // A null result is skipped above. A non-null one is forwarded to this screen's own view
        // model, which triggers resultObserver.
        this.viewModel.rechargeResult.setValue(result);
    }

}
