/*
 * Shows one of four included recharge layouts at a time, chosen by the view model's recharge step
 * LiveData, and hands the same RechargeCodeViewModel to each included binding. Dirty bits 0x1,
 * 0x4, 0x8 and 0x10 track the included bindings, 0x2 the step LiveData, 0x20 a new view model and
 * 0x40 full invalidation. Each executeBindings pass sets the four visibilities, passes the view
 * model down when needed, then runs the included bindings so the whole tree updates in one pass.
 * Lifecycle owner, invalidation and pending state are forwarded to all four includes.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.viewmodel.RechargeCodeViewModel;
import com.cv.media.account.BR;
import com.cv.media.account.LayoutIds;

public class RechargeCodeFragmentBindingImpl extends RechargeCodeFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Five slots: the root is at 0 and the four includes at 1 to 4. The 0 passed to
        // setIncludes names the slot of the view that contains them.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
            , new String[] {"account_layout_recharge_code", "account_layout_recharge_confirm", "account_layout_recharge_error", "account_layout_recharge_success"}
            , new int[] {1, 2, 3, 4}
            , new int[] {LayoutIds.account_layout_recharge_code, LayoutIds.account_layout_recharge_confirm, LayoutIds.account_layout_recharge_error, LayoutIds.account_layout_recharge_success});
    }
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout mRoot;

    // StateFields
    private long mDirtyFlags = -1L;
    public RechargeCodeFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RechargeCodeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from slot order. Slot 1 is code, 2 confirm, 3 error and 4
        // success, matching the sIncludes table.
        super(bindingComponent, root, 5
            , (RechargeConfirmBinding) bindings[2]
            , (RechargeErrorBinding) bindings[3]
            , (RechargeCodeBinding) bindings[1]
            , (RechargeSuccessBinding) bindings[4]
            );
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        // Marks each include as owned by this binding, so their rebind requests go through this
        // one and they run inside its executeBindings.
        setContainedBinding(this.confirmLayout);
        setContainedBinding(this.errorLayout);
        setContainedBinding(this.codeLayout);
        setContainedBinding(this.successLayout);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reports pending work if this binding's own bits are set or any include has pending work, so
     * a caller waiting on the whole tree sees nested changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (codeLayout.hasPendingBindings()) {
            return true;
        }
        if (confirmLayout.hasPendingBindings()) {
            return true;
        }
        if (errorLayout.hasPendingBindings()) {
            return true;
        }
        if (successLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        // The includes are invalidated before the rebind request, so the single pass run for this
        // binding finds every child dirty as well.
        codeLayout.invalidateAll();
        confirmLayout.invalidateAll();
        errorLayout.invalidateAll();
        successLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 2, 3 and 4 belong to the included bindings, and 1 belongs to the step LiveData
        // registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeError((RechargeErrorBinding) object, fieldId);
            case 1 :
                return onChangeViewModelCode((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeIncludeCode((RechargeCodeBinding) object, fieldId);
            case 3 :
                return onChangeIncludeConfirm((RechargeConfirmBinding) object, fieldId);
            case 4 :
                return onChangeIncludeSuccess((RechargeSuccessBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to BR.ALL. The include bits 0x1, 0x4, 0x8 and 0x10 fall outside
     * every mask in executeBindings, so they change no visibility here.
     */
    private boolean onChangeIncludeError(RechargeErrorBinding IncludeError, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCode(MutableLiveData<Integer> ViewModelCode, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeCode(RechargeCodeBinding IncludeCode, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeConfirm(RechargeConfirmBinding IncludeConfirm, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeSuccess(RechargeSuccessBinding IncludeSuccess, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner gives each include the same lifecycle to observe its own LiveData
        // expressions with.
        super.setLifecycleOwner(lifecycleOwner);
        codeLayout.setLifecycleOwner(lifecycleOwner);
        confirmLayout.setLifecycleOwner(lifecycleOwner);
        errorLayout.setLifecycleOwner(lifecycleOwner);
        successLayout.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((RechargeCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * 0x20 is in both 0x60 and 0x62, so a new view model is passed into all four includes and the
     * step is re-read from it.
     */
    public void setViewModel(RechargeCodeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes that arrive during the pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RechargeCodeViewModel viewModel = this.viewModel;
        int confirmLayoutVisibility = 0;
        int errorLayoutVisibility;
        int codeLayoutVisibility;
        int successLayoutVisibility;
        // 0x62 covers the step LiveData, a new view model or full invalidation.
        if ((dirtyFlags & 0x62L) != 0) {
            LiveData<Integer> viewModelCode = (viewModel != null) ? viewModel.getRechargeStep() : null;
            updateLiveDataRegistration(1, viewModelCode);
            // 0: code, 1: confirm, 2: error, 3: success
            int viewModelCodeValue = ViewDataBinding.safeUnbox((viewModelCode != null) ? viewModelCode.getValue() : null);
            boolean showError = viewModelCodeValue == 2;
            boolean showCode = viewModelCodeValue == 0;
            boolean showSuccess = viewModelCodeValue == 3;
            boolean showConfirm = viewModelCodeValue == 1;
            if ((dirtyFlags & 0x62L) != 0) {
                // These high bits only record which branch each test took.
                dirtyFlags |= showError ? 0x1000L : 0x800L;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                dirtyFlags |= showCode ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                dirtyFlags |= showSuccess ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                dirtyFlags |= showConfirm ? 0x100L : 0x80L;
            }
            errorLayoutVisibility = showError ? View.VISIBLE : View.GONE;
            codeLayoutVisibility = showCode ? View.VISIBLE : View.GONE;
            successLayoutVisibility = showSuccess ? View.VISIBLE : View.GONE;
            // confirmLayoutVisibility starts at 0, which is View.VISIBLE, so it only needs
            // lowering to GONE.
            if (!showConfirm) {
                confirmLayoutVisibility = View.GONE;
            }
        }
        else {
            errorLayoutVisibility = 0;
            codeLayoutVisibility = 0;
            successLayoutVisibility = 0;
        }
        // 0x60 means a new view model or full invalidation; a step change alone does not pass the
        // view model down again.
        if ((dirtyFlags & 0x60L) != 0) {
            this.confirmLayout.setViewModel(viewModel);
            this.errorLayout.setViewModel(viewModel);
            this.codeLayout.setViewModel(viewModel);
            this.successLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.confirmLayout.getRoot().setVisibility(confirmLayoutVisibility);
            this.errorLayout.getRoot().setVisibility(errorLayoutVisibility);
            this.codeLayout.getRoot().setVisibility(codeLayoutVisibility);
            this.successLayout.getRoot().setVisibility(successLayoutVisibility);
        }

        // Runs each include's pending bindings now, after its view model and visibility have been
        // set; an include with nothing pending does no work.
        ViewDataBinding.executeBindingsOn(codeLayout);
        ViewDataBinding.executeBindingsOn(confirmLayout);
        ViewDataBinding.executeBindingsOn(errorLayout);
        ViewDataBinding.executeBindingsOn(successLayout);
    }
}
