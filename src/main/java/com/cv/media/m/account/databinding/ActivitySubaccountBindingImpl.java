/*
 * Concrete binding for the sub-account layout that observes no data. mapBindings collects the root
 * FrameLayout and the two id-bearing views, and the constructor hands them to the base class. The
 * view model can be set through setVariable or setViewModel, but executeBindings never reads it
 * and only clears the dirty flags.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.SubAccountViewModel;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.ViewIds;

public class ActivitySubaccountBindingImpl extends ActivitySubaccountBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The title view goes to slot 1 and the recycler to slot 2; slot 0 is the root, so mapBindings
     * sizes the array at 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.tv_title, 1);
        sViewsWithIds.put(ViewIds.container_recycle, 2);
    }

    private final android.widget.FrameLayout rootLayout;

    private long mDirtyFlags = -1;

    public ActivitySubaccountBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivitySubaccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the one flag bit in use; hasPendingBindings reports true until
            // executeBindings resets it to 0.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, so the caller can tell the variable was not
        // accepted.
        if (BindingVariables.viewModel == variableId) {
            setViewModel((SubAccountViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SubAccountViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
