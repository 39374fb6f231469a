/*
 * Concrete binding for the profile activity layout. The constructor maps the single root
 * FrameLayout, clears its tag and marks the binding dirty. The binding cycle then only resets the
 * dirty state, because executeBindings updates no views.
 */
package com.cv.media.m.profile.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.profile.viewmodel.ProfileActivityViewModel;
import com.cv.media.profile2.ProfileBindingIds;

public class ProfileActivityBindingImpl extends ProfileActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Dirty bits. The field starts with every bit set, but the constructor's invalidateAll replaces
   * it with 0x2, and executeBindings clears it to zero.
   */
  private long mDirtyFlags = -1L;

  public ProfileActivityBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Only one binding slot is mapped: slot 0 is the root FrameLayout, with no included layouts
    // and no views found by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ProfileActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        );
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (ProfileBindingIds.viewModel == variableId) {
      setViewModel((ProfileActivityViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(@Nullable ProfileActivityViewModel viewModel) {
    // Only stores the model. Unlike the album, cache and favourite bindings' setters, it sets no
    // dirty bit and requests no rebind.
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
