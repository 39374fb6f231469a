/*
 * Writes an injected ViewModelProvider into a RechargeBaseFragment's viewModelFactory field.
 */
package com.cv.media.account.fragment;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

public final class RechargeFragmentFieldSetter<VM extends BaseViewModel, T extends ViewDataBinding> {

    /**
     * Declares its own VM and T, so it accepts any parameterization of RechargeBaseFragment.
     */
    public static <VM extends BaseViewModel, T extends ViewDataBinding> void setViewModelProvider(RechargeBaseFragment<VM, T> injectedSelf, ViewModelProvider viewModelProvider) {
        injectedSelf.viewModelFactory = viewModelProvider;
    }
}
