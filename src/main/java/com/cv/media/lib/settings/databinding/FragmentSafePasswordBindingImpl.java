/*
 * Implements the safe-password binding without binding expressions: setViewModel only stores the
 * model, no LiveData is registered, and executeBindings merely clears the pending bit.
 * Construction maps the three-slot view array, keeps the tagged root RelativeLayout privately, and
 * schedules one pass through invalidateAll.
 */
package com.cv.media.lib.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.lib.settings.BindingVariables;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.m.settings.viewmodel.SafePwdInputViewModel;

public class FragmentSafePasswordBindingImpl extends FragmentSafePasswordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * The view with id et_input_safe_pwd goes to slot 1 and the view with id tv_safe_pwd_enter to
     * slot 2; slot 0 is the tagged root.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.et_input_safe_pwd, 1);
        sparseIntArray.put(ViewIds.tv_safe_pwd_enter, 2);
    }

    public FragmentSafePasswordBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludedViews, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only dirty bit this binding uses; it keeps hasPendingBindings true until
            // the scheduled pass clears it.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        if (BindingVariables.viewModel != variableId) {
            return false;
        }
        setViewModel((SafePwdInputViewModel) variable);
        return true;
    }

    /**
     * No dirty bit or rebind follows, so replacing the model changes no view.
     */
    public void setViewModel(SafePwdInputViewModel safePwdInputViewModel) {
        this.viewModel = safePwdInputViewModel;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the constructor registers no local fields.
        return false;
    }

    private FragmentSafePasswordBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 2, the tv_safe_pwd_enter view, is cast to ImageButton for toggleVisibilityButton; a
        // view of another class at that id would fail this cast.
        super(dataBindingComponent, view, 0, (EditText) objArr[1], (ImageButton) objArr[2]);
        this.mDirtyFlags = -1L;
        RelativeLayout relativeLayout = (RelativeLayout) objArr[0];
        this.rootLayout = relativeLayout;
        relativeLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
