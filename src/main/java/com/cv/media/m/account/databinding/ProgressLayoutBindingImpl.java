/*
 * Binds a layout whose root is a single ProgressBar to a nullable Boolean loading variable,
 * showing the bar when the value is true and hiding it otherwise. No LiveData is observed, so the
 * only triggers are setLoading (directly or through setVariable with BR.loading) and
 * invalidateAll. Each marks a dirty bit and schedules a pass, and executeBindings applies the
 * visibility.
 */
package com.cv.media.m.account.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cv.media.account.BR;

public class ProgressLayoutBindingImpl extends ProgressLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.ProgressBar progressBar;

    public ProgressLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There is a single slot, and the root view itself is the progress bar in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ProgressLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.progressBar = (android.widget.ProgressBar) bindings[0];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 lies inside the 0x3 mask, so a full invalidate reapplies the visibility.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.loading == variableId) {
                setLoading((java.lang.Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setLoading(java.lang.Boolean Loading) {
        // The value is stored before the dirty bit is set, so the scheduled pass reads the new
        // value.
        this.loading = Loading;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean mboxandroidxdatabindingViewDataBindingSafeUnboxLoading = null;
        boolean androidxdatabindingViewDataBindingSafeUnboxLoading = false;
        int loadingProgressVISIBLEInvisible = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                mboxandroidxdatabindingViewDataBindingSafeUnboxLoading = loading;

                // A null loading value unboxes to false, so null hides the bar. INVISIBLE keeps
                // the bar's space in the layout, unlike GONE.
                androidxdatabindingViewDataBindingSafeUnboxLoading = ViewDataBinding.safeUnbox(mboxandroidxdatabindingViewDataBindingSafeUnboxLoading);
                if((dirtyFlags & 0x3L) != 0) {
                    if(androidxdatabindingViewDataBindingSafeUnboxLoading) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            if((dirtyFlags & 0x3L) != 0) {
                loadingProgressVISIBLEInvisible = androidxdatabindingViewDataBindingSafeUnboxLoading ? View.VISIBLE : View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.progressBar.setVisibility(loadingProgressVISIBLEInvisible);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered as an observable field, so no field change can dirty this binding.
        return false;
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): loading is false
        flag 3 (0x8L): loading is true
    flag mapping end*/
}
