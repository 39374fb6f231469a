/*
 * Declares the typed binding for the recharge-code layout. It exposes its eight captured views as
 * public final fields, among them a KeySpecialEdittext for the code, and holds a
 * RechargeCodeViewModel that subclasses set through the abstract setViewModel. bind attaches to an
 * already inflated view of account_layout_recharge_code using the default binding component.
 */
package com.cv.media.m.account.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.account.LayoutIds;

public abstract class RechargeCodeBinding extends ViewDataBinding {
    public final android.widget.TextView submitText;
    public final android.widget.ImageView closeImage;
    public final com.cv.media.c.ui.edittext.KeySpecialEdittext codeEditText;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.RelativeLayout rootLayout;
    public final com.cv.media.c.ui.textview.RegularTextView descriptionText;
    public final com.cv.media.c.ui.textview.BoldTextView remainderText;
    public final com.cv.media.c.ui.textview.MediumTextView titleText;
    protected com.cv.media.c.account.viewmodel.RechargeCodeViewModel mViewModel;

    protected RechargeCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView submitText
        , android.widget.ImageView closeImage
        , com.cv.media.c.ui.edittext.KeySpecialEdittext codeEditText
        , android.widget.LinearLayout contentLayout
        , android.widget.RelativeLayout rootLayout
        , com.cv.media.c.ui.textview.RegularTextView descriptionText
        , com.cv.media.c.ui.textview.BoldTextView remainderText
        , com.cv.media.c.ui.textview.MediumTextView titleText
    ) {
        // The local field count passed up sizes the base class's observer table; the subclass
        // chooses it.
        super(_bindingComponent, _root, _localFieldCount);
        this.submitText = submitText;
        this.closeImage = closeImage;
        this.codeEditText = codeEditText;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.descriptionText = descriptionText;
        this.remainderText = remainderText;
        this.titleText = titleText;
    }

    /**
     * RechargeCodeBindingImpl implements this by storing the model, marking it dirty and
     * scheduling a rebind. It is the typed counterpart of setVariable with BR.viewModel.
     */
    public abstract void setViewModel(com.cv.media.c.account.viewmodel.RechargeCodeViewModel ViewModel);

    public static RechargeCodeBinding bind(View view) {
        return bindWith(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RechargeCodeBinding bindWith(View view,
                                               Object bindingComponent) {
        // The cast relies on the layout id resolving to a subclass of this type.
        return (RechargeCodeBinding)ViewDataBinding.bind(
            bindingComponent, view, LayoutIds.account_layout_recharge_code);
    }
}
