/*
 * Holds the register screen's views and its RegisterViewModel as fields, and attaches that
 * structure to an already inflated layout. A concrete subclass supplies every view through the
 * protected constructor. bind(view) passes the default binding component and the
 * account_activity_register layout id through bindInternal, so the binding registered for that
 * layout is the one returned.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.RegisterViewModel;
import com.cv.media.c.ui.edittext.KeySpecialEdittext;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.account.LayoutIds;

public abstract class ActivityRegisterBinding extends ViewDataBinding {
    protected RegisterViewModel mViewModel;
    public final KeySpecialEdittext codeInput;
    public final Button sendCodeButton;
    public final Button resetButton;
    public final AccountTabViewBinding tabView;
    public final ImageView logoView;
    public final LinearLayout contentLayout;
    public final BoldTextView errorText;
    public final BoldTextView verifyText;

    /**
     * The views are fixed here for the binding's lifetime; localFieldCount is handed to the parent
     * and sizes the table of fields a subclass may observe, 13 in RegisterBindingImpl.
     */
    protected ActivityRegisterBinding(Object bindingComponent, View root, int localFieldCount, KeySpecialEdittext codeInput, Button sendCodeButton, Button resetButton, AccountTabViewBinding tabView, ImageView logoView, LinearLayout contentLayout, BoldTextView errorText, BoldTextView verifyText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.codeInput = codeInput;
        this.sendCodeButton = sendCodeButton;
        this.resetButton = resetButton;
        this.tabView = tabView;
        this.logoView = logoView;
        this.contentLayout = contentLayout;
        this.errorText = errorText;
        this.verifyText = verifyText;
    }
    @Deprecated
    public static ActivityRegisterBinding bindInternal(View view, Object bindingComponent) {
        // The cast holds only when the binding registered for account_activity_register extends
        // this class.
        return (ActivityRegisterBinding) ViewDataBinding.bind(bindingComponent, view, LayoutIds.account_activity_register);
    }
    public static ActivityRegisterBinding bind(View view) {
        return bindInternal(view, DataBindingUtil.getDefaultComponent());
    }
}
