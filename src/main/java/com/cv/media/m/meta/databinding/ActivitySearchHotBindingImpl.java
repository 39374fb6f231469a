/*
 * Concrete binding for the search layout. The static block gives each ViewIds constant a slot from
 * 1 to 11. The public constructor has mapBindings walk the view tree into a 12-slot array, with
 * slot 0 as the root RelativeLayout, and the private constructor casts each slot into a base
 * field. dirtyFlags tracks pending work: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.cv.media.m.meta.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.cv.media.meta.ModuleConfig;
import com.cv.media.meta.ViewIds;

public class ActivitySearchHotBindingImpl extends ActivitySearchHotBinding {

   private static final IncludedLayouts sIncludes;

   private static final SparseIntArray sViewsWithIds;

   /**
    * Starts at -1, so the binding counts as pending even before the constructor's invalidateAll
    * sets it to 2. Every read and write of it happens under the instance lock.
    */
   private long dirtyFlags = -1;

   private final RelativeLayout rootLayout;

   static  {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(ViewIds.parent, 1);
      sViewsWithIds.put(ViewIds.editText, 2);
      sViewsWithIds.put(ViewIds.keyBordView, 3);
      sViewsWithIds.put(ViewIds.popular_tags_layout, 4);
      sViewsWithIds.put(ViewIds.popular_tags_title, 5);
      sViewsWithIds.put(ViewIds.popular_tags_data, 6);
      sViewsWithIds.put(ViewIds.search_result_layout, 7);
      sViewsWithIds.put(ViewIds.search_result_title, 8);
      sViewsWithIds.put(ViewIds.search_result_total, 9);
      sViewsWithIds.put(ViewIds.search_result_data, 10);
      sViewsWithIds.put(ViewIds.search_result_empty, 11);
   }


   public ActivitySearchHotBindingImpl(DataBindingComponent bindingComponent,
       View root) {
      // 12 is one root slot plus the 11 ids registered above, so slots 0 through 11 are filled.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
   }

   private ActivitySearchHotBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
      // Slots are passed by their static-block numbers, not by field order. For example, slot 1
      // goes to parentLayout, slot 2 to editText and slot 3 to keyBordView.
      super(bindingComponent, root, 0
            , (com.cv.media.m.meta.vod.view.SearchEditText) bindings[2]
            , (com.cv.media.m.meta.vod.search.keyboard.HotKeyBordView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.cv.media.m.meta.vod.search.widget.MetaVerticalGridView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (com.cv.media.c.ui.textview.MediumTextView) bindings[5]
            , (com.cv.media.m.meta.vod.search.widget.MetaVerticalGridView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (com.cv.media.c.ui.textview.MediumTextView) bindings[8]
            , (com.cv.media.c.ui.textview.MediumTextView) bindings[9]
            );
      this.rootLayout = (RelativeLayout) bindings[0];
      // Clears the tag that mapBindings used to find the root, then setRootTag links the root view
      // to this binding.
      this.rootLayout.setTag(null);
      setRootTag(root);
      invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      boolean variableSet = true;
      // The only id accepted is the value held in ModuleConfig.versionCode. Any other id makes the
      // method return false, so the caller knows nothing was set.
      if (ModuleConfig.versionCode == variableId) {
         setViewModel(value == null?(com.cv.media.m.meta.vod.search.vm.SearchViewModel) null:(com.cv.media.m.meta.vod.search.vm.SearchViewModel) value);
      } else {
         variableSet = false;
      }
      return variableSet;
   }

   /**
    * Only stores the reference. It sets no dirty flag and requests no rebind.
    */
   public void setViewModel(com.cv.media.m.meta.vod.search.vm.SearchViewModel ViewModel) {
      this.viewModel = ViewModel;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         dirtyFlags = 0;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return dirtyFlags != 0;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Marks the binding dirty with the value 2; executeBindings later resets it to 0.
         dirtyFlags = 2;
      }
      requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are tracked, so a change notification never marks this binding dirty.
      return false ;
   }
}
