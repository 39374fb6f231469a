/*
 * Concrete avatar line binding with no variables and no observed fields, so its binding pass has
 * nothing to compute. It locates the name text view and the RecyclerView by id and stores them
 * through the parent constructor. Its only runtime state is a dirty flag that marks whether a pass
 * is pending.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.account.ViewIds;

public class AvatarLineBindingImpl extends AvatarLineBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.tv_avatar_line_name, 1);
        sViewsWithIds.put(ViewIds.line_recyclerView, 2);
    }
    // runtime
    private long mDirtyFlags = -1L;

    public AvatarLineBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: slot 0 is the root, and sViewsWithIds places the
        // name view in slot 1 and the RecyclerView in slot 2, which is the order the cast
        // arguments below read them back in.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AvatarLineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (com.cv.media.c.ui.textview.MediumTextView) bindings[1]
        );
        this.lineRoot.setTag(null);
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
            // Setting bit 0x1 makes hasPendingBindings report true until executeBindings clears
            // the flags to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
