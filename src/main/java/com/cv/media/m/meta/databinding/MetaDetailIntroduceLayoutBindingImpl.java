/*
 * Concrete binding for the introduce layout. mapBindings fills a 3-slot array: slot 0 is the root
 * RelativeLayout, slot 1 is the m_meta_detail_introduce_tv view and slot 2 is
 * m_meta_detail_introduce_more. The layout has no variables or expressions, so binding work only
 * moves dirtyFlags between 1 and 0.
 */
package com.cv.media.m.meta.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.cv.media.meta.ViewIds;

public class MetaDetailIntroduceLayoutBindingImpl extends MetaDetailIntroduceLayoutBinding {

   private static final IncludedLayouts sIncludes;

   private static final SparseIntArray sViewsWithIds;

   private long dirtyFlags = -1;

   private final RelativeLayout rootLayout;

   static  {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(ViewIds.m_meta_detail_introduce_tv, 1);
      sViewsWithIds.put(ViewIds.m_meta_detail_introduce_more, 2);
   }


   public MetaDetailIntroduceLayoutBindingImpl(DataBindingComponent bindingComponent,
       View root) {
      // 3 slots is the root plus the two ids registered in the static block.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   private MetaDetailIntroduceLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
      // Slot 2 goes to introduceMoreView and slot 1 to introduceTextView, the reverse of their
      // slot numbers.
      super(bindingComponent, root, 0
            , (com.cv.media.c.ui.textview.RegularTextView) bindings[2]
            , (com.cv.media.c.ui.textview.RegularTextView) bindings[1]
            );
      this.rootLayout = (RelativeLayout) bindings[0];
      this.rootLayout.setTag(null);
      setRootTag(root);
      invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      // The layout declares no variables, yet the method returns true for every id and value.
      boolean variableSet = true;
      return variableSet;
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
         dirtyFlags = 1;
      }
      requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Nothing is observed, so field changes are ignored.
      return false ;
   }
}
