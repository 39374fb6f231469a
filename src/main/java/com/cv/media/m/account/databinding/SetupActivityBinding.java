/*
 * Abstract binding base for the setup activity layout. It exposes a logo image view and four
 * BoldTextView options as final fields, plus a protected slot for a SetUpViewModel. bind()
 * supplies the default binding component to bindInternal, which binds the given view against the
 * setup layout id and casts the result. No setter for the view model is declared here.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.SetUpViewModel;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.account.LayoutIds;

public abstract class SetupActivityBinding extends ViewDataBinding {

    public final ImageView logoView;
    public final BoldTextView optionOneView;
    public final BoldTextView optionTwoView;
    public final BoldTextView optionThreeView;
    public final BoldTextView optionFourView;
    protected SetUpViewModel viewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding, and the five views are stored in the order
     * passed.
     */
    protected SetupActivityBinding(Object bindingComponent, View root, int localFieldCount
    , ImageView logoView
            , BoldTextView optionOneView
            , BoldTextView optionTwoView
            , BoldTextView optionThreeView
            , BoldTextView optionFourView) {
        super(bindingComponent, root, localFieldCount);
        this.logoView = logoView;
        this.optionOneView = optionOneView;
        this.optionTwoView = optionTwoView;
        this.optionThreeView = optionThreeView;
        this.optionFourView = optionFourView;
    }

    public static SetupActivityBinding bind(View view) {
        return bindInternal(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SetupActivityBinding bindInternal(View view, Object bindingComponent) {
        return (SetupActivityBinding) ViewDataBinding.bind(bindingComponent, view, LayoutIds.account_activity_setup);
    }
}
