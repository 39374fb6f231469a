/*
 * Declares the view references and view-model slot for the recharge error layout, leaving
 * setViewModel to a concrete implementation. bind attaches that implementation to an inflated
 * view, using the default binding component and the account_layout_recharge_error layout id.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.RechargeCodeViewModel;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.account.LayoutIds;

public abstract class RechargeErrorBinding extends ViewDataBinding {
    protected RechargeCodeViewModel mViewModel;
    public final MediumTextView titleText;
    public final ImageView iconView;
    public final RelativeLayout rootLayout;
    public final TextView messageText;
    public final MediumTextView actionButton;

    /**
     * localFieldCount is passed straight to the parent; the five views are fixed for the binding's
     * lifetime.
     */
    protected RechargeErrorBinding(Object bindingComponent, View root, int localFieldCount, MediumTextView titleText, ImageView iconView, RelativeLayout rootLayout, TextView messageText, MediumTextView actionButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.actionButton = actionButton;
    }
    @Deprecated
    public static RechargeErrorBinding bindInternal(View view, Object bindingComponent) {
        // The cast holds only when the binding registered for account_layout_recharge_error
        // extends this class.
        return (RechargeErrorBinding) ViewDataBinding.bind(bindingComponent, view, LayoutIds.account_layout_recharge_error);
    }
    public static RechargeErrorBinding bind(View view) {
        return bindInternal(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The implementation decides which views depend on the model and how a new model schedules a
     * rebind.
     */
    public abstract void setViewModel(RechargeCodeViewModel viewModel);
}
