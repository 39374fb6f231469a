/*
 * Concrete binding for the account tab layout that pushes the thirteen variables into its views
 * through a dirty-bit scheme. Each setter stores its value, sets its own bit in dirtyFlags under
 * the object lock, notifies listeners and requests a rebind. executeBindings later snapshots and
 * clears the bits and updates only the views whose bits are set. Bits 1 through 4096 each belong
 * to one variable and 8192 means everything is stale, so every mask tested in executeBindings
 * includes 0x2000 and invalidateAll refreshes every view. No observable fields are tracked, so
 * changes arrive only through the setters.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cv.media.c.ui.edittext.KeySpecialEdittext;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.lib.mvx.mvvm.ViewBindingAdapters;
import com.cv.media.lib.ui.text.ACView;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.m.account.adapter.AccountViewUtils;

public class AccountTabViewBindingImpl extends AccountTabViewBinding {
    /**
     * Both are null, so there are no included layouts and no views found by id alone; mapBindings
     * reaches every bound view through its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, so the binding reports pending work before its first pass. The
     * constructor's invalidateAll then replaces this with 8192.
     */
    private long dirtyFlags = -1L;

    public AccountTabViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AccountTabViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot map: 4 emailView, 5 accountInput, 8 passwordView, 9 passwordInput, 3
        // noticeContainer, 1 and 2 the help texts, 6 helpContainer, 7 countrySpinner, and 0 the
        // root. localFieldCount is 0 because nothing is observed.
        super(bindingComponent, root, 0, (ACView) bindings[4], (KeySpecialEdittext) bindings[5], (ACView) bindings[8], (KeySpecialEdittext) bindings[9], (LinearLayout) bindings[3], (BoldTextView) bindings[1], (BoldTextView) bindings[2], (LinearLayout) bindings[6], (AppCompatSpinner) bindings[7]);
        // Clearing each tag removes the binding marker that mapBindings used to find the view.
        emailView.setTag(null);
        accountInput.setTag(null);
        passwordView.setTag(null);
        passwordInput.setTag(null);
        noticeContainer.setTag(null);
        helpTextOne.setTag(null);
        helpTextTwo.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        helpContainer.setTag(null);
        countrySpinner.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so every view receives its initial values even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8192L;
        }
        // requestRebind schedules executeBindings instead of running it, so several invalidations
        // before the next pass collapse into one.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches by variable id. An unknown id returns false and changes nothing, while a
        // value of the wrong type fails its cast with a ClassCastException.
        boolean variableSet = true;
        if (BindingVariables.passwordVisible == variableId) {
            setPasswordVisible((Boolean) variable);
        } else if (BindingVariables.emailHint == variableId) {
            setEmailHint((String) variable);
        } else if (BindingVariables.passwordInvalid == variableId) {
            setPasswordInvalid((Boolean) variable);
        } else if (BindingVariables.spinnerSelection == variableId) {
            setSpinnerSelection((Integer) variable);
        } else if (BindingVariables.passwordText == variableId) {
            setPasswordText((String) variable);
        } else if (BindingVariables.accountHint == variableId) {
            setAccountHint((String) variable);
        } else if (BindingVariables.emailText == variableId) {
            setEmailText((String) variable);
        } else if (BindingVariables.passwordHint == variableId) {
            setPasswordHint((String) variable);
        } else if (BindingVariables.secondaryText == variableId) {
            setSecondaryText((String) variable);
        } else if (BindingVariables.inputEnabled == variableId) {
            setInputEnabled((Boolean) variable);
        } else if (BindingVariables.emailInvalid == variableId) {
            setEmailInvalid((Boolean) variable);
        } else if (BindingVariables.loginType == variableId) {
            setLoginType((Integer) variable);
        } else if (BindingVariables.accountText == variableId) {
            setAccountText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEmailHint(String emailHint) {
        this.emailHint = emailHint;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingVariables.emailHint);
        super.requestRebind();
    }

    @Override
    public void setEmailInvalid(Boolean emailInvalid) {
        this.emailInvalid = emailInvalid;
        synchronized (this) {
            dirtyFlags |= 1024L;
        }
        notifyPropertyChanged(BindingVariables.emailInvalid);
        super.requestRebind();
    }

    @Override
    public void setAccountText(String accountText) {
        this.accountText = accountText;
        synchronized (this) {
            dirtyFlags |= 4096L;
        }
        notifyPropertyChanged(BindingVariables.accountText);
        super.requestRebind();
    }

    @Override
    public void setPasswordInvalid(Boolean passwordInvalid) {
        this.passwordInvalid = passwordInvalid;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BindingVariables.passwordInvalid);
        super.requestRebind();
    }

    @Override
    public void setPasswordText(String passwordText) {
        this.passwordText = passwordText;
        synchronized (this) {
            dirtyFlags |= 16L;
        }
        notifyPropertyChanged(BindingVariables.passwordText);
        super.requestRebind();
    }

    @Override
    public void setInputEnabled(Boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        synchronized (this) {
            dirtyFlags |= 512L;
        }
        notifyPropertyChanged(BindingVariables.inputEnabled);
        super.requestRebind();
    }

    @Override
    public void setEmailText(String emailText) {
        this.emailText = emailText;
        synchronized (this) {
            dirtyFlags |= 64L;
        }
        notifyPropertyChanged(BindingVariables.emailText);
        super.requestRebind();
    }

    @Override
    public void setAccountHint(String accountHint) {
        this.accountHint = accountHint;
        synchronized (this) {
            dirtyFlags |= 32L;
        }
        notifyPropertyChanged(BindingVariables.accountHint);
        super.requestRebind();
    }

    @Override
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
        synchronized (this) {
            dirtyFlags |= 256L;
        }
        notifyPropertyChanged(BindingVariables.secondaryText);
        super.requestRebind();
    }

    @Override
    public void setPasswordHint(String passwordHint) {
        this.passwordHint = passwordHint;
        synchronized (this) {
            dirtyFlags |= 128L;
        }
        notifyPropertyChanged(BindingVariables.passwordHint);
        super.requestRebind();
    }

    @Override
    public void setPasswordVisible(Boolean passwordVisible) {
        this.passwordVisible = passwordVisible;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingVariables.passwordVisible);
        super.requestRebind();
    }

    @Override
    public void setSpinnerSelection(Integer spinnerSelection) {
        this.spinnerSelection = spinnerSelection;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(BindingVariables.spinnerSelection);
        super.requestRebind();
    }

    @Override
    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
        synchronized (this) {
            dirtyFlags |= 2048L;
        }
        notifyPropertyChanged(BindingVariables.loginType);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the bits in one locked step. A setter that runs after this point sets
        // a fresh bit, which the next pass picks up.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Boolean passwordVisibleValue = this.passwordVisible;
        String emailHintText = this.emailHint;
        Boolean passwordInvalidValue = this.passwordInvalid;
        Integer spinnerSelectionValue = this.spinnerSelection;
        String passwordTextValue = this.passwordText;
        String accountHintValue = this.accountHint;
        String emailTextValue = this.emailText;
        String passwordHintValue = this.passwordHint;
        String secondaryTextValue = this.secondaryText;
        Boolean inputEnabledValue = this.inputEnabled;
        Boolean emailInvalidValue = this.emailInvalid;
        Integer loginTypeValue = this.loginType;
        String accountTextValue = this.accountText;
        // The password input's editable state comes from passwordVisible, and null unboxes to
        // false. The false placeholder on a clean pass is never applied, because the same mask
        // guards the setEditable call.
        boolean passwordEditable = (dirtyFlags & 0x2001L) != 0L ? safeUnbox(passwordVisibleValue) : false;
        long emailHintDirty = dirtyFlags & 0x2002L;
        boolean emailHintUseDefault;
        if (emailHintDirty != 0L) {
            // A null email hint selects the default hint string. The bits from 65536 upward that
            // this pass ORs in go only into the local copy and record which branch was taken.
            emailHintUseDefault = emailHintText == null;
            if (emailHintDirty != 0L) {
                dirtyFlags |= emailHintUseDefault ? 131072L : 65536L;
            }
        } else {
            emailHintUseDefault = false;
        }
        long passwordInvalidDirty = dirtyFlags & 0x2004L;
        String passwordErrorMessage;
        if (passwordInvalidDirty != 0L) {
            // Null counts as valid. An invalid password shows the shared invalid-account string as
            // the error, and a valid one passes null.
            boolean isPasswordInvalid = safeUnbox(passwordInvalidValue);
            if (passwordInvalidDirty != 0L) {
                dirtyFlags |= isPasswordInvalid ? 2097152L : 1048576L;
            }
            if (isPasswordInvalid) {
                passwordErrorMessage = passwordView.getResources().getString(AccountStringIds.account_hint_account_invalid);
            } else {
                passwordErrorMessage = null;
            }
        } else {
            passwordErrorMessage = null;
        }
        int selectedSpinnerItem;
        if ((dirtyFlags & 0x2008L) != 0L) {
            // A null selection unboxes to 0, so 0 is passed to selectSpinnerItem.
            selectedSpinnerItem = safeUnbox(spinnerSelectionValue);
        } else {
            selectedSpinnerItem = 0;
        }
        // The account input's editable state follows inputEnabled, with null treated as false.
        boolean accountEditable = (dirtyFlags & 0x2200L) != 0L ? safeUnbox(inputEnabledValue) : false;
        long emailInvalidDirty = dirtyFlags & 0x2400L;
        String emailErrorMessage;
        if (emailInvalidDirty != 0L) {
            // Follows the same rule as the password error: true puts the shared invalid-account
            // string on emailView, while false or null passes null.
            boolean isEmailInvalid = safeUnbox(emailInvalidValue);
            if (emailInvalidDirty != 0L) {
                dirtyFlags |= isEmailInvalid ? 8388608L : 4194304L;
            }
            if (isEmailInvalid) {
                emailErrorMessage = emailView.getResources().getString(AccountStringIds.account_hint_account_invalid);
            } else {
                emailErrorMessage = null;
            }
        } else {
            emailErrorMessage = null;
        }
        long loginTypeDirty = dirtyFlags & 0x2800L;
        boolean noticeTextVisible;
        int noticeVisibility;
        int helpContainerVisibility;
        boolean helpTextVisible;
        if (loginTypeDirty != 0L) {
            // Login type chooses the visible block. 0 shows noticeContainer and selects
            // helpTextOne, and 1 shows helpContainer and selects helpTextTwo. A null unboxes to 0
            // and so shows the notice block, while 2 hides both containers and selects neither
            // text.
            int loginTypeUnboxed = safeUnbox(loginTypeValue);
            helpTextVisible = loginTypeUnboxed == 1;
            noticeTextVisible = loginTypeUnboxed == 0;
            if (loginTypeDirty != 0L) {
                dirtyFlags |= helpTextVisible ? 524288L : 262144L;
            }
            if ((dirtyFlags & 0x2800L) != 0L) {
                dirtyFlags |= noticeTextVisible ? 32768L : 16384L;
            }
            noticeVisibility = noticeTextVisible ? View.VISIBLE : View.GONE;
            helpContainerVisibility = helpTextVisible ? View.VISIBLE : View.GONE;
        } else {
            // These are placeholders for a pass where login type is clean. The visibility block
            // below is guarded by the same mask, so they are never applied.
            noticeVisibility = 0;
            helpTextVisible = false;
            helpContainerVisibility = 0;
            noticeTextVisible = false;
        }
        long accountTextDirty = dirtyFlags & 0x3000L;
        long emailHintBindDirty = dirtyFlags & 0x2002L;
        if (emailHintBindDirty != 0L) {
            // fall back to the default hint when none is given
            if (emailHintUseDefault) {
                emailHintText = emailView.getResources().getString(AccountStringIds.account_email_account);
            }
        } else {
            // On a clean pass the local is nulled, but the setHint call below is skipped under the
            // same mask, so the view keeps its current hint.
            emailHintText = null;
        }
        if ((dirtyFlags & 0x2400L) != 0L) {
            AccountViewUtils.showInputError(emailView, emailErrorMessage);
        }
        if (emailHintBindDirty != 0L) {
            emailView.setHint(emailHintText);
        }
        if ((dirtyFlags & 0x2040L) != 0L) {
            TextViewBindingAdapter.setText(emailView, emailTextValue);
        }
        if (accountTextDirty != 0L) {
            // The account input shows accountText as its error and the account hint as its hint.
            AccountViewUtils.showInputError(accountInput, accountTextValue);
        }
        if ((dirtyFlags & 0x2200L) != 0L) {
            AccountViewUtils.setEditable(accountInput, accountEditable);
        }
        // a null hint leaves the field's own hint (the layout's or the host screen's)
        if ((dirtyFlags & 0x2020L) != 0L && accountHintValue != null) {
            accountInput.setHint(accountHintValue);
        }
        if ((dirtyFlags & 0x2004L) != 0L) {
            AccountViewUtils.showInputError(passwordView, passwordErrorMessage);
        }
        if ((dirtyFlags & 0x2100L) != 0L) {
            // passwordView's text is secondaryText and passwordInput's error is passwordText,
            // mirroring how accountInput uses accountText.
            TextViewBindingAdapter.setText(passwordView, secondaryTextValue);
        }
        if ((dirtyFlags & 0x2010L) != 0L) {
            AccountViewUtils.showInputError(passwordInput, passwordTextValue);
        }
        if ((dirtyFlags & 0x2001L) != 0L) {
            AccountViewUtils.setEditable(passwordInput, passwordEditable);
        }
        // As with the account hint, a null password hint is skipped and the field keeps its
        // existing hint.
        if ((dirtyFlags & 0x2080L) != 0L && passwordHintValue != null) {
            passwordInput.setHint(passwordHintValue);
        }
        if ((dirtyFlags & 0x2800L) != 0L) {
            // All four views update together under the login-type mask, so the notice and help
            // visibility and selection always change as a set.
            noticeContainer.setVisibility(noticeVisibility);
            ViewBindingAdapters.setSelected(helpTextOne, noticeTextVisible);
            ViewBindingAdapters.setSelected(helpTextTwo, helpTextVisible);
            helpContainer.setVisibility(helpContainerVisibility);
        }
        if ((dirtyFlags & 0x2008L) != 0L) {
            AccountViewUtils.selectSpinnerItem(countrySpinner, selectedSpinnerItem);
        }
    }
}
