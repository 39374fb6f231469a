/*
 * Abstract data-binding base for the account tab layout. It keeps final references to nine views
 * from that layout and protected slots for thirteen bound variables: login type, spinner position,
 * the enable, visibility and invalid flags, and the texts and hints. A subclass implements their
 * setters. bind() fetches the default binding component and passes it to bindInternal, which binds
 * the given view against the account tab layout id and casts the result to this type.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.edittext.KeySpecialEdittext;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.lib.ui.text.ACView;
import com.cv.media.account.LayoutIds;

public abstract class AccountTabViewBinding extends ViewDataBinding {

    public final ACView emailView;
    public final KeySpecialEdittext accountInput;

    public final ACView passwordView;
    public final KeySpecialEdittext passwordInput;
    public final LinearLayout noticeContainer;
    public final BoldTextView helpTextOne;
    public final BoldTextView helpTextTwo;
    public final LinearLayout helpContainer;
    public final AppCompatSpinner countrySpinner;

    /**
     * These are the bound-variable slots. Each setter in the subclass writes one of them, and the
     * subclass's binding pass reads them, treating a null Boolean as false and a null Integer as
     * 0.
     */
    protected Integer loginType;

    protected Integer spinnerSelection;

    protected Boolean inputEnabled;

    protected Boolean passwordVisible;

    protected Boolean emailInvalid;

    protected Boolean passwordInvalid;

    protected String accountText;

    protected String passwordText;

    protected String emailText;

    protected String accountHint;

    protected String emailHint;

    protected String secondaryText;

    protected String passwordHint;

    /**
     * localFieldCount goes straight to ViewDataBinding and sizes its table of observed fields. The
     * views are stored exactly in the order passed, so a caller must supply them in this parameter
     * order.
     */
    protected AccountTabViewBinding(Object bindingComponent, View root, int localFieldCount
    , ACView emailView
            , KeySpecialEdittext accountInput
            , ACView passwordView
            , KeySpecialEdittext passwordInput
            , LinearLayout noticeContainer
            , BoldTextView helpTextOne
            , BoldTextView helpTextTwo
            , LinearLayout helpContainer
            , AppCompatSpinner countrySpinner) {
        super(bindingComponent, root, localFieldCount);
        this.emailView = emailView;
        this.accountInput = accountInput;
        this.passwordView = passwordView;
        this.passwordInput = passwordInput;
        this.noticeContainer = noticeContainer;
        this.helpTextOne = helpTextOne;
        this.helpTextTwo = helpTextTwo;
        this.helpContainer = helpContainer;
        this.countrySpinner = countrySpinner;
    }

    public static AccountTabViewBinding bind(View view) {
        return bindInternal(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object; bind() is the usual entry point and supplies
     * the default component.
     */
    @Deprecated
    public static AccountTabViewBinding bindInternal(View view, Object bindingComponent) {
        return (AccountTabViewBinding) ViewDataBinding.bind(bindingComponent, view, LayoutIds.account_layout_tab_view);
    }

    /**
     * Setters are only declared here. The subclass stores the value, marks it dirty and schedules
     * a rebind, so the views change on a later binding pass rather than inside the call.
     */
    public abstract void setEmailHint(String emailHint);

    public abstract void setEmailInvalid(Boolean emailInvalid);

    public abstract void setAccountText(String accountText);

    public abstract void setPasswordInvalid(Boolean passwordInvalid);

    public abstract void setPasswordText(String passwordText);

    public abstract void setInputEnabled(Boolean inputEnabled);

    public abstract void setEmailText(String emailText);

    public abstract void setAccountHint(String accountHint);

    public abstract void setSecondaryText(String secondaryText);

    public abstract void setPasswordHint(String passwordHint);

    public abstract void setPasswordVisible(Boolean passwordVisible);

    public abstract void setSpinnerSelection(Integer spinnerSelection);

    public abstract void setLoginType(Integer loginType);
}
