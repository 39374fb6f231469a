/*
 * Keeps the third-party login views in step with eight LiveData values from ThirdLoginViewModel,
 * using one bit per source in a dirty-flag word. Each LiveData change lands in onFieldChange,
 * which sets that source's bit. Assigning a view model sets bit 8, and invalidateAll sets bit 9.
 * executeBindings takes and clears the flags under a lock, and re-registers observers only for the
 * dirty sources. It then recomputes error hints, visibilities, tab selection and images, and
 * writes only the views whose inputs changed. The constructor ends with invalidateAll, so the
 * first pass fills every bound view.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.cv.media.account.login.AccountType;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.c.account.viewmodel.ThirdLoginViewModel;
import com.cv.media.lib.mvx.mvvm.ViewBindingAdapters;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewBindings;
import com.cv.media.m.account.adapter.AccountViewUtils;

public class ThirdLoginActivityBindingImpl extends ThirdLoginActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no bound values are found by id and placed in slots 12-16 of the 17-slot
        // bindings array; slots 0-11 hold the root and the views that receive bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.root, 12);
        sViewsWithIds.put(ViewIds.spinner_account_type, 13);
        sViewsWithIds.put(ViewIds.spinner_area, 14);
        sViewsWithIds.put(ViewIds.btn_login, 15);
        sViewsWithIds.put(ViewIds.tv_forget_password, 16);
    }
    /**
     * Root RelativeLayout taken from slot 0; it is kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ThirdLoginActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the 17-entry array that the private
        // constructor casts into the base-class fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ThirdLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of LiveData observer slots, matching cases 0-7 of onFieldChange and the
        // eight registrations in executeBindings; the casts follow the base constructor's
        // parameter order, not slot order.
        super(bindingComponent, root, 8
            , (com.cv.media.lib.ui.text.ACView) bindings[5]
            , (com.cv.media.c.ui.edittext.KeySpecialEdittext) bindings[6]
            , (com.cv.media.lib.ui.text.ACView) bindings[8]
            , (com.cv.media.c.ui.edittext.KeySpecialEdittext) bindings[9]
            , (android.widget.Button) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (com.cv.media.c.ui.textview.BoldTextView) bindings[2]
            , (com.cv.media.c.ui.textview.BoldTextView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[13]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (com.cv.media.c.ui.textview.BoldTextView) bindings[16]
            , (com.cv.media.c.ui.textview.BoldTextView) bindings[10]
            );
        // Clears the tag on every view taken from slots 0-11, then the root gets this binding as
        // its tag.
        this.accountInput.setTag(null);
        this.passwordInput.setTag(null);
        this.accountError.setTag(null);
        this.passwordError.setTag(null);
        this.accountTypeLayout.setTag(null);
        this.phoneTab.setTag(null);
        this.emailTab.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.accountIcon.setTag(null);
        this.passwordLayout.setTag(null);
        this.passwordIcon.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // Leaves only the invalidate-all bit set and schedules a rebind, so the first
        // executeBindings pass recomputes and writes every bound value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x200 is bit 9, and every block in executeBindings
                // tests a mask containing bit 9, so this single bit forces all of them.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including one set by a LiveData change that has
            // not yet been executed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel variable id is accepted; any other id changes nothing and returns
        // false.
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((com.cv.media.c.account.viewmodel.ThirdLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ThirdLoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 8 is in every block mask in executeBindings, so a new view model re-runs all
            // blocks; that is what re-registers the observers on its LiveData, or drops them when
            // it is null.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration; the handler for
        // slot n ORs bit n (1 << n), so slot 4 sets 0x10, for example.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPasswordEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelAreaSelection((androidx.lifecycle.MutableLiveData<com.cv.media.account.login.HighlightContent>) object, fieldId);
            case 2 :
                return onChangeViewModelAccountInvalid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelAccountType((androidx.lifecycle.MutableLiveData<com.cv.media.account.login.AccountType>) object, fieldId);
            case 4 :
                return onChangeViewModelAreaList((androidx.lifecycle.MutableLiveData<com.cv.media.account.login.LoginGuideInfo>) object, fieldId);
            case 5 :
                return onChangePasswordInvalid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelAccountTypeIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelPasswordHint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPasswordEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPasswordEmpty, int fieldId) {
        // Only a whole-value change (_all) dirties the binding; any other field id is ignored and
        // returns false, so no rebind follows.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAreaSelection(androidx.lifecycle.MutableLiveData<com.cv.media.account.login.HighlightContent> ViewModelAreaSelection, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccountInvalid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAccountInvalid, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccountType(androidx.lifecycle.MutableLiveData<com.cv.media.account.login.AccountType> ViewModelAccountType, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAreaList(androidx.lifecycle.MutableLiveData<com.cv.media.account.login.LoginGuideInfo> ViewModelAreaList, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 belongs to the slot that executeBindings fills from getAccountEmpty, the same source
     * as slot 2; one value change reaches both slots and sets both bits.
     */
    private boolean onChangePasswordInvalid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PasswordInvalid, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 6 drives both tab selections and both layout visibilities at once.
     */
    private boolean onChangeViewModelAccountTypeIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAccountTypeIndex, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordHint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPasswordHint, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock before any view work, so a change arriving
        // mid-pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so a setViewModel call during the pass cannot mix two models in
        // one pass.
        ThirdLoginViewModel viewModel = this.viewModel;
        String accountTypeName;
        String accountErrorHint;
        boolean emailTabSelected;
        int accountTypeLayoutVisibility;
        LoginGuideInfo viewModelAreaList;
        HighlightContent viewModelAreaSelection;
        String passwordErrorHint;
        String accountInputHint;
        int passwordLayoutVisibility;
        int passwordInputVisibility;
        String passwordInputHint;
        boolean phoneTabSelected;

        // 0x3ff covers bits 0-9; the defaults chosen in the else branches are never written,
        // because each view write below repeats the mask of the block that computed its value.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Each mask is 0x300 plus one field bit, so a block runs when its own LiveData
            // changed, the view model was replaced, or everything was invalidated; a change on
            // slot 4 alone gives 0x10 and runs only the 0x310 block.
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData<Boolean> passwordEmptyData = null;
                if (viewModel != null) {
                    // read viewModel.passwordEmpty
                    passwordEmptyData = viewModel.getPasswordEmpty();
                }
                // Points observer slot 0 at the current view model's LiveData; with no view model
                // the argument is null, which removes that slot's observer.
                updateLiveDataRegistration(0, passwordEmptyData);
                // safeUnbox turns a missing LiveData or a null value into false, so no message
                // shows until the value is actually true.
                boolean viewModelPasswordEmpty = ViewDataBinding.safeUnbox(passwordEmptyData != null ? passwordEmptyData.getValue() : null);
                if((dirtyFlags & 0x301L) != 0) {
                    dirtyFlags |= viewModelPasswordEmpty ? 0x200000L : 0x100000L;
                }
                // When passwordEmpty is true, the hint becomes the account_hint_password_empty
                // string; when false, it is null, and showInputError receives that null.
                passwordErrorHint = viewModelPasswordEmpty ? passwordError.getResources().getString(AccountStringIds.account_hint_password_empty) : null;
            } else {
                passwordErrorHint = null;
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData<HighlightContent> areaSelectionData = null;
                if (viewModel != null) {
                    // read viewModel.areaSelection
                    areaSelectionData = viewModel.getHighlightLiveData();
                }
                updateLiveDataRegistration(1, areaSelectionData);
                viewModelAreaSelection = areaSelectionData != null ? areaSelectionData.getValue() : null;
            } else {
                viewModelAreaSelection = null;
            }
            if ((dirtyFlags & 0x304L) != 0) {
                LiveData<Boolean> accountInvalidData = null;
                if (viewModel != null) {
                    // read viewModel.accountInvalid
                    accountInvalidData = viewModel.getAccountEmpty();
                }
                updateLiveDataRegistration(2, accountInvalidData);
                boolean viewModelAccountInvalid = ViewDataBinding.safeUnbox(accountInvalidData != null ? accountInvalidData.getValue() : null);
                if((dirtyFlags & 0x304L) != 0) {
                    dirtyFlags |= viewModelAccountInvalid ? 0x800000L : 0x400000L;
                }
                accountInputHint = viewModelAccountInvalid ? accountInput.getResources().getString(AccountStringIds.account_hint_account_invalid) : null;
            } else {
                accountInputHint = null;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData<AccountType> accountTypeData = null;
                if (viewModel != null) {
                    // read viewModel.accountType
                    accountTypeData = viewModel.getAccountTypeLiveData();
                }
                updateLiveDataRegistration(3, accountTypeData);
                AccountType viewModelAccountTypeValue = accountTypeData != null ? accountTypeData.getValue() : null;
                Boolean viewModelAccountTypeShowPass;
                // A null account type leaves the hint null and, through safeUnbox, showPass false,
                // so the password input becomes GONE.
                if (viewModelAccountTypeValue != null) {
                    accountTypeName = viewModelAccountTypeValue.getName();
                    viewModelAccountTypeShowPass = viewModelAccountTypeValue.getShowPass();
                } else {
                    viewModelAccountTypeShowPass = null;
                    accountTypeName = null;
                }
                boolean showPass = ViewDataBinding.safeUnbox(viewModelAccountTypeShowPass);
                if((dirtyFlags & 0x308L) != 0) {
                    dirtyFlags |= showPass ? 0x2000L : 0x1000L;
                }
                passwordInputVisibility = showPass ? View.VISIBLE : View.GONE;
            } else {
                passwordInputVisibility = 0;
                accountTypeName = null;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData<LoginGuideInfo> areaListData = null;
                if (viewModel != null) {
                    // read viewModel.areaList
                    areaListData = viewModel.getLoginGuideLiveData();
                }
                updateLiveDataRegistration(4, areaListData);
                viewModelAreaList = areaListData != null ? areaListData.getValue() : null;
            } else {
                viewModelAreaList = null;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                LiveData<Boolean> passwordInvalidData = null;
                if (viewModel != null) {
                    // read viewModel.accountInvalid
                    passwordInvalidData = viewModel.getAccountEmpty();
                }
                // Slot 5 holds its own observer on the same LiveData as slot 2, so one value
                // change sets both bit 2 and bit 5.
                updateLiveDataRegistration(5, passwordInvalidData);
                boolean passwordInvalid = ViewDataBinding.safeUnbox(passwordInvalidData != null ? passwordInvalidData.getValue() : null);
                if((dirtyFlags & 0x320L) != 0) {
                    dirtyFlags |= passwordInvalid ? 0x8000L : 0x4000L;
                }
                // The account error view takes its message from accountInvalid, as the account
                // input does.
                accountErrorHint = passwordInvalid ? accountError.getResources().getString(AccountStringIds.account_hint_account_invalid) : null;
            } else {
                accountErrorHint = null;
            }
            if ((dirtyFlags & 0x340L) != 0) {
                LiveData<Integer> accountTypeIndexData = null;
                if (viewModel != null) {
                    // read viewModel.accountTypeIndex
                    accountTypeIndexData = viewModel.getTabIndex();
                }
                updateLiveDataRegistration(6, accountTypeIndexData);
                // A null index unboxes to 0, so with no view model the phone tab is selected, the
                // account type layout shows and the password layout is GONE; an index such as 2
                // selects neither tab and hides both layouts.
                int viewModelAccountTypeIndex = ViewDataBinding.safeUnbox(accountTypeIndexData != null ? accountTypeIndexData.getValue() : null);
                phoneTabSelected = viewModelAccountTypeIndex == 0;
                emailTabSelected = viewModelAccountTypeIndex == 1;
                if((dirtyFlags & 0x340L) != 0) {
                    dirtyFlags |= phoneTabSelected ? 0x800L : 0x400L;
                }
                if((dirtyFlags & 0x340L) != 0) {
                    dirtyFlags |= emailTabSelected ? 0x20000L : 0x10000L;
                }
                accountTypeLayoutVisibility = phoneTabSelected ? View.VISIBLE : View.GONE;
                passwordLayoutVisibility = emailTabSelected ? View.VISIBLE : View.GONE;
            } else {
                accountTypeLayoutVisibility = 0;
                emailTabSelected = false;
                passwordLayoutVisibility = 0;
                phoneTabSelected = false;
            }
            if ((dirtyFlags & 0x380L) != 0) {
                LiveData<Boolean> passwordHintData = null;
                if (viewModel != null) {
                    // read viewModel.passwordHint
                    passwordHintData = viewModel.getAccountPasswordError();
                }
                updateLiveDataRegistration(7, passwordHintData);
                // Reads getAccountPasswordError, but when true it shows the same
                // account_hint_password_empty text as the password-empty block.
                boolean viewModelPasswordHint = ViewDataBinding.safeUnbox(passwordHintData != null ? passwordHintData.getValue() : null);
                if((dirtyFlags & 0x380L) != 0) {
                    dirtyFlags |= viewModelPasswordHint ? 0x80000L : 0x40000L;
                }
                passwordInputHint = viewModelPasswordHint ? passwordInput.getResources().getString(AccountStringIds.account_hint_password_empty) : null;
            } else {
                passwordInputHint = null;
            }
        } else {
            phoneTabSelected = false;
            passwordLayoutVisibility = 0;
            passwordInputHint = null;
            accountTypeLayoutVisibility = 0;
            emailTabSelected = false;
            accountTypeName = null;
            passwordErrorHint = null;
            passwordInputVisibility = 0;
            accountInputHint = null;
            accountErrorHint = null;
            viewModelAreaList = null;
            viewModelAreaSelection = null;
        }

        // Each write runs under the same mask as the block that produced its value, so only views
        // whose inputs changed are touched.
        if ((dirtyFlags & 0x304L) != 0) {
            AccountViewUtils.showInputError(this.accountInput, accountInputHint);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // The account type's name becomes the account input's hint; null is passed through
            // when no account type is set.
            this.accountInput.setHint(accountTypeName);
            this.passwordInput.setVisibility(passwordInputVisibility);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            AccountViewUtils.showInputError(this.passwordInput, passwordInputHint);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            AccountViewUtils.showInputError(this.accountError, accountErrorHint);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            AccountViewUtils.showInputError(this.passwordError, passwordErrorHint);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // Tab selection and both layout visibilities all come from the single index value, so
            // they always change together.
            this.accountTypeLayout.setVisibility(accountTypeLayoutVisibility);
            ViewBindingAdapters.setSelected(this.phoneTab, phoneTabSelected);
            ViewBindingAdapters.setSelected(this.emailTab, emailTabSelected);
            this.passwordLayout.setVisibility(passwordLayoutVisibility);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // Both images come from the same LoginGuideInfo value, which is null when there is no
            // view model or no value yet.
            AccountViewBindings.setLogoImage(this.accountIcon, viewModelAreaList);
            AccountViewBindings.setBackgroundImage(this.passwordIcon, viewModelAreaList);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // A null selection, from an empty LiveData or a missing view model, is passed straight
            // to setHighlightText.
            AccountViewUtils.setHighlightText(this.hintText, viewModelAreaSelection);
        }
    }
    // dirty flags: bits 0-7 observed view model fields, bit 8 viewModel, bit 9 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
