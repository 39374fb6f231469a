/*
 * Binds the root of the vod list content layout without data binding. bind looks up five required
 * child views by ViewIds, casts the root itself to CoordinatorLayout, and returns a holder of
 * final references. The first view that is missing stops the lookups and becomes a
 * NullPointerException naming that view's resource.
 */
package com.cv.media.m.meta.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cv.media.c.ui.view.FilterView;
import com.cv.media.c.ui.view.TvTitleBar;
import com.cv.media.meta.ViewIds;
import com.cv.media.m.meta.vod.view.SpecifyDefFocusFrameLayout;

public final class VodListContentBinding {

   public final FilterView filterView;

   public final SpecifyDefFocusFrameLayout mainContent;

   /**
    * Same object as rootLayout, because bind passes the cast root view for both.
    */
   public final CoordinatorLayout coordinatorLayout;

   public final LinearLayout popFilterLayout;

   public final TvTitleBar titleBar;

   public final FrameLayout contentLayout;

   /**
    * The root CoordinatorLayout. It is kept private, and coordinatorLayout exposes the same view.
    */
   private final CoordinatorLayout rootLayout;

   /**
    * The last parameter becomes contentLayout; all other parameters map to the field of the same
    * name.
    */
   private VodListContentBinding(CoordinatorLayout rootView,
       FilterView filterView, SpecifyDefFocusFrameLayout mainContent,
       CoordinatorLayout coordinatorLayout, LinearLayout popFilterLayout,
       TvTitleBar titleBar, FrameLayout vodListFragmentCont) {
      this.rootLayout = rootView;
      this.filterView = filterView;
      this.mainContent = mainContent;
      this.coordinatorLayout = coordinatorLayout;
      this.popFilterLayout = popFilterLayout;
      this.titleBar = titleBar;
      this.contentLayout = vodListFragmentCont;
   }

   public static VodListContentBinding bind(View view) {
      // Breaking out of the block leaves id set to the view that was not found.
      int id;
      missingId: {
        id = ViewIds.filter_view;
        FilterView filterView = view.findViewById(id);
        if (filterView == null) {
          break missingId;
        }

        id = ViewIds.main_content;
        SpecifyDefFocusFrameLayout mainContent = view.findViewById(id);
        if (mainContent == null) {
          break missingId;
        }

        // The cast throws ClassCastException if the root is not a CoordinatorLayout, before the
        // remaining lookups run.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;

        id = ViewIds.video_pop_filter;
        LinearLayout popFilterLayout = view.findViewById(id);
        if (popFilterLayout == null) {
          break missingId;
        }

        id = ViewIds.view_vod_list_title;
        TvTitleBar titleBar = view.findViewById(id);
        if (titleBar == null) {
          break missingId;
        }

        id = ViewIds.vod_list_fragment_cont;
        FrameLayout vodListFragmentCont = view.findViewById(id);
        if (vodListFragmentCont == null) {
          break missingId;
        }

        // Reached only when all five lookups returned views.
        return new VodListContentBinding((CoordinatorLayout) view, filterView, mainContent,
            coordinatorLayout, popFilterLayout, titleBar, vodListFragmentCont);
      }
      // getResourceName turns the int id into its package:type/name form for the message. It
      // throws Resources.NotFoundException if the id is not a resource.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

}
