/*
 * Lists sub-accounts in a RecyclerView and reads a name from etName. initViews makes this activity
 * the adapter's click listener before calling refresh. It then subscribes subAccountsObserver to
 * subAccounts and a new SubAccountSaveObserver to saveResult.
 */
package com.cv.mobile.m.account.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.account.viewmodel.SubAccountViewModel;

import lib.app.core.account.data.model.RechargeStatus;
import lib.app.ui.module.account.AccountLayoutIds;
import lib.app.ui.module.account.activity.BaseSubAccountActivity;
import lib.app.ui.module.account.activity.SubAccountSaveObserver;
import lib.app.ui.module.account.adapter.SubAccountAdapter;
import lib.app.ui.module.account.databinding.AccountActivitySubaccountBinding;

@Route(path = "/account/p_subaccount")
public class SubAccountActivity
        extends BaseSubAccountActivity
        implements SubAccountAdapter.OnItemClickListener {

    public LinearLayoutManager layoutManager;
    public SubAccountAdapter subAccountAdapter;

    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_activity_subaccount;
    }

    @Override
    public int getBindingVariable() {
        return 33;
    }

    @Override
    public void initViews() {
        ((AccountActivitySubaccountBinding) binding).recyclerSubAccount.setLayoutManager(layoutManager);
        ((AccountActivitySubaccountBinding) binding).recyclerSubAccount.setAdapter(subAccountAdapter);
        subAccountAdapter.listener = this;
        subAccountAdapter.refresh();

        ((SubAccountViewModel) mViewModel).subAccounts.observe(this, subAccountsObserver);
        ((SubAccountViewModel) mViewModel).saveResult.observe(this, new SubAccountSaveObserver(this));
    }

    /**
     * The text is not trimmed, so a name made only of spaces passes the empty check. An empty name
     * passes "input your name" to b.w.a_2.J0, and a non-empty name leads to no further step in
     * this method.
     */
    public void onSaveClick(View view) {
        String text = ((AccountActivitySubaccountBinding) binding).etName.getText().toString();
        if (TextUtils.isEmpty(text)) {
            b.w.a_2.J0(this, "input your name", -1);
        }
    }

    /**
     * Subscribed to subAccounts in initViews; this class sets no value for it.
     */
    public Observer<RechargeStatus> subAccountsObserver;
}
