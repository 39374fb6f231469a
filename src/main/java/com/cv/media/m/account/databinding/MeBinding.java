/*
 * Base binding for the account_fragment_me layout: it exposes the layout's buttons, icons, text
 * views and containers as public final fields and keeps a MeViewModel slot for subclasses. The
 * protected constructor receives each view already located and forwards the observed-field count
 * to ViewDataBinding. bind and bindView attach an existing view tree, using the default component
 * or a given one.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.MeViewModel;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.account.R;

public abstract class MeBinding extends ViewDataBinding {

    /**
     * Each view field is set once in the constructor and, being final, keeps the same reference
     * for the binding's lifetime.
     */
    public final MediumTextView bindEmailButton;
    public final LinearLayout accountLayout;
    public final ImageView btnConfirmIcon;
    public final BoldTextView btnConfirmText;
    public final MediumTextView rechargeButton;
    public final ImageView settingsIcon;
    public final ImageView btnSwitch;
    public final LinearLayout profileLayout;
    public final LinearLayout layoutBottom;
    public final LinearLayout vipLayout;
    public final LinearLayout llAction;
    public final MediumTextView accountLabelText;
    public final MediumTextView tvExpireDate;
    public final MediumTextView tvId;
    public final MediumTextView subAccountText;
    public final MediumTextView tvPlan;
    public final MediumTextView accountHintText;
    public final MediumTextView deviceLoginText;
    public final MediumTextView footerText;

    /**
     * No code in this class assigns it, so it stays null until a subclass does.
     */
    protected MeViewModel meViewModel;

    /**
     * The 19 view parameters are stored in the order they are declared as fields; localFieldCount
     * is passed unchanged to ViewDataBinding.
     */
    protected MeBinding(Object bindingComponent, View root, int localFieldCount
            , MediumTextView bindEmailButton
            , LinearLayout accountLayout
            , ImageView btnConfirmIcon
            , BoldTextView btnConfirmText
            , MediumTextView rechargeButton
            , ImageView settingsIcon
            , ImageView btnSwitch
            , LinearLayout profileLayout
            , LinearLayout layoutBottom
            , LinearLayout vipLayout
            , LinearLayout llAction
            , MediumTextView accountLabelText
            , MediumTextView tvExpireDate
            , MediumTextView tvId
            , MediumTextView subAccountText
            , MediumTextView tvPlan
            , MediumTextView accountHintText
            , MediumTextView deviceLoginText
            , MediumTextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.bindEmailButton = bindEmailButton;
        this.accountLayout = accountLayout;
        this.btnConfirmIcon = btnConfirmIcon;
        this.btnConfirmText = btnConfirmText;
        this.rechargeButton = rechargeButton;
        this.settingsIcon = settingsIcon;
        this.btnSwitch = btnSwitch;
        this.profileLayout = profileLayout;
        this.layoutBottom = layoutBottom;
        this.vipLayout = vipLayout;
        this.llAction = llAction;
        this.accountLabelText = accountLabelText;
        this.tvExpireDate = tvExpireDate;
        this.tvId = tvId;
        this.subAccountText = subAccountText;
        this.tvPlan = tvPlan;
        this.accountHintText = accountHintText;
        this.deviceLoginText = deviceLoginText;
        this.footerText = footerText;
    }

    public static MeBinding bind(View view) {
        // Uses DataBindingUtil's default component, which is null unless the app has set one.
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MeBinding bindView(View view, Object bindingComponent) {
        // The cast relies on the view having been inflated from account_fragment_me.
        return (MeBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.account_fragment_me);
    }
}
