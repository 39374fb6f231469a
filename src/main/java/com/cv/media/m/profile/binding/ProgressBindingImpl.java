/*
 * Shows or hides a single ProgressBar from a nullable Boolean. setLoading stores the value and
 * marks a dirty bit, and executeBindings later turns it into VISIBLE or INVISIBLE. Nothing is
 * observed, so changes arrive only through setLoading or setVariable.
 */
package com.cv.media.m.profile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.profile2.BR;

public class ProgressBindingImpl extends ProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * 0x1 is the loading variable and 0x2 full invalidation; starting at -1 marks all dirty until
     * the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ProgressBar progressBar;

    public ProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding is mapped: the root, which is the ProgressBar itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since no observable is ever registered.
        super(bindingComponent, root, 0
        );
        this.progressBar = (ProgressBar) bindings[0];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.loading is accepted; any other id returns false and leaves the state unchanged.
        if (BR.loading == variableId) {
            setLoading((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoading(@Nullable java.lang.Boolean Loading) {
        this.loading = Loading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is no field change to handle.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a setLoading during the
        // pass triggers another one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean Loading = this.loading;
        int LoadingDynamicUtilSafeUnboxLoadingViewVISIBLELoadingViewINVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // safeUnbox maps null to false.
                boolean LoadingDynamicUtilSafeUnboxLoading = androidx.databinding.ViewDataBinding.safeUnbox(Loading);
            if ((dirtyFlags & 0x3L) != 0) {
                if (LoadingDynamicUtilSafeUnboxLoading) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read ViewDataBinding.safeUnbox(Loading) ? View.VISIBLE : View.INVISIBLE
                LoadingDynamicUtilSafeUnboxLoadingViewVISIBLELoadingViewINVISIBLE = LoadingDynamicUtilSafeUnboxLoading ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // INVISIBLE rather than GONE keeps the bar's space in the layout; e.g. loading null
            // gives false and so INVISIBLE, while loading true gives VISIBLE.
            this.progressBar.setVisibility(LoadingDynamicUtilSafeUnboxLoadingViewVISIBLELoadingViewINVISIBLE);
        }
    }
}
