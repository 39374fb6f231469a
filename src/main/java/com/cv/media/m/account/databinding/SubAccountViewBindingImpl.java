/*
 * Binding implementation for the sub-account item. It locates the root and four child views once
 * and writes nothing to them afterwards. With no variables and no observed fields, each binding
 * pass only clears the flag that invalidateAll set.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.views.FocusImageView;

public class SubAccountViewBindingImpl extends SubAccountViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The four child views are found by id at indices 1 to 4; index 0 is the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.iv_avatar,1);
    sViewsWithIds.put(ViewIds.tv_name,2);
    sViewsWithIds.put(ViewIds.tv_eidt,3);
    sViewsWithIds.put(ViewIds.select_view,4);
  }
  @NonNull
  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;

  public SubAccountViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SubAccountViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // There are zero observation slots. The array places avatar at 1, name at 2, edit at 3 and
    // select view at 4.
    super(bindingComponent, root, 0
        , (FocusImageView) bindings[1]
        , (View) bindings[4]
        , (MediumTextView) bindings[3]
        , (RegularTextView) bindings[2]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit ever set; it just marks a pass as pending.
        mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no slots the switch is empty, and every field change returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // No views are written here. Clearing the flag makes hasPendingBindings return false after
        // the first pass.
        mDirtyFlags = 0x0L;
    }
  }
}
