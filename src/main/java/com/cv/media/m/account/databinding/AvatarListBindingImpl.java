/*
 * Binds the avatar list layout to an AvatarListViewModel while observing nothing. There are no
 * local fields, onFieldChange always returns false, and executeBindings only clears the dirty
 * flags. The root NestedScrollView and the content LinearLayout, found by id, are the only views
 * it holds.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.AvatarListViewModel;
import com.cv.media.account.BR;
import com.cv.media.account.ViewIds;

public class AvatarListBindingImpl extends AvatarListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // layout_content is found by its id and placed in slot 1 of the two-slot array; slot 0 is
        // the root.
        sViewsWithIds.put(ViewIds.layout_content, 1);
    }
    // views
    private final NestedScrollView mContentView;

    // StateFields
    private long mDirtyFlags = -1L;
    public AvatarListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AvatarListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is registered for observation, which matches
        // onFieldChange.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            );
        this.mContentView = (NestedScrollView) bindings[0];
        this.mContentView.setTag(null);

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
            // 0x2 stands for full invalidation. Since executeBindings reads no bits, it only keeps
            // hasPendingBindings true until the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AvatarListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference; no dirty bit is set and no rebind is requested.
     */
    public void setViewModel(AvatarListViewModel ViewModel) {
        this.avatarListViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
