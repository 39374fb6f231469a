/*
 * Binds the recharge screen's single root FrameLayout without any expressions. It observes no
 * fields, so no view-model change ever marks it dirty, and executeBindings only clears the pending
 * flags. The public constructor maps one view from the root and hands it to the parent as
 * container, then schedules one initial pass through invalidateAll.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.RechargeViewModel;
import com.cv.media.account.BindingVariables;

public class RechargeBindingImpl extends RechargeActivityBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        viewsWithIds = null;
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings; the constructor's invalidateAll then narrows it to 2.
     */
    private long mDirtyFlags = -1L;

    public RechargeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot is enough because only the root view, at index 0, is mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private RechargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
        );
        this.container.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full rebind and stays set until executeBindings clears it.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((RechargeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model only: no dirty bit is set and no rebind is requested, because
     * executeBindings reads nothing from it.
     */
    public void setViewModel(RechargeViewModel viewModel) {
        this.mViewModel = viewModel;
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
