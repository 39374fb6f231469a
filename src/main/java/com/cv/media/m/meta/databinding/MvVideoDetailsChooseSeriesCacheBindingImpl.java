/*
 * Concrete binding for the cache variant of the choose-series layout, which also embeds
 * choose_series_tip. mapBindings yields a 4-slot array: the root LinearLayout, the tip include at
 * slot 1, ll_seasons_cache at slot 2 and gv_details_key_grid_season_cache at slot 3. Invalidation,
 * execution, pending checks and lifecycle owner changes are handled here and then forwarded to the
 * contained tip binding.
 */
package com.cv.media.m.meta.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;

public class MvVideoDetailsChooseSeriesCacheBindingImpl extends MvVideoDetailsChooseSeriesCacheBinding {

   private static final IncludedLayouts sIncludes;

   private static final SparseIntArray sViewsWithIds;

   private long dirtyFlags = -1;

   private final MvVideoDetailsChooseSeriesTipBinding includedLayout;

   private final LinearLayout rootLayout;

   static  {
      // 4 slots covers the root, the include and the two id'd views.
      sIncludes = new IncludedLayouts(4);
      sIncludes.setIncludes(0, new String[]{"mv_video_details_choose_series_tip",}, new int[]{1,}, new int[]{LayoutIds.mv_video_details_choose_series_tip,});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(ViewIds.ll_seasons_cache, 2);
      sViewsWithIds.put(ViewIds.gv_details_key_grid_season_cache, 3);
   }


   public MvVideoDetailsChooseSeriesCacheBindingImpl(
       DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   private MvVideoDetailsChooseSeriesCacheBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
      // Slot 3 goes to gridView and slot 2 to seasonsLayout, the reverse of the argument order.
      super(bindingComponent, root, 0
            , (com.cv.media.c.ui.view.ValorGridViewEx) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
      // Must be assigned before invalidateAll at the end of the constructor, because that call
      // dereferences it.
      this.includedLayout = (com.cv.media.m.meta.databinding.MvVideoDetailsChooseSeriesTipBinding) bindings[1];
      setContainedBinding(this.includedLayout);
      this.rootLayout = (LinearLayout) bindings[0];
      this.rootLayout.setTag(null);
      setRootTag(root);
      invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      boolean variableSet = true;
      return variableSet;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         dirtyFlags = 0;
      }
      // Clears this binding's flag first, then runs the tip layout's bindings.
      executeBindingsOn(this.includedLayout);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (dirtyFlags != 0) {
            return true;
         }
      }
      // Checked outside the lock, so a dirty tip layout alone makes this binding report pending
      // work.
      if (includedLayout.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         dirtyFlags = 1;
      }
      // Invalidates the child as well, so both bindings are dirty before the rebind runs.
      includedLayout.invalidateAll();
      requestRebind();
   }

   @Override
   public void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      includedLayout.setLifecycleOwner(owner);
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false ;
   }
}
