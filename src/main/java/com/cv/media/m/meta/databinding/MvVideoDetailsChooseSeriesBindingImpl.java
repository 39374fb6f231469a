/*
 * Concrete binding for the choose-series layout, which embeds the choose_series_tip layout. The
 * static block records that include under the root at slot 1 and maps the three id'd views to
 * slots 2 to 4, so mapBindings yields a 5-slot array. The tip binding in slot 1 is registered as
 * contained. invalidateAll, executeBindings, hasPendingBindings and setLifecycleOwner each handle
 * this binding first and then forward to includedLayout.
 */
package com.cv.media.m.meta.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;

public class MvVideoDetailsChooseSeriesBindingImpl extends MvVideoDetailsChooseSeriesBinding {

   private static final IncludedLayouts sIncludes;

   private static final SparseIntArray sViewsWithIds;

   private long dirtyFlags = -1;

   private final MvVideoDetailsChooseSeriesTipBinding includedLayout;

   private final LinearLayout rootLayout;

   static  {
      // The size of 5 matches the slot count passed to mapBindings: the root, the include and
      // three views.
      sIncludes = new IncludedLayouts(5);
      sIncludes.setIncludes(0, new String[]{"mv_video_details_choose_series_tip",}, new int[]{1,}, new int[]{LayoutIds.mv_video_details_choose_series_tip,});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(ViewIds.ll_seasons, 2);
      sViewsWithIds.put(ViewIds.tv_season_name, 3);
      sViewsWithIds.put(ViewIds.gv_details_key_grid_season, 4);
   }


   public MvVideoDetailsChooseSeriesBindingImpl(DataBindingComponent bindingComponent,
       View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
   }

   private MvVideoDetailsChooseSeriesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
      // Slot 4 goes to gridView, slot 2 to seasonsLayout and slot 3 to seasonNameView.
      super(bindingComponent, root, 0
            , (com.cv.media.c.ui.view.ValorGridViewEx) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
      this.includedLayout = (com.cv.media.m.meta.databinding.MvVideoDetailsChooseSeriesTipBinding) bindings[1];
      // includedLayout is assigned before the invalidateAll call at the end of the constructor,
      // which dereferences it.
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
      // This binding's flag is cleared first, then the tip layout's bindings run.
      executeBindingsOn(this.includedLayout);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (dirtyFlags != 0) {
            return true;
         }
      }
      // The child is checked outside this lock, so pending work in the tip layout alone still
      // makes this return true.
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
      includedLayout.invalidateAll();
      requestRebind();
   }

   @Override
   public void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      // Forwards the owner so the tip binding shares this binding's lifecycle.
      includedLayout.setLifecycleOwner(owner);
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false ;
   }
}
