/*
 * Binds a FrameLayout root to three children found by id: a RecyclerViewTV list, a no-result
 * LinearLayout and a TextView tip. bind returns the filled holder or throws naming the first id it
 * did not find.
 */
package com.cv.media.m.netdisk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.netdisk.ResIds;

public final class ItemListBinding {
  private final FrameLayout rootView;

  public final RecyclerViewTV itemList;

  public final TextView noResultTip;

  public final LinearLayout noResultLayout;

  private ItemListBinding(FrameLayout rootView, RecyclerViewTV itemList,
      TextView noResultTip, LinearLayout noResultLayout) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.noResultTip = noResultTip;
    this.noResultLayout = noResultLayout;
  }

  /**
   * Lookups run list, then tip, then layout, so when several are absent the list id is the one
   * reported. The root cast to FrameLayout runs only after all three are found.
   */
  public static ItemListBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ResIds.rv_items;
      RecyclerViewTV itemList = rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = ResIds.tv_NoResult_Tip;
      TextView noResultTip = rootView.findViewById(id);
      if (noResultTip == null) {
        break missingId;
      }

      id = ResIds.v_NoResult;
      LinearLayout noResultLayout = rootView.findViewById(id);
      if (noResultLayout == null) {
        break missingId;
      }

      return new ItemListBinding((FrameLayout) rootView, itemList, noResultTip, noResultLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
