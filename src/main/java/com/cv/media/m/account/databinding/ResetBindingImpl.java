/*
 * Binds the password-reset screen to a ResetViewModel through fifteen LiveData slots (0 to 15
 * except 7, which belongs to the included tabView binding). Each slot has its own bit in
 * mDirtyFlags, and further bits mark a new view model and a full refresh. A LiveData change marks
 * its bit through onFieldChange and requests a rebind. executeBindings then re-reads and
 * re-registers only the affected slots and pushes their values to the reset views and to tabView.
 * tabView shares this binding's invalidation, pending check and lifecycle owner, and its own
 * bindings run at the end of each pass.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.app.R;
import com.cv.media.c.account.viewmodel.ResetViewModel;
import com.cv.media.c.ui.edittext.KeySpecialEdittext;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewUtils;

public class ResetBindingImpl extends ResetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 9 views in total. The included account_layout_tab_view sits inside view 1
        // (contentLayout), and its binding takes index 5 of the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1
                , new String[]{"account_layout_tab_view"}, new int[]{5}, new int[]{LayoutIds.account_layout_tab_view});
        // Views found by id take indices 6 to 8. Indices 0 to 4 are found by binding tag, and
        // index 5 is the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.mfc_logo, 6);
        sViewsWithIds.put(ViewIds.btn_resetPassword, 7);
        sViewsWithIds.put(ViewIds.tv_forget_password, 8);
    }

    /**
     * Bits 0x1 to 0x8000 are slots 0 to 15 in order, with 0x80 being tabView's slot 7. 0x10000
     * marks a new view model and 0x20000 a full refresh. It starts all set until the constructor's
     * invalidateAll replaces it with 0x20000.
     */
    private long mDirtyFlags = -1L;
    // view holders
    @NonNull
    private final RelativeLayout rootLayout;

    public ResetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ResetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 16 local fields are slots 0 to 15, which onFieldChange switches on. The array entries
        // are cast and passed in the order ResetBinding declares its fields.
        super(bindingComponent, root, 16
                , (KeySpecialEdittext) bindings[2]
                , (Button) bindings[7]
                , (Button) bindings[3]
                , (AccountTabViewBinding) bindings[5]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[1]
                , (BoldTextView) bindings[8]
                , (BoldTextView) bindings[4]
        );

        this.keyEditText.setTag(null);
        this.sendCodeButton.setTag(null);
        // Ties the included binding to this one as its parent. This must come after super() has
        // stored tabView in the field.
        setContainedBinding(tabView);
        // rootLayout is kept only in this subclass, and its tag is cleared like the other
        // tag-found views.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.highlightText.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass sees every view and the included binding already set up.
        invalidateAll();
    }

    /**
     * Every handler of this shape follows the same rule: only a whole-object change
     * (BindingVariables._all) marks its slot's bit and returns true so the base class schedules a
     * rebind. Other field ids return false and change nothing. This one marks 0x2 for slot 1.
     */
    private boolean onChangeViewModelLoading(MutableLiveData<Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 lies outside the 0x3ff7f mask in executeBindings, so on its own it re-reads no
     * view-model data. The pass still ends with executeBindingsOn(tabView).
     */
    private boolean onChangeTabView(AccountTabViewBinding TabView, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCanSend(MutableLiveData<Boolean> ViewModelCanSend, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13, bit 0x2000. The flag read there selects the error text for tabView.setPasswordText.
     */
    private boolean onChangeViewModelPasswordVisible(MutableLiveData<Boolean> ViewModelPasswordVisible, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAgreed(MutableLiveData<Boolean> ViewModelAgreed, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPasswordInvalid(MutableLiveData<Boolean> ViewModelPasswordInvalid, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11, bit 0x800, which drives the error shown on keyEditText.
     */
    private boolean onChangeViewModelCodeInvalid(MutableLiveData<Boolean> ViewModelCodeInvalid, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEmail(MutableLiveData<String> ViewModelEmail, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPassword(MutableLiveData<String> ViewModelPassword, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMessage(MutableLiveData<String> ViewModelMessage, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAccountState(MutableLiveData<HighlightContent> ViewModelAccountState, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubmitEnabled(MutableLiveData<Boolean> ViewModelSubmitEnabled, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12, bit 0x1000. The value read there comes from getTabIndex and also decides
     * passwordInput's visibility.
     */
    private boolean onChangeViewModelCountdownState(MutableLiveData<Integer> ViewModelCountdownState, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCountdown(MutableLiveData<Long> ViewModelCountdown, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelButtonEnabled(MutableLiveData<Boolean> ViewModelButtonEnabled, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubmitState(MutableLiveData<Integer> ViewModelSubmitState, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Pending work in the included binding counts too, so this returns true even when mDirtyFlags
     * is 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tabView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns 0x20000 instead of ORing it in. That bit is in every mask in executeBindings, so the
     * next pass re-reads every slot and also runs the one-time hint setup. The included binding is
     * invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20000L;
        }
        tabView.invalidateAll();
        requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration, and each cast matches the
     * type registered in that slot. Slots 1, 9 and 15 hold the same getLoadingLiveData, so one
     * change to it arrives here once per slot and marks 0x2, 0x200 and 0x8000.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPasswordInvalid((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelLoading((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelEmail((MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeViewModelPassword((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeViewModelCountdown((MutableLiveData<Long>) object, fieldId);
            case 5:
                return onChangeViewModelAccountState((MutableLiveData<HighlightContent>) object, fieldId);
            case 6:
                return onChangeViewModelCanSend((MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeTabView((AccountTabViewBinding) object, fieldId);
            case 8:
                return onChangeViewModelMessage((MutableLiveData<String>) object, fieldId);
            case 9:
                return onChangeViewModelButtonEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 10:
                return onChangeViewModelAgreed((MutableLiveData<Boolean>) object, fieldId);
            case 11:
                return onChangeViewModelCodeInvalid((MutableLiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeViewModelCountdownState((MutableLiveData<Integer>) object, fieldId);
            case 13:
                return onChangeViewModelPasswordVisible((MutableLiveData<Boolean>) object, fieldId);
            case 14:
                return onChangeViewModelSubmitState((MutableLiveData<Integer>) object, fieldId);
            case 15:
                return onChangeViewModelSubmitEnabled((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Passes the same owner to the included binding so both observe their data on the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        tabView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only the viewModel id is accepted, and other ids return false. A value of the wrong type
     * fails on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((ResetViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x10000 is part of every slot mask, so the next pass re-reads and re-registers all
     * fifteen LiveData slots from the new view model. With null, each slot is registered with null
     * and its value becomes null, or false where it is unboxed.
     */
    public void setViewModel(@Nullable ResetViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes made during the pass set bits for
        // the next one instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResetViewModel ViewModel = this.mViewModel;
        String viewModelPasswordInvalidGetResourcesGetStringAccountPasswordLengthError = null;
        Long viewModelCountdownValue = null;
        Boolean viewModelCanSend = null;
        String viewModelMessageValue = null;
        Boolean viewModelAgreed = null;
        Boolean ViewModelLoadingValue = null;
        String viewModelEmail = null;
        HighlightContent viewModelAccountState = null;
        boolean viewModelButtonEnabledO = false;
        Integer ViewModelSubmitStateValue = null;
        Integer viewModelCountdownStateValue = null;
        String viewModelPassword = null;
        String viewModelPasswordVisibleGetResourcesGetStringAccountPasswordLengthError = null;
        String viewModelCodeInvalidGetResourcesGetStringAccountVerificationCodeInvalid = null;
        Boolean ViewModelSubmitEnabledValue = null;

        // 0x3ff7f is bits 0 to 17 except tabView's 0x80. Each inner mask below is 0x30000 plus one
        // slot bit, so a new view model or a full refresh re-reads every slot. By contrast, a
        // countdown change (0x10) re-reads only getCountdownLiveData.
        if ((dirtyFlags & 0x3ff7fL) != 0) {
            if ((dirtyFlags & 0x30001L) != 0) {
                LiveData<Boolean> ViewModelPasswordInvalid = null;
                if (ViewModel != null) {
                    ViewModelPasswordInvalid = ViewModel.getAccountPasswordError();
                }
                // Re-registering after a view model change moves the slot's observer to the
                // current LiveData, and passing null leaves the slot observing nothing.
                updateLiveDataRegistration(0, ViewModelPasswordInvalid);

                boolean viewModelPasswordInvalidO = safeUnbox(ViewModelPasswordInvalid != null ? ViewModelPasswordInvalid.getValue() : null);
                if ((dirtyFlags & 0x30001L) != 0) {
                    if (viewModelPasswordInvalidO) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // A true flag picks account_password_length_error from the root's resources.
                // False, null or no view model gives null text for tabView.setAccountText.
                viewModelPasswordInvalidGetResourcesGetStringAccountPasswordLengthError = viewModelPasswordInvalidO ? getRoot().getResources().getString(AccountStringIds.account_password_length_error) : null;
            }
            if ((dirtyFlags & 0x30002L) != 0) {
                LiveData<Boolean> ViewModelLoading = null;
                if (ViewModel != null) {
                    // the code-sent state, which also opens the e-mail tab's code field (slot 15)
                    ViewModelLoading = ViewModel.getLoadingLiveData();
                }
                // This slot's value goes to tabView.setPasswordVisible boxed, so it may be null.
                updateLiveDataRegistration(1, ViewModelLoading);

                ViewModelLoadingValue = ViewModelLoading != null ? ViewModelLoading.getValue() : null;
            }
            // getAreaText's value is the text set on keyEditText.
            if ((dirtyFlags & 0x30004L) != 0) {
                LiveData<String> ViewModelEmail = null;
                if (ViewModel != null) {
                    ViewModelEmail = ViewModel.getAreaText();
                }
                updateLiveDataRegistration(2, ViewModelEmail);

                viewModelEmail = ViewModelEmail != null ? ViewModelEmail.getValue() : null;
            }
            // getAccount's value goes to tabView.setEmailText.
            if ((dirtyFlags & 0x30008L) != 0) {
                LiveData<String> ViewModelPassword = null;
                if (ViewModel != null) {
                    ViewModelPassword = ViewModel.getAccount();
                }
                updateLiveDataRegistration(3, ViewModelPassword);

                viewModelPassword = ViewModelPassword != null ? ViewModelPassword.getValue() : null;
            }
            // getCountdownLiveData's value, possibly null, goes to updateSendCodeButton.
            if ((dirtyFlags & 0x30010L) != 0) {
                LiveData<Long> ViewModelCountdown = null;
                if (ViewModel != null) {
                    ViewModelCountdown = ViewModel.getCountdownLiveData();
                }
                updateLiveDataRegistration(4, ViewModelCountdown);

                viewModelCountdownValue = ViewModelCountdown != null ? ViewModelCountdown.getValue() : null;
            }
            // getHighlightLiveData's value goes to setHighlightText on highlightText.
            if ((dirtyFlags & 0x30020L) != 0) {
                LiveData<HighlightContent> ViewModelAccountState = null;
                if (ViewModel != null) {
                    ViewModelAccountState = ViewModel.getHighlightLiveData();
                }
                updateLiveDataRegistration(5, ViewModelAccountState);

                viewModelAccountState = ViewModelAccountState != null ? ViewModelAccountState.getValue() : null;
            }
            // getAccountEmpty's value goes to tabView.setEmailInvalid.
            if ((dirtyFlags & 0x30040L) != 0) {
                LiveData<Boolean> ViewModelCanSend = null;
                if (ViewModel != null) {
                    ViewModelCanSend = ViewModel.getAccountEmpty();
                }
                updateLiveDataRegistration(6, ViewModelCanSend);

                viewModelCanSend = ViewModelCanSend != null ? ViewModelCanSend.getValue() : null;
            }
            // getPhoneNumber's value goes to tabView.setSecondaryText.
            if ((dirtyFlags & 0x30100L) != 0) {
                LiveData<String> ViewModelMessage = null;
                if (ViewModel != null) {
                    ViewModelMessage = ViewModel.getPhoneNumber();
                }
                updateLiveDataRegistration(8, ViewModelMessage);

                viewModelMessageValue = ViewModelMessage != null ? ViewModelMessage.getValue() : null;
            }
            // Slot 9 reads the same getLoadingLiveData as slot 1 but unboxes it, so null becomes
            // false. The result feeds setEditable on keyEditText.
            if ((dirtyFlags & 0x30200L) != 0) {
                LiveData<Boolean> ViewModelButtonEnabled = null;
                if (ViewModel != null) {
                    ViewModelButtonEnabled = ViewModel.getLoadingLiveData();
                }
                updateLiveDataRegistration(9, ViewModelButtonEnabled);

                viewModelButtonEnabledO = safeUnbox(ViewModelButtonEnabled != null ? ViewModelButtonEnabled.getValue() : null);
            }
            // getPhoneEmpty's value goes to tabView.setPasswordInvalid.
            if ((dirtyFlags & 0x30400L) != 0) {
                LiveData<Boolean> ViewModelAgreed = null;
                if (ViewModel != null) {
                    ViewModelAgreed = ViewModel.getPhoneEmpty();
                }
                updateLiveDataRegistration(10, ViewModelAgreed);

                viewModelAgreed = ViewModelAgreed != null ? ViewModelAgreed.getValue() : null;
            }
            if ((dirtyFlags & 0x30800L) != 0) {
                LiveData<Boolean> ViewModelCodeInvalid = null;
                if (ViewModel != null) {
                    ViewModelCodeInvalid = ViewModel.getCodeLengthInvalid();
                }
                updateLiveDataRegistration(11, ViewModelCodeInvalid);

                boolean viewModelCodeInvalidO = safeUnbox(ViewModelCodeInvalid != null ? ViewModelCodeInvalid.getValue() : null);
                if ((dirtyFlags & 0x30800L) != 0) {
                    if (viewModelCodeInvalidO) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                // The string comes from keyEditText's resources. A false or unset flag gives null
                // for showInputError.
                viewModelCodeInvalidGetResourcesGetStringAccountVerificationCodeInvalid = viewModelCodeInvalidO ? keyEditText.getResources().getString(AccountStringIds.account_verification_code_invalid) : null;
            }
            // getTabIndex feeds both tabView.setLoginType and the visibility of passwordInput.
            if ((dirtyFlags & 0x31000L) != 0) {
                LiveData<Integer> ViewModelCountdownState = null;
                if (ViewModel != null) {
                    ViewModelCountdownState = ViewModel.getTabIndex();
                }
                updateLiveDataRegistration(12, ViewModelCountdownState);

                viewModelCountdownStateValue = ViewModelCountdownState != null ? ViewModelCountdownState.getValue() : null;
            }
            // getPhoneLoginError's flag is unboxed, so null means false, and the text chosen from
            // it goes to tabView.setPasswordText.
            if ((dirtyFlags & 0x32000L) != 0) {
                LiveData<Boolean> ViewModelPasswordVisible = null;
                if (ViewModel != null) {
                    ViewModelPasswordVisible = ViewModel.getPhoneLoginError();
                }
                updateLiveDataRegistration(13, ViewModelPasswordVisible);

                boolean viewModelPasswordVisibleO = safeUnbox(ViewModelPasswordVisible != null ? ViewModelPasswordVisible.getValue() : null);
                if ((dirtyFlags & 0x32000L) != 0) {
                    if (viewModelPasswordVisibleO) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                // The phone-tab error uses the same length message, driven by the phone
                // password error flag instead of the account one.
                viewModelPasswordVisibleGetResourcesGetStringAccountPasswordLengthError = viewModelPasswordVisibleO ? getRoot().getResources().getString(AccountStringIds.account_password_length_error) : null;
            }
            // getAreaIndex's value goes boxed, and possibly null, to tabView.setSpinnerSelection.
            if ((dirtyFlags & 0x34000L) != 0) {
                LiveData<Integer> ViewModelSubmitState = null;
                if (ViewModel != null) {
                    ViewModelSubmitState = ViewModel.getAreaIndex();
                }
                updateLiveDataRegistration(14, ViewModelSubmitState);

                ViewModelSubmitStateValue = ViewModelSubmitState != null ? ViewModelSubmitState.getValue() : null;
            }
            // Slot 15 is the third registration of getLoadingLiveData, and its boxed value goes to
            // tabView.setInputEnabled.
            if ((dirtyFlags & 0x38000L) != 0) {
                LiveData<Boolean> ViewModelSubmitEnabled = null;
                if (ViewModel != null) {
                    ViewModelSubmitEnabled = ViewModel.getLoadingLiveData();
                }
                updateLiveDataRegistration(15, ViewModelSubmitEnabled);

                ViewModelSubmitEnabledValue = ViewModelSubmitEnabled != null ? ViewModelSubmitEnabled.getValue() : null;
            }
        }
        // Each view update checks the same mask as the block that read its value, so a value is
        // only applied in a pass that also read it.
        if ((dirtyFlags & 0x30800L) != 0) {
            AccountViewUtils.showInputError(this.keyEditText, viewModelCodeInvalidGetResourcesGetStringAccountVerificationCodeInvalid);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            AccountViewUtils.setEditable(this.keyEditText, viewModelButtonEnabledO);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            TextViewBindingAdapter.setText(this.keyEditText, viewModelEmail);
        }
        // For example, a countdown change sets only 0x10, so of all the view updates only this one
        // runs.
        if ((dirtyFlags & 0x30010L) != 0) {
            AccountViewUtils.updateSendCodeButton(this.sendCodeButton, viewModelCountdownValue);
        }
        // 0x20000 is only set by invalidateAll, so the hint is set once
        if ((dirtyFlags & 0x20000L) != 0) {
            this.tabView.setEmailHint(getRoot().getResources().getString(AccountStringIds.account_register_email_hint));
            // reset reads the e-mail field, and the code from the field under it or, on the phone
            // tab, from the last field
            this.tabView.emailView.setVisibility(View.VISIBLE);
            // Both inputs get the verification_code hint. Being inside the 0x20000 block, these
            // hints are set only on a full refresh, not on each data change.
            this.tabView.accountInput.setHint(R.string.verification_code);
            this.tabView.passwordInput.setHint(R.string.verification_code);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            this.tabView.setEmailInvalid(viewModelCanSend);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            this.tabView.setPasswordText(viewModelPasswordVisibleGetResourcesGetStringAccountPasswordLengthError);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            this.tabView.setPasswordInvalid(viewModelAgreed);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            this.tabView.setAccountText(viewModelPasswordInvalidGetResourcesGetStringAccountPasswordLengthError);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            this.tabView.setEmailText(viewModelPassword);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            this.tabView.setSecondaryText(viewModelMessageValue);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            this.tabView.setSpinnerSelection(ViewModelSubmitStateValue);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            this.tabView.setLoginType(viewModelCountdownStateValue);
            // A tab index of 1 shows passwordInput. 0, any other value or null (unboxed to 0)
            // hides it with GONE.
            this.tabView.passwordInput.setVisibility(safeUnbox(viewModelCountdownStateValue) == 1 ? View.VISIBLE : View.GONE);
        }
        // Receives the boxed value, which is null while there is no view model or
        // getLoadingLiveData holds no value.
        if ((dirtyFlags & 0x38000L) != 0) {
            this.tabView.setInputEnabled(ViewModelSubmitEnabledValue);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            this.tabView.setPasswordVisible(ViewModelLoadingValue);
        }
        // Runs on a highlight change, a new view model or a full refresh, passing null when there
        // is no value.
        if ((dirtyFlags & 0x30020L) != 0) {
            AccountViewUtils.setHighlightText(this.highlightText, viewModelAccountState);
        }
        // Runs the included binding's pending bindings last, after the setter calls above, so the
        // tab view is updated in the same pass.
        executeBindingsOn(tabView);
    }

}
