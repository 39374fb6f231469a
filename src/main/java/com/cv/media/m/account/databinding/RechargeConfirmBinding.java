/*
 * Declares the typed binding for the recharge confirmation layout. It exposes the title, amount
 * and pay texts, their layouts, a tip text and a submit text as public fields. It holds a
 * RechargeCodeViewModel, the same view model type the recharge-code binding uses. setViewModel is
 * left to the subclass, and bind resolves an inflated view of account_layout_recharge_confirm
 * through the default component.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.account.LayoutIds;

public abstract class RechargeConfirmBinding extends ViewDataBinding {
    public final MediumTextView confirmTitleText;
    public final LinearLayout detailLayout;
    public final LinearLayout amountLayout;
    public final LinearLayout payLayout;
    public final android.widget.RelativeLayout rootLayout;
    public final MediumTextView amountText;
    public final MediumTextView payText;
    public final TextView tipText;
    public final RegularTextView submitText;
    protected com.cv.media.c.account.viewmodel.RechargeCodeViewModel mViewModel;

    protected RechargeConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MediumTextView confirmTitleText
        , LinearLayout detailLayout
        , LinearLayout amountLayout
        , LinearLayout payLayout
        , android.widget.RelativeLayout rootLayout
        , MediumTextView amountText
        , MediumTextView payText
        , TextView tipText
        , RegularTextView submitText
    ) {
        // The subclass decides which binding slot feeds each parameter; this constructor only
        // stores them.
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmTitleText = confirmTitleText;
        this.detailLayout = detailLayout;
        this.amountLayout = amountLayout;
        this.payLayout = payLayout;
        this.rootLayout = rootLayout;
        this.amountText = amountText;
        this.payText = payText;
        this.tipText = tipText;
        this.submitText = submitText;
    }

    /**
     * The typed setter that the subclass implements for the view model.
     */
    public abstract void setViewModel(com.cv.media.c.account.viewmodel.RechargeCodeViewModel ViewModel);

    public static RechargeConfirmBinding bind(View view) {
        return bindWith(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RechargeConfirmBinding bindWith(View view,
                                                  Object bindingComponent) {
        // The cast relies on the layout id mapping to a subclass of this type.
        return (RechargeConfirmBinding)ViewDataBinding.bind(
            bindingComponent, view, LayoutIds.account_layout_recharge_confirm);
    }
}
