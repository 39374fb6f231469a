/*
 * Implements the generic update binding so that the view model is only stored, for code that reads
 * it, and no LiveData is observed. The private constructor takes the views that mapBindings found,
 * clears the root's binding tag and calls invalidateAll to schedule one pass.
 */
package com.cv.media.lib.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.lib.settings.BindingVariables;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.m.settings.viewmodel.GenericUpdateViewModel;

/**
 * A binding with no expressions: the only dirty bit is 2, the initial pass, and executeBindings() just clears
 * it.
 */
public class FragmentGenericUpdateBindingImpl extends FragmentGenericUpdateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * Maps view ids to slots 1 to 6 of the seven-slot array; slot 0 is the tagged root
     * RelativeLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.current_version, 1);
        sparseIntArray.put(ViewIds.latest_version, 2);
        sparseIntArray.put(ViewIds.progress_cont, 3);
        sparseIntArray.put(ViewIds.download_percent, 4);
        sparseIntArray.put(ViewIds.download_speed, 5);
        sparseIntArray.put(ViewIds.check_btn, 6);
    }

    public FragmentGenericUpdateBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, sIncludedViews, sViewsWithIds));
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
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the constructor passes a local field count of 0 and nothing is ever
        // registered.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BindingVariables.viewModel; an object of another type fails the cast with
        // ClassCastException.
        if (BindingVariables.viewModel != variableId) {
            return false;
        }
        setViewModel((GenericUpdateViewModel) variable);
        return true;
    }

    /**
     * Only stores the model: no dirty bit, notification or rebind follows, so replacing it never
     * changes a view.
     */
    public void setViewModel(GenericUpdateViewModel genericUpdateViewModel) {
        this.viewModel = genericUpdateViewModel;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    private FragmentGenericUpdateBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each view comes from the slot its id was given above; for example, checkButton comes
        // from slot 6 (check_btn) and progressContainer from slot 3 (progress_cont).
        super(dataBindingComponent, view, 0, (Button) objArr[6], (RegularTextView) objArr[1], (RegularTextView) objArr[4], (RegularTextView) objArr[5], (RegularTextView) objArr[2], (LinearLayout) objArr[3], (RelativeLayout) objArr[0]);
        // -1 marks everything dirty until invalidateAll, below, replaces it with 2.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
