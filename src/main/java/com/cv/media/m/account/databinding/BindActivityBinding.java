/*
 * Abstract binding for the account_activity_bind layout. It exposes the layout's views as public
 * final fields, including bindLayout, a nested AccountTabViewBinding for an included layout. It
 * also holds a protected BindViewModel slot for the concrete subclass, and its static bind methods
 * attach a binding to an already inflated view.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.BindViewModel;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.account.LayoutIds;

public abstract class BindActivityBinding extends ViewDataBinding {

    public final Button confirmButton;
    public final ImageView confirmIconView;
    public final AccountTabViewBinding bindLayout;
    public final LinearLayout topLayout;
    public final RelativeLayout rootLayout;
    public final LinearLayout actionLayout;
    public final RegularTextView idTextView;
    public final BoldTextView titleTextView;
    public final MediumTextView planTextView;
    public final MediumTextView expireDateTextView;
    public final RegularTextView hintTextView;
    protected BindViewModel viewModel;

    /**
     * The subclass must pass the views in exactly this order. localFieldCount sizes the observer
     * slots that the base class keeps.
     */
    protected BindActivityBinding(Object bindingComponent, View root, int localFieldCount
        , Button confirmButton
        , ImageView confirmIconView
        , AccountTabViewBinding bindLayout
        , LinearLayout topLayout
        , RelativeLayout rootLayout
        , LinearLayout actionLayout
        , RegularTextView idTextView
        , BoldTextView titleTextView
        , MediumTextView planTextView
        , MediumTextView expireDateTextView
        , RegularTextView hintTextView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.confirmIconView = confirmIconView;
        this.bindLayout = bindLayout;
        this.topLayout = topLayout;
        this.rootLayout = rootLayout;
        this.actionLayout = actionLayout;
        this.idTextView = idTextView;
        this.titleTextView = titleTextView;
        this.planTextView = planTextView;
        this.expireDateTextView = expireDateTextView;
        this.hintTextView = hintTextView;
    }

    public static BindActivityBinding bind(View view) {
        // Uses the default component from DataBindingUtil. The view is expected to be the root of
        // an inflated account_activity_bind layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BindActivityBinding bind(View view, Object component) {
        // The layout id chooses which concrete binding ViewDataBinding.bind creates, which is what
        // lets the cast to this type hold.
        return (BindActivityBinding)ViewDataBinding.bind(component, view, LayoutIds.account_activity_bind);
    }
}
