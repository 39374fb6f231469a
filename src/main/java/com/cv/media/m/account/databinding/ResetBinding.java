/*
 * Declares the view fields and bind entry points for the password-reset layout
 * account_activity_reset, and ResetBindingImpl fills them in and runs the bindings. tabView is an
 * included layout's own binding rather than a view. mViewModel holds the ResetViewModel that the
 * subclass's setViewModel stores.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.ResetViewModel;
import com.cv.media.c.ui.edittext.KeySpecialEdittext;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.account.LayoutIds;

public abstract class ResetBinding extends ViewDataBinding {

    @NonNull
    public final KeySpecialEdittext keyEditText;
    @NonNull
    public final Button resetPasswordButton;
    @NonNull
    public final Button sendCodeButton;
    /**
     * Not a view but the binding of an included layout. The subclass forwards invalidation, the
     * lifecycle owner and the pending-binding check to it.
     */
    @NonNull
    public final AccountTabViewBinding tabView;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final BoldTextView forgetPasswordText;
    @NonNull
    public final BoldTextView highlightText;
    // variable
    protected ResetViewModel mViewModel;

    /**
     * The order of these parameters fixes the order in which a subclass must pass its mapped
     * views.
     */
    protected ResetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , KeySpecialEdittext keyEditText
            , Button resetPasswordButton
            , Button sendCodeButton
            , AccountTabViewBinding tabView
            , ImageView logoImage
            , LinearLayout contentLayout
            , BoldTextView forgetPasswordText
            , BoldTextView highlightText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.keyEditText = keyEditText;
        this.resetPasswordButton = resetPasswordButton;
        this.sendCodeButton = sendCodeButton;
        this.tabView = tabView;
        this.logoImage = logoImage;
        this.contentLayout = contentLayout;
        this.forgetPasswordText = forgetPasswordText;
        this.highlightText = highlightText;
    }

    @NonNull
    public static ResetBinding bind(@NonNull View root) {
        return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as bind() but with an explicit component. The result is cast for layout
     * account_activity_reset, so a binding of another type fails on the cast.
     */
    @Deprecated
    public static ResetBinding bindWithComponent(@NonNull View root, @Nullable Object bindingComponent) {
        return (ResetBinding) ViewDataBinding.bind(bindingComponent, root, LayoutIds.account_activity_reset);
    }
}
