/*
 * Concrete binding for the session-limit activity layout that only locates its views and holds the
 * view model. The title, recycler and OK button are found by id into slots 1 to 3, and the root
 * RelativeLayout sits in slot 0; no view is driven by a bound value. The view model setter stores
 * the reference without marking a bit, notifying or requesting a rebind. executeBindings only
 * clears the flags, so binding passes change nothing on screen.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.account.viewmodel.SessionLimitViewModel;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.ViewIds;

public class SessionLimitActivityBindingImpl extends SessionLimitActivityBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;

    /**
     * Starts fully set, so the binding reports pending work until its first pass; invalidateAll
     * then narrows it to the single bit 2.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.tv_title, 1);
        sViewsWithIds.put(ViewIds.container_recycle, 2);
        sViewsWithIds.put(ViewIds.btn_ok, 3);
    }

    public SessionLimitActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SessionLimitActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[3], (RecyclerView) bindings[2], (TextView) bindings[1]);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The view model is accepted under the shared viewModel variable id; any other id returns
        // false and is ignored.
        if (BindingVariables.viewModel == variableId) {
            setSessionLimitViewModel((SessionLimitViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSessionLimitViewModel(SessionLimitViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
