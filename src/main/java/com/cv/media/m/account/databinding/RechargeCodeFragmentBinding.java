/*
 * Abstract binding for the recharge code fragment layout. It holds four nested bindings (code,
 * confirm, error and success) for its included layouts, plus a protected RechargeCodeViewModel
 * slot that the concrete subclass fills; bind attaches it to an inflated root view.
 */
package com.cv.media.m.account.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.RechargeCodeViewModel;
import com.cv.media.account.LayoutIds;

public abstract class RechargeCodeFragmentBinding extends ViewDataBinding {

    public final RechargeConfirmBinding confirmLayout;
    public final RechargeErrorBinding errorLayout;
    public final RechargeCodeBinding codeLayout;
    public final RechargeSuccessBinding successLayout;
    protected RechargeCodeViewModel viewModel;

    protected RechargeCodeFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , RechargeConfirmBinding confirmLayout
        , RechargeErrorBinding errorLayout
        , RechargeCodeBinding codeLayout
        , RechargeSuccessBinding successLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.confirmLayout = confirmLayout;
        this.errorLayout = errorLayout;
        this.codeLayout = codeLayout;
        this.successLayout = successLayout;
    }

    public static RechargeCodeFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RechargeCodeFragmentBinding bind(View view, Object component) {
        // The layout id account_fragment_recharge_code chooses the concrete binding, which lets
        // the cast hold.
        return (RechargeCodeFragmentBinding)ViewDataBinding.bind(component, view, LayoutIds.account_fragment_recharge_code);
    }
}
