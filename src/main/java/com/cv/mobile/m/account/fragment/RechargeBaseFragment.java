/*
 * Base for the recharge screens. bindViews takes the shared RechargeViewModel from
 * viewModelProvider, routes its recharge results to the subclass's onRechargeResult, then calls
 * initContent. viewModelProvider must be set before bindViews runs, because it is read there.
 */
package com.cv.mobile.m.account.fragment;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.app.core.business.account.model.RechargeResult;
import com.cv.media.c.account.viewmodel.RechargeViewModel;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;

/**
 * Use for subclassing only.
 */
public abstract class RechargeBaseFragment<VM extends BaseViewModel, T extends ViewDataBinding> extends MVVMBaseFragment<VM, T> {
    public RechargeViewModel rechargeViewModel;
    public ViewModelProvider viewModelProvider;


    @Override
    public void bindViews() {
        this.rechargeViewModel = this.viewModelProvider.get(RechargeViewModel.class);
        this.rechargeViewModel.rechargeResult.observe(this, this::onRechargeResult);

        // initContent runs after the result observer is registered.
        initContent();

    }

    public abstract void onRechargeResult(RechargeResult result);

    public abstract void initContent();

    @Override
    public int getPageId() {
        return 33;
    }
}
