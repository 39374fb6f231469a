/*
 * Keeps the register screen in step with a RegisterViewModel. Twelve LiveData fields and the
 * included tab view (field id 5) each own bit 1 << id in mDirtyFlags; the view model owns 0x2000
 * and a full rebind 0x4000. Observers and setViewModel only OR in bits and request a rebind.
 * executeBindings snapshots and clears the bits, re-reads only the LiveData whose own, model or
 * full bit is set, and pushes the values into its views and the tab view. Invalidation, pending
 * checks, lifecycle owner and execution are forwarded to the nested tab binding, whose own pass
 * runs last.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.app.R;
import com.cv.media.c.account.viewmodel.RegisterViewModel;
import com.cv.media.c.ui.edittext.KeySpecialEdittext;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewUtils;

public class RegisterBindingImpl extends ActivityRegisterBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // Index 1, contentLayout, contains one included layout, account_layout_tab_view, and that
        // layout's binding fills slot 6 of the nine-slot array.
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(
            1
            , new String[] {"account_layout_tab_view"}
            , new int[] { 6}
            , new int[] {LayoutIds.account_layout_tab_view});
        // Slots 7 and 8, passed on as logoView and sendCodeButton, are found by these IDs rather
        // than by tag, so the constructor does not reset their tags.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.mfc_logo, 7);
        viewsWithIds.put(ViewIds.btn_resetPassword, 8);
    }
    private long mDirtyFlags = -1L;
    /**
     * Kept here because the parent class has no field for the root RelativeLayout.
     */
    private final RelativeLayout rootLayout;

    public RegisterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots hold the root at 0, contentLayout at 1, the tagged views at 2 to 5, the tab
        // binding at 6 and the two ID-only views at 7 and 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private RegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 sizes the observed-field table for ids 0 to 12 handled in onFieldChange.
        super(bindingComponent, root, 13
            , (KeySpecialEdittext) bindings[2]
            , (Button) bindings[8]
            , (Button) bindings[3]
            , (AccountTabViewBinding) bindings[6]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[1]
            , (BoldTextView) bindings[5]
            , (BoldTextView) bindings[4]
        );
        this.codeInput.setTag(null);
        this.resetButton.setTag(null);
        // Links the tab binding to this one, so a rebind the tab view requests is routed through
        // this binding.
        setContainedBinding(this.tabView);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.errorText.setTag(null);
        this.verifyText.setTag(null);

        setRootTag(root);

        // Sets only the full bit 0x4000, which every mask in executeBindings includes, and
        // invalidates the tab view as well.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work queued in the tab view counts as pending here too, because its pass runs inside
        // this binding's executeBindings.
        if (tabView.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; the full bit alone already makes every group below run.
            mDirtyFlags = 16384L;
        }
        tabView.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId) {
        // Each id must equal the id given to updateLiveDataRegistration for the same source in
        // executeBindings. Id 5 is the included tab view rather than a LiveData.
        switch (localFieldId) {
            case 0 : return onChangeFormValid((MutableLiveData) value, fieldId);
            case 1 : return onChangeEmail((MutableLiveData) value, fieldId);
            case 2 : return onChangeCountdown((MutableLiveData) value, fieldId);
            case 3 : return onChangeErrorState((MutableLiveData) value, fieldId);
            case 4 : return onChangeSubmitting((MutableLiveData) value, fieldId);
            case 5 : return onChangeTabViewState((AccountTabViewBinding) value, fieldId);
            case 6 : return onChangeCaptchaState((MutableLiveData) value, fieldId);
            case 7 : return onChangeCaptchaVisible((MutableLiveData) value, fieldId);
            case 8 : return onChangePasswordVisible((MutableLiveData) value, fieldId);
            case 9 : return onChangeNextEnabled((MutableLiveData) value, fieldId);
            case 10 : return onChangeLoadingVisible((MutableLiveData) value, fieldId);
            case 11 : return onChangeTextColor((MutableLiveData) value, fieldId);
            case 12 : return onChangeHintVisible((MutableLiveData) value, fieldId);
        }
        return false;
    }
    /**
     * Like every handler below, only a whole-value change (BindingVariables.all) sets the field's
     * bit; other field ids return false and leave the flags unchanged.
     */
    private boolean onChangeFormValid(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEmail(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCountdown(MutableLiveData<Long> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeErrorState(MutableLiveData<HighlightContent> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSubmitting(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 16L;
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 32 is left out of the 0x7fdf mask in executeBindings. A tab-view change on its own
     * therefore reads no LiveData and updates none of this binding's views; only the tab view's
     * own pass at the end runs.
     */
    private boolean onChangeTabViewState(AccountTabViewBinding tabView, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 32L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCaptchaState(MutableLiveData<HighlightContent> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 64L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCaptchaVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 128L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangePasswordVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 256L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeNextEnabled(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 512L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoadingVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 1024L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTextColor(MutableLiveData<Integer> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 2048L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHintVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 4096L;
                return true;
            }
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The tab view gets the same owner, since it observes its own LiveData separately from
        // this binding.
        tabView.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((RegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // bits 0x1-0x1000 track the observed fields, 0x2000 the view model, 0x4000 a full rebind
        RegisterViewModel viewModel = mViewModel;
        String codeText;
        Boolean nextEnabled;
        Boolean submitting;
        String codeError;
        HighlightContent errorState;
        String passwordError;
        String repeatPasswordError;
        int errorTextVisibility;
        Integer textColor;
        Long countdown;
        boolean captchaVisible;
        HighlightContent captchaState;
        // 0x7fdf covers every observed bit except the tab view's 0x20, plus the model and full
        // bits. When none of these is set, every local takes its default and none of the apply
        // steps below runs.
        if ((dirtyFlags & 0x7fdfL) != 0L) {
            // Each group tests its own bit together with the model and full bits, for example
            // 0x6001 for field 0. A countdown change sets only 0x4, so only the 0x6004 group reads
            // its LiveData and only resetButton is updated below; the other locals keep defaults
            // that are never applied.
            long passwordDirty = dirtyFlags & 0x6001L;
            if (passwordDirty != 0L) {
                LiveData<Boolean> data = viewModel != null ? viewModel.getAccountPasswordError() : null;
                updateLiveDataRegistration(0, data);
                // A missing model or value unboxes to false, so passwordError stays null.
                boolean tooShort = safeUnbox(data != null ? data.getValue() : null);
                if (passwordDirty != 0L) {
                    dirtyFlags |= tooShort ? 65536L : 32768L;
                }
                if (tooShort) {
                    passwordError = getRoot().getResources().getString(AccountStringIds.account_password_length_error);
                } else {
                    passwordError = null;
                }
            } else {
                passwordError = null;
            }
            if ((dirtyFlags & 0x6002L) != 0L) {
                LiveData<String> data = viewModel != null ? viewModel.getCodeText() : null;
                updateLiveDataRegistration(1, data);
                codeText = data != null ? data.getValue() : null;
            } else {
                codeText = null;
            }
            if ((dirtyFlags & 0x6004L) != 0L) {
                LiveData<Long> data = viewModel != null ? viewModel.getLastSentTime() : null;
                updateLiveDataRegistration(2, data);
                countdown = data != null ? data.getValue() : null;
            } else {
                countdown = null;
            }
            if ((dirtyFlags & 0x6008L) != 0L) {
                LiveData<HighlightContent> data = viewModel != null ? viewModel.getResetState() : null;
                updateLiveDataRegistration(3, data);
                errorState = data != null ? data.getValue() : null;
            } else {
                errorState = null;
            }
            if ((dirtyFlags & 0x6010L) != 0L) {
                LiveData<Boolean> data = viewModel != null ? viewModel.getAccountEmpty() : null;
                updateLiveDataRegistration(4, data);
                submitting = data != null ? data.getValue() : null;
            } else {
                submitting = null;
            }
            if ((dirtyFlags & 0x6040L) != 0L) {
                LiveData<HighlightContent> data = viewModel != null ? viewModel.getVerifyState() : null;
                updateLiveDataRegistration(6, data);
                captchaState = data != null ? data.getValue() : null;
            } else {
                captchaState = null;
            }
            if ((dirtyFlags & 0x6080L) != 0L) {
                LiveData<Boolean> data = viewModel != null ? viewModel.getLoadingState() : null;
                updateLiveDataRegistration(7, data);
                // A missing value counts as false, which is passed to the editable and
                // input-enabled setters below.
                captchaVisible = safeUnbox(data != null ? data.getValue() : null);
            } else {
                captchaVisible = false;
            }
            long passwordVisibleDirty = dirtyFlags & 0x6100L;
            if (passwordVisibleDirty != 0L) {
                LiveData<Boolean> data = viewModel != null ? viewModel.getRegisterDone() : null;
                updateLiveDataRegistration(8, data);
                boolean passwordVisible = safeUnbox(data != null ? data.getValue() : null);
                if (passwordVisibleDirty != 0L) {
                    dirtyFlags |= passwordVisible ? 262144L : 131072L;
                }
                if (passwordVisible) {
                    // 4 is View.INVISIBLE: the error text is hidden once registerDone is true,
                    // and is visible otherwise, including when there is no view model.
                    errorTextVisibility = 4;
                } else {
                    errorTextVisibility = 0;
                }
            } else {
                errorTextVisibility = 0;
            }
            if ((dirtyFlags & 0x6200L) != 0L) {
                LiveData<Boolean> data = viewModel != null ? viewModel.getPhoneEmpty() : null;
                updateLiveDataRegistration(9, data);
                nextEnabled = data != null ? data.getValue() : null;
            } else {
                nextEnabled = null;
            }
            long codeInvalidDirty = dirtyFlags & 0x6400L;
            if (codeInvalidDirty != 0L) {
                LiveData<Boolean> data = viewModel != null ? viewModel.getCodeLengthInvalid() : null;
                updateLiveDataRegistration(10, data);
                boolean codeInvalid = safeUnbox(data != null ? data.getValue() : null);
                if (codeInvalidDirty != 0L) {
                    dirtyFlags |= codeInvalid ? 1048576L : 524288L;
                }
                if (codeInvalid) {
                    codeError = codeInput.getResources().getString(AccountStringIds.account_verification_code_invalid);
                } else {
                    codeError = null;
                }
            } else {
                codeError = null;
            }
            if ((dirtyFlags & 0x6800L) != 0L) {
                LiveData<Integer> data = viewModel != null ? viewModel.getTabIndex() : null;
                updateLiveDataRegistration(11, data);
                textColor = data != null ? data.getValue() : null;
            } else {
                textColor = null;
            }
            long repeatPasswordDirty = dirtyFlags & 0x7000L;
            if (repeatPasswordDirty != 0L) {
                LiveData<Boolean> data = viewModel != null ? viewModel.getPhoneLoginError() : null;
                updateLiveDataRegistration(12, data);
                boolean tooShort = safeUnbox(data != null ? data.getValue() : null);
                if (repeatPasswordDirty != 0L) {
                    dirtyFlags |= tooShort ? 4194304L : 2097152L;
                }
                // Uses the same length message as passwordError, but driven by getPhoneLoginError
                // and sent to the tab view's password text.
                repeatPasswordError = tooShort ? getRoot().getResources().getString(AccountStringIds.account_password_length_error) : null;
            } else {
                repeatPasswordError = null;
            }
        } else {
            errorTextVisibility = 0;
            countdown = null;
            submitting = null;
            repeatPasswordError = null;
            codeText = null;
            passwordError = null;
            textColor = null;
            nextEnabled = null;
            errorState = null;
            captchaState = null;
            captchaVisible = false;
            codeError = null;
        }
        // Runs when the code-length result, the model or the full bit changed. A tab index of 1
        // selects the tab view's password input, and any other value selects its account input.
        if ((dirtyFlags & 0x6400L) != 0L) {
            // The code is typed in the tab view (its account input on the e-mail tab, its password
            // input on the phone tab); codeInput holds the password.
            AccountViewUtils.showInputError(viewModel != null && viewModel.getTabIndex().getValue() == 1
                    ? this.tabView.passwordInput : this.tabView.accountInput, codeError);
        }
        if ((dirtyFlags & 0x6080L) != 0L) {
            AccountViewUtils.setEditable(this.codeInput, captchaVisible);
            // the code fields open with the password once the code is sent, as on the reset screen
            this.tabView.setInputEnabled(captchaVisible);
            this.tabView.setPasswordVisible(captchaVisible);
        }
        if ((dirtyFlags & 0x6002L) != 0L) {
            TextViewBindingAdapter.setText(this.codeInput, codeText);
        }
        if ((dirtyFlags & 0x6004L) != 0L) {
            // countdown is null when there is no model or value, and it is passed on unchanged.
            AccountViewUtils.updateSendCodeButton(this.resetButton, countdown);
        }
        // Hints and the e-mail view's visibility are applied only on a full rebind. They are set
        // after construction or invalidateAll, but not when only the model changes.
        if ((dirtyFlags & 0x4000L) != 0L) {
            this.tabView.setEmailHint(getRoot().getResources().getString(AccountStringIds.account_register_email_hint));
            // register reads the e-mail field, and the code from the field under it or, on the
            // phone tab, from the last field
            this.tabView.emailView.setVisibility(View.VISIBLE);
            this.tabView.accountInput.setHint(R.string.verification_code);
            this.tabView.passwordInput.setHint(R.string.verification_code);
        }
        if ((dirtyFlags & 0x6010L) != 0L) {
            // setEmailInvalid and setPasswordInvalid below receive the raw Boolean, which is null
            // when there is no model or value.
            this.tabView.setEmailInvalid(submitting);
        }
        // 0x7000 already equals the full, model and field-12 bits together.
        if ((dirtyFlags & 0x7000L) != 0L) {
            this.tabView.setPasswordText(repeatPasswordError);
        }
        if ((dirtyFlags & 0x6200L) != 0L) {
            this.tabView.setPasswordInvalid(nextEnabled);
        }
        if ((dirtyFlags & 0x6001L) != 0L) {
            this.tabView.setAccountText(passwordError);
        }
        if ((dirtyFlags & 0x6800L) != 0L) {
            this.tabView.setLoginType(textColor);
            // Example: tab index 1 shows the password input, while 0, any other value or a null
            // (unboxed to 0) removes it with GONE.
            this.tabView.passwordInput.setVisibility(safeUnbox(textColor) == 1 ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x6008L) != 0L) {
            // errorText takes the reset state here and verifyText takes the verify state below,
            // both through setHighlightText.
            AccountViewUtils.setHighlightText(this.errorText, errorState);
        }
        if ((dirtyFlags & 0x6100L) != 0L) {
            this.errorText.setVisibility(errorTextVisibility);
        }
        if ((dirtyFlags & 0x6040L) != 0L) {
            AccountViewUtils.setHighlightText(this.verifyText, captchaState);
        }
        // Runs the tab view's pending bindings after the setters above, so values pushed into it
        // during this pass are applied in the same pass.
        executeBindingsOn(this.tabView);
    }

    /**
     * Sets only the model bit 0x2000. That re-runs every LiveData group and re-registers each
     * observer on the new model's sources, but skips the full-rebind steps such as hints and the
     * e-mail view.
     */
    public void setViewModel(RegisterViewModel viewModel) {
        mViewModel = viewModel;
		synchronized(this) {
			mDirtyFlags |= 8192;
		}
		notifyPropertyChanged(BindingVariables.viewModel);
		super.requestRebind();
    }
}
