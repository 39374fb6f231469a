/*
 * Concrete binding for the tip layout, with no includes and no id'd views, so mapBindings fills a
 * single slot holding the root LinearLayout. The choose-series bindings hold it as a contained
 * binding and drive it through invalidateAll, executeBindings and hasPendingBindings. Its only
 * state is dirtyFlags: 1 after invalidation and 0 after binding.
 */
package com.cv.media.m.meta.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class MvVideoDetailsChooseSeriesTipBindingImpl extends
    MvVideoDetailsChooseSeriesTipBinding {

   private static final IncludedLayouts sIncludes;

   private static final SparseIntArray sViewsWithIds;

   private long dirtyFlags = -1;

   private final LinearLayout rootLayout;

   static  {
      sIncludes = null;
      // Both tables are null because nothing beyond the root needs a slot, which matches the count
      // of 1 passed to mapBindings.
      sViewsWithIds = null;
   }


   public MvVideoDetailsChooseSeriesTipBindingImpl(
       DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
   }

   private MvVideoDetailsChooseSeriesTipBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
      super(bindingComponent, root, 0
            );
      // Slot 0 holds the root view found by mapBindings.
      this.rootLayout = (LinearLayout) bindings[0];
      this.rootLayout.setTag(null);
      setRootTag(root);
      invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      boolean variableSet = true;
      // Returns true for any id, although the layout has no variables.
      return variableSet;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         // Clearing the flag here is what lets a parent's hasPendingBindings fall back to false.
         dirtyFlags = 0;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // A parent binding calls this as includedLayout.hasPendingBindings() when it checks whether it is dirty
         // itself.
         return dirtyFlags != 0;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Parents call this through includedLayout.invalidateAll() when they invalidate themselves.
         dirtyFlags = 1;
      }
      requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false ;
   }
}
