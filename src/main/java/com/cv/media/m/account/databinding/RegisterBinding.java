/*
 * Connects a BindViewModel to the register screen. Each LiveData the view model exposes is
 * observed in a numbered slot, and a change sets that slot's bit (slot n gives 1 << n) in
 * mDirtyFlags; setViewModel adds 0x8000, and invalidateAll sets 0x10000. executeBindings takes and
 * clears the flags under the lock, reads only the values whose bits are set, and pushes them into
 * the included tab-view binding and this layout's own views. It then runs the included binding in
 * the same pass, and the lifecycle owner and invalidation are also forwarded to that binding.
 */
package com.cv.media.m.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.c.account.viewmodel.BindViewModel;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewUtils;

/**
 * 注册页面的 DataBinding
 */
public class RegisterBinding extends BindActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Twelve slots match the mapBindings call below; the view stored in slot 1 contains an
        // include of account_layout_tab_view, whose binding is placed in slot 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1,
                new String[]{"account_layout_tab_view"},
                new int[]{7},
                new int[]{LayoutIds.account_layout_tab_view});
        // Views that carry ids but no binding expression are located by id into slots 8 through
        // 11; they are passed to the parent as fields but receive no values in executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.btnBindingBack, 8);
        sViewsWithIds.put(ViewIds.tvInfo, 9);
        sViewsWithIds.put(ViewIds.llTitleRegister, 10);
        sViewsWithIds.put(ViewIds.tvRegisterSec, 11);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout bindingRootLayout;
    // runtime
    private long mDirtyFlags = -1L;

    public RegisterBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks the inflated tree once and returns an array where each tagged or
        // id-listed view sits at its slot number; the private constructor then casts each slot to
        // its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RegisterBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 15 passed as the local field count reserves observer slots 0 to 14, the same numbers
        // onFieldChange dispatches on.
        super(bindingComponent, root, 15
                , (android.widget.Button) bindings[2]
                , (android.widget.ImageView) bindings[8]
                , (com.cv.media.m.account.databinding.AccountTabViewBinding) bindings[7]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (com.cv.media.c.ui.textview.RegularTextView) bindings[9]
                , (com.cv.media.c.ui.textview.BoldTextView) bindings[3]
                , (com.cv.media.c.ui.textview.MediumTextView) bindings[5]
                , (com.cv.media.c.ui.textview.MediumTextView) bindings[6]
                , (com.cv.media.c.ui.textview.RegularTextView) bindings[11]
        );
        // The views found by binding tag only needed those tags for mapBindings; they are cleared
        // once the views are stored in fields.
        this.confirmButton.setTag(null);
        // Marks the included tab binding as contained by this one, so its rebind requests go
        // through this binding.
        setContainedBinding(this.bindLayout);
        this.bindingRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.bindingRootLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.actionLayout.setTag(null);
        this.titleTextView.setTag(null);
        this.planTextView.setTag(null);
        this.expireDateTextView.setTag(null);
        setRootTag(root);
        // The field starts at -1 (all bits set); invalidateAll narrows it to 0x10000, which every
        // guard mask in executeBindings includes, so the first pass reads and applies every value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bindLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10000L;
        }
        bindLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeSubmitting((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3:
                return onChangeTabView((com.cv.media.m.account.databinding.AccountTabViewBinding) object, fieldId);
            case 4:
                return onChangePasswordText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5:
                return onChangeConfirmText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6:
                return onChangeUserState((androidx.lifecycle.MutableLiveData<HighlightContent>) object, fieldId);
            case 7:
                return onChangeCodeText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8:
                return onChangeVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9:
                return onChangeCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10:
                return onChangeLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11:
                return onChangeFlag((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12:
                return onChangeHint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13:
                return onChangeStatus((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 14:
                return onChangeBoolFlagA((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnabled, int fieldId) {
        // Only a whole-value change (BindingVariables._all) marks the slot dirty; any other field
        // id returns false and schedules nothing. The same rule holds for every onChange method
        // below, each setting its own distinct bit.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmail(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubmitting(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSubmitting, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 is typed as the included tab binding. Its bit 0x8 lies outside 0x1fff7 and outside
     * every setter mask, so a pass triggered by it reads no view-model values and only executes
     * the included binding.
     */
    private boolean onChangeTabView(com.cv.media.m.account.databinding.AccountTabViewBinding bindLayout, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePasswordText(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordText, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeConfirmText(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelConfirmText, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUserState(androidx.lifecycle.MutableLiveData<HighlightContent> viewModelUserState, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCodeText(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCodeText, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVisible, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCount, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFlag(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelFlag, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHint(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHint, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStatus, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolFlagA(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelBoolFlagA, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000 is in every guard mask except the one for full invalidation alone. A new view
     * model, or null, therefore makes the next pass re-read and re-register all fourteen LiveData
     * slots. notifyPropertyChanged tells observers of this binding that the viewModel variable
     * changed before the rebind is requested.
     */
    public void setViewModel(@Nullable BindViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bindLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((BindViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a change that arrives during the
        // pass sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once gives the whole pass one consistent view model, even if
        // setViewModel runs meanwhile.
        BindViewModel viewModel = this.viewModel;
        java.lang.String viewModelEmailGetValue = null;
        java.lang.Boolean viewModelIsEmailInvalidGetValue = null;
        java.lang.String viewModelSecondaryTextGetValue = null;
        java.lang.String viewModelAccountHintGetValue = null;
        HighlightContent viewModelUserStateGetValue = null;
        java.lang.String viewModelPasswordHintGetValue = null;
        java.lang.Boolean viewModelIsPasswordInvalidGetValue = null;
        java.lang.Integer viewModelLoginTypeGetValue = null;
        java.lang.String viewModelEnabledPasswordEmptyHint = null;
        java.lang.String viewModelIsAccountEmptyPasswordEmptyHint = null;
        java.lang.String viewModelIsRegisterModeEmailHint = null;
        java.lang.String viewModelPlanTextGetValue = null;
        boolean viewModelPlanTextNotNull = false;
        int viewModelPlanTextNullViewVISIBLEViewGONE = 0;
        int viewModelPlanTextNullViewGONEViewVISIBLE = 0;
        java.lang.Integer viewModelSpinnerSelectionGetValue = null;
        boolean viewModelIsConfirmEnabledGetValue = false;

        // Values are read only when some observed slot, the view model bit 0x8000 or the
        // full-invalidation bit 0x10000 is dirty; 0x1fff7 covers all of these except slot 3.
        if ((dirtyFlags & 0x1fff7L) != 0) {

            // Each block below follows the same steps: get the LiveData from the view model if
            // there is one, register it in its slot (passing null drops the previous observer),
            // then read its current value.
            if ((dirtyFlags & 0x18001L) != 0) {
                LiveData<java.lang.Boolean> viewModelEnabled = null;
                if (viewModel != null) {
                    // read viewModel.passwordEmpty
                    viewModelEnabled = viewModel.getPasswordEmpty();
                }
                updateLiveDataRegistration(0, viewModelEnabled);

                // read safeUnbox(viewModel.passwordEmpty.getValue())
                boolean viewModelEnabledGetValue = ViewDataBinding.safeUnbox(viewModelEnabled != null ? viewModelEnabled.getValue() : null);
                if ((dirtyFlags & 0x18001L) != 0) {
                    if (viewModelEnabledGetValue) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // When enabled is false or null, safeUnbox yields false and the hint stays null,
                // which leaves the password field's own hint.
                if (viewModelEnabledGetValue) {
                    // Example: when passwordEmpty is true, the password-empty string becomes the
                    // password hint in the setter guarded by 0x18001.
                    viewModelEnabledPasswordEmptyHint = getRoot().getResources().getString(AccountStringIds.account_hint_password_empty);
                }
            }

            if ((dirtyFlags & 0x18002L) != 0) {
                LiveData<java.lang.String> viewModelEmail = null;
                if (viewModel != null) {
                    // read viewModel.account
                    viewModelEmail = viewModel.getAccount();
                }
                // Slot 1 holds the view model's account LiveData; its value goes to setEmailText
                // further down.
                updateLiveDataRegistration(1, viewModelEmail);

                if (viewModelEmail != null) {
                    // read viewModel.account.getValue()
                    viewModelEmailGetValue = viewModelEmail.getValue();
                }
            }

            if ((dirtyFlags & 0x18004L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsEmailInvalid = null;
                if (viewModel != null) {
                    // read viewModel.accountPasswordError
                    viewModelIsEmailInvalid = viewModel.getAccountPasswordError();
                }
                // Slot 2 holds accountPasswordError, which is passed as a possibly null Boolean to
                // setEmailInvalid.
                updateLiveDataRegistration(2, viewModelIsEmailInvalid);

                if (viewModelIsEmailInvalid != null) {
                    // read viewModel.accountPasswordError.getValue()
                    viewModelIsEmailInvalidGetValue = viewModelIsEmailInvalid.getValue();
                }
            }

            if ((dirtyFlags & 0x18010L) != 0) {
                LiveData<java.lang.String> viewModelSecondaryText = null;
                if (viewModel != null) {
                    // read viewModel.phoneNumber
                    viewModelSecondaryText = viewModel.getPhoneNumber();
                }
                // Slot 4 holds phoneNumber, which feeds setSecondaryText; slot 3 is skipped
                // because it belongs to the tab binding.
                updateLiveDataRegistration(4, viewModelSecondaryText);

                if (viewModelSecondaryText != null) {
                    // read viewModel.phoneNumber.getValue()
                    viewModelSecondaryTextGetValue = viewModelSecondaryText.getValue();
                }
            }

            if ((dirtyFlags & 0x18020L) != 0) {
                LiveData<java.lang.String> viewModelAccountHint = null;
                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelAccountHint = viewModel.getHint();
                }
                // Slot 5 holds hint, whose value is set as the account field's text through
                // setAccountText, not as its hint.
                updateLiveDataRegistration(5, viewModelAccountHint);

                if (viewModelAccountHint != null) {
                    // read viewModel.hint.getValue()
                    viewModelAccountHintGetValue = viewModelAccountHint.getValue();
                }
            }

            if ((dirtyFlags & 0x18040L) != 0) {
                LiveData<HighlightContent> viewModelUserState = null;
                if (viewModel != null) {
                    // read viewModel.bindState
                    viewModelUserState = viewModel.getBindState();
                }
                // Slot 6 holds bindState, a HighlightContent that is later handed to
                // AccountViewUtils.setHighlightText for the title.
                updateLiveDataRegistration(6, viewModelUserState);

                if (viewModelUserState != null) {
                    // read viewModel.bindState.getValue()
                    viewModelUserStateGetValue = viewModelUserState.getValue();
                }
            }

            if ((dirtyFlags & 0x18080L) != 0) {
                LiveData<java.lang.String> viewModelPasswordHint = null;
                if (viewModel != null) {
                    // read viewModel.codeText
                    viewModelPasswordHint = viewModel.getCodeText();
                }
                // Slot 7 holds codeText, which reaches setPasswordText.
                updateLiveDataRegistration(7, viewModelPasswordHint);

                if (viewModelPasswordHint != null) {
                    // read viewModel.codeText.getValue()
                    viewModelPasswordHintGetValue = viewModelPasswordHint.getValue();
                }
            }

            if ((dirtyFlags & 0x18100L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsPasswordInvalid = null;
                if (viewModel != null) {
                    // read viewModel.phoneLoginError
                    viewModelIsPasswordInvalid = viewModel.getPhoneLoginError();
                }
                // Slot 8 holds phoneLoginError, which is passed as a possibly null Boolean to
                // setPasswordInvalid.
                updateLiveDataRegistration(8, viewModelIsPasswordInvalid);

                if (viewModelIsPasswordInvalid != null) {
                    // read viewModel.phoneLoginError.getValue()
                    viewModelIsPasswordInvalidGetValue = viewModelIsPasswordInvalid.getValue();
                }
            }

            if ((dirtyFlags & 0x18200L) != 0) {
                LiveData<java.lang.Integer> viewModelLoginType = null;
                if (viewModel != null) {
                    // read viewModel.tabIndex
                    viewModelLoginType = viewModel.getTabIndex();
                }
                // Slot 9 holds tabIndex, which is passed as a possibly null Integer to
                // setLoginType.
                updateLiveDataRegistration(9, viewModelLoginType);

                if (viewModelLoginType != null) {
                    // read viewModel.tabIndex.getValue()
                    viewModelLoginTypeGetValue = viewModelLoginType.getValue();
                }
            }

            if ((dirtyFlags & 0x18400L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsAccountEmpty = null;
                if (viewModel != null) {
                    // read viewModel.accountEmpty
                    viewModelIsAccountEmpty = viewModel.getAccountEmpty();
                }
                // Slot 10 holds accountEmpty; it uses the same password-empty string as slot 0 but
                // sends it to setAccountHint, with null when the value is false or null.
                updateLiveDataRegistration(10, viewModelIsAccountEmpty);

                // read safeUnbox(viewModel.accountEmpty.getValue())
                boolean viewModelIsAccountEmptyGetValue = ViewDataBinding.safeUnbox(viewModelIsAccountEmpty != null ? viewModelIsAccountEmpty.getValue() : null);
                if ((dirtyFlags & 0x18400L) != 0) {
                    if (viewModelIsAccountEmptyGetValue) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                if (viewModelIsAccountEmptyGetValue) {
                    viewModelIsAccountEmptyPasswordEmptyHint = getRoot().getResources().getString(AccountStringIds.account_hint_password_empty);
                }
            }

            if ((dirtyFlags & 0x18800L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsRegisterMode = null;
                if (viewModel != null) {
                    // read viewModel.cardLogin
                    viewModelIsRegisterMode = viewModel.getCardLogin();
                }
                // Slot 11 holds cardLogin. True picks the register email hint string, and false or
                // null picks the email account string; both are set through setEmailHint.
                updateLiveDataRegistration(11, viewModelIsRegisterMode);

                // read safeUnbox(viewModel.cardLogin.getValue())
                boolean viewModelIsRegisterModeGetValue = ViewDataBinding.safeUnbox(viewModelIsRegisterMode != null ? viewModelIsRegisterMode.getValue() : null);
                if ((dirtyFlags & 0x18800L) != 0) {
                    if (viewModelIsRegisterModeGetValue) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }

                // read safeUnbox(viewModel.cardLogin.getValue()) ? @string/account_register_email_hint : @string/account_email_account
                viewModelIsRegisterModeEmailHint = viewModelIsRegisterModeGetValue ? getRoot().getResources().getString(AccountStringIds.account_register_email_hint) : getRoot().getResources().getString(AccountStringIds.account_email_account);
            }

            if ((dirtyFlags & 0x19000L) != 0) {
                LiveData<java.lang.String> viewModelPlanText = null;
                if (viewModel != null) {
                    // read viewModel.transientMessage
                    viewModelPlanText = viewModel.getTransientMessage();
                }
                // Slot 12 holds transientMessage; a single null test on its value drives two
                // opposite visibilities, so exactly one of rootLayout and actionLayout is shown.
                updateLiveDataRegistration(12, viewModelPlanText);

                if (viewModelPlanText != null) {
                    // read viewModel.transientMessage.getValue()
                    viewModelPlanTextGetValue = viewModelPlanText.getValue();
                }

                // read viewModel.transientMessage.getValue() != null
                viewModelPlanTextNotNull = viewModelPlanTextGetValue != null;
                // Example: a null message gives actionLayout VISIBLE, rootLayout GONE, null text
                // for planTextView, and false for requestFocusIf on expireDateTextView. Any
                // non-null message, even an empty string, reverses both visibilities and passes
                // true.
                boolean viewModelPlanTextIsNull = viewModelPlanTextGetValue == null;
                if ((dirtyFlags & 0x19000L) != 0) {
                    if (viewModelPlanTextIsNull) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x2000000L;
                    }
                }

                // read viewModel.transientMessage.getValue() == null ? View.VISIBLE : View.GONE
                viewModelPlanTextNullViewVISIBLEViewGONE = viewModelPlanTextIsNull ? View.VISIBLE : View.GONE;
                // read viewModel.transientMessage.getValue() == null ? View.GONE : View.VISIBLE
                viewModelPlanTextNullViewGONEViewVISIBLE = viewModelPlanTextIsNull ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x1a000L) != 0) {
                LiveData<java.lang.Integer> viewModelSpinnerSelection = null;
                if (viewModel != null) {
                    // read viewModel.areaIndex
                    viewModelSpinnerSelection = viewModel.getAreaIndex();
                }
                // Slot 13 holds areaIndex, which is passed as a possibly null Integer to
                // setSpinnerSelection.
                updateLiveDataRegistration(13, viewModelSpinnerSelection);

                if (viewModelSpinnerSelection != null) {
                    // read viewModel.areaIndex.getValue()
                    viewModelSpinnerSelectionGetValue = viewModelSpinnerSelection.getValue();
                }
            }

            if ((dirtyFlags & 0x1c000L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsConfirmEnabled = null;
                if (viewModel != null) {
                    // read viewModel.hasSession
                    viewModelIsConfirmEnabled = viewModel.getHasSession();
                }
                // Slot 14 holds hasSession; null unboxes to false.
                updateLiveDataRegistration(14, viewModelIsConfirmEnabled);

                // read safeUnbox(viewModel.hasSession.getValue())
                viewModelIsConfirmEnabledGetValue = ViewDataBinding.safeUnbox(viewModelIsConfirmEnabled != null ? viewModelIsConfirmEnabled.getValue() : null);
            }
        }
        // batch finished

        if ((dirtyFlags & 0x1c000L) != 0) {
            // Runs on a hasSession change, a new view model or a full invalidation; the unboxed
            // flag goes to AccountViewUtils.requestFocusIf together with the confirm button.
            AccountViewUtils.requestFocusIf(this.confirmButton, viewModelIsConfirmEnabledGetValue);
        }
        // Only a full invalidation reaches this block, so setting a new view model alone does not
        // reapply these two flags.
        if ((dirtyFlags & 0x10000L) != 0) {
            // the account, phone and password fields that bind reads take typing from the start
            this.bindLayout.setInputEnabled(true);
            this.bindLayout.setPasswordVisible(true);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
            // Each setter below is guarded by the same mask as the block that read its value, so a
            // value is pushed only when it was freshly read; otherwise the local would still hold
            // its null default.
            this.bindLayout.setEmailText(viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            this.bindLayout.setSecondaryText(viewModelSecondaryTextGetValue);
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            this.bindLayout.setEmailHint(viewModelIsRegisterModeEmailHint);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            this.bindLayout.setEmailInvalid(viewModelIsEmailInvalidGetValue);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            // the empty-field message shows as the account field's hint, not as its text
            this.bindLayout.setAccountHint(viewModelIsAccountEmptyPasswordEmptyHint);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            this.bindLayout.setPasswordInvalid(viewModelIsPasswordInvalidGetValue);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            this.bindLayout.setPasswordHint(viewModelEnabledPasswordEmptyHint);
        }
        if ((dirtyFlags & 0x18020L) != 0) {
            this.bindLayout.setAccountText(viewModelAccountHintGetValue);
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            this.bindLayout.setPasswordText(viewModelPasswordHintGetValue);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
            this.bindLayout.setSpinnerSelection(viewModelSpinnerSelectionGetValue);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            this.bindLayout.setLoginType(viewModelLoginTypeGetValue);
        }
        if ((dirtyFlags & 0x19000L) != 0) {
            // Both visibilities come from the same null test, which keeps the two layouts mutually
            // exclusive.
            this.rootLayout.setVisibility(viewModelPlanTextNullViewGONEViewVISIBLE);
            this.actionLayout.setVisibility(viewModelPlanTextNullViewVISIBLEViewGONE);
            // The library adapter calls setText only when the new text differs from what is
            // already shown.
            TextViewBindingAdapter.setText(this.planTextView, viewModelPlanTextGetValue);
            AccountViewUtils.requestFocusIf(this.expireDateTextView, viewModelPlanTextNotNull);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            // AccountViewUtils.setHighlightText receives the raw HighlightContent, including null.
            AccountViewUtils.setHighlightText(this.titleTextView, viewModelUserStateGetValue);
        }
        // Runs the included tab binding's pending work in this same pass, so the values set on it
        // above reach its views now rather than waiting for a separate rebind of that binding.
        executeBindingsOn(bindLayout);
    }
}
