/*
 * Base for recharge fragments: in loadData it fetches the shared RechargeViewModel from an
 * injected ViewModelProvider, then calls the subclass's initRechargeObservers.
 */
package com.cv.media.account.fragment;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

import com.cv.media.c.account.viewmodel.RechargeViewModel;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.media.account.BR;

public abstract class RechargeBaseFragment<VM extends BaseViewModel, T extends ViewDataBinding> extends MVVMBaseFragment<VM, T> {
    /**
     * Injected provider; loadData calls get on it to obtain RechargeViewModel.
     */
    @Inject
    ViewModelProvider viewModelFactory;
    protected RechargeViewModel rechargeViewModel;

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    protected abstract void initRechargeObservers();

    /**
     * rechargeViewModel is assigned before the hook runs, so implementations can use it there.
     */
    @Override
    protected void loadData() {
        rechargeViewModel = viewModelFactory.get(RechargeViewModel.class);
        initRechargeObservers();
    }
}
