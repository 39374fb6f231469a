/*
 * Hosts a single RechargeCodeFragment in the fragment container and can be opened through the
 * router path "/account/p_recharge".
 */
package com.cv.media.account.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.account.fragment.RechargeCodeFragment;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;

@Route(path = "/account/p_recharge")
public class RechargeActivity extends BaseRechargeActivity {

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_recharge;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        // put the recharge code fragment into the container
        RechargeCodeFragment rechargeCodeFragment = new RechargeCodeFragment();
        // commit only schedules the transaction, so the fragment is attached after initView
        // returns; each call of initView adds another fragment instance.
        getSupportFragmentManager()
                .beginTransaction()
                .add(ViewIds.fragment_container, rechargeCodeFragment)
                .show(rechargeCodeFragment)
                .commit();

    }
}
