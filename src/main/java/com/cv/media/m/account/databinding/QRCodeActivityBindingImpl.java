/*
 * Concrete binding for the QR code layout; it only captures views and has nothing to compute. Four
 * slots are mapped: the root RelativeLayout in slot 0 and the id-only header, bottom and WebView
 * views in slots 1 to 3. executeBindings just clears the dirty bits. setViewModel stores the view
 * model without marking anything dirty, so changing it never triggers a pass.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cv.media.account.BR;
import com.cv.media.account.ViewIds;

public class QRCodeActivityBindingImpl extends QRCodeActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ll_header, 1);
        sViewsWithIds.put(ViewIds.ll_bottom, 2);
        sViewsWithIds.put(ViewIds.webview, 3);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public QRCodeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private QRCodeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The header is in slot 1 and the bottom layout in slot 2, so they are passed in reverse
        // slot order to match the parameter list.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.webkit.WebView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
                // Setting 0x2 only keeps hasPendingBindings true until the next pass clears it.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are registered, so there are no changes to handle.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.viewModel == variableId) {
                setViewModel((com.cv.media.c.account.viewmodel.QRCodeViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(com.cv.media.c.account.viewmodel.QRCodeViewModel ViewModel) {
        // The view model is only stored; no dirty bit, notification or rebind follows.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
