/*
 * Maps the views of the detail layout into the binding without evaluating any expressions. The
 * view model is only stored and no field is observed. executeBindings just clears the dirty flags,
 * so a rebind changes no view.
 */
package com.cv.media.m.message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.view.TvTitleBar;
import com.cv.media.message.BR;
import com.cv.media.message.ViewId;
import com.cv.media.m.message.viewmodel.MessageDetailViewModel;

public class ActivityMessageDetailBindingImpl extends ActivityMessageDetailBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // vStatusBar fills slot 1 and is passed on as the title bar; fragment_container fills slot 2
    // and is passed on as the container. Slot 0 is the root layout.
    sViewsWithIds.put(ViewId.vStatusBar, 1);
    sViewsWithIds.put(ViewId.fragment_container, 2);
  }

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1;

  public ActivityMessageDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityMessageDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observed fields, so onFieldChange has no slot to route.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[2]
        , (TvTitleBar) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only flag; any non-zero value keeps hasPendingBindings true until
        // executeBindings clears it.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet;
    if (BR.VIEW_MODEL == variableId) {
      setViewModel((MessageDetailViewModel) variable);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(MessageDetailViewModel viewModel) {
    // Unlike the center screen's binding, this sets no dirty bit and requests no rebind, because
    // executeBindings reads nothing from the view model.
    this.mViewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
