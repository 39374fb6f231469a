/*
 * Declares the view fields and bind entry points for the recharge-success layout, leaving
 * setViewModel and the binding logic to a concrete subclass. bind() uses the default binding
 * component and casts what ViewDataBinding.bind returns for layout account_layout_recharge_success
 * to this type.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.RechargeCodeViewModel;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.account.LayoutIds;

public abstract class RechargeSuccessBinding extends ViewDataBinding {

    @NonNull
    public final MediumTextView tvTitleView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout rowLayout;
    @NonNull
    public final LinearLayout columnLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final MediumTextView messageText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final MediumTextView actionText;
    @NonNull
    public final MediumTextView hintText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final View spacerView;
    /**
     * Starts as null because the constructor does not set it.
     */
    protected RechargeCodeViewModel viewModel;

    /**
     * _localFieldCount is the number of observed slots the subclass needs, handed on to
     * ViewDataBinding. The views arrive already cast from the subclass's mapped array and are
     * stored as they are.
     */
    protected RechargeSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MediumTextView tvTitleView
            , ImageView iconView
            , LinearLayout rowLayout
            , LinearLayout columnLayout
            , LinearLayout footerLayout
            , LinearLayout headerLayout
            , LinearLayout bodyLayout
            , RelativeLayout rootLayout
            , MediumTextView messageText
            , TextView statusText
            , MediumTextView actionText
            , MediumTextView hintText
            , View dividerView
            , View spacerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitleView = tvTitleView;
        this.iconView = iconView;
        this.rowLayout = rowLayout;
        this.columnLayout = columnLayout;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.statusText = statusText;
        this.actionText = actionText;
        this.hintText = hintText;
        this.dividerView = dividerView;
        this.spacerView = spacerView;
    }

    /**
     * Binds an already inflated root view of this layout. It uses DataBindingUtil's default
     * component, which the parameter below allows to be null.
     */
    @NonNull
    public static RechargeSuccessBinding bind(@NonNull View root) {
        return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, yet it is still the path bind() takes. The cast throws ClassCastException
     * if ViewDataBinding.bind returns a binding of another type.
     */
    @Deprecated
    public static RechargeSuccessBinding bindWithComponent(@NonNull View root, @Nullable Object bindingComponent) {
        return (RechargeSuccessBinding) ViewDataBinding.bind(bindingComponent, root, LayoutIds.account_layout_recharge_success);
    }

    /**
     * Must be supplied by the concrete subclass, and the annotation allows a null view model.
     */
    public abstract void setViewModel(@Nullable RechargeCodeViewModel viewModel);
}
