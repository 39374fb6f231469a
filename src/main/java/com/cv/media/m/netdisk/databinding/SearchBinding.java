/*
 * Binds a layout rooted at a RegionLimitFocusWrapper to five children: an EditTextSpc input, a
 * HotKeyLayout, a search icon, a progress bar and a FrameLayout under the id webview_container.
 * bind resolves them by id in that order and throws naming the first id it cannot find.
 */
package com.cv.media.m.netdisk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cv.media.c.ui.view.RegionLimitFocusWrapper;
import com.cv.media.netdisk.ResIds;
import com.cv.media.m.netdisk.view.EditTextSpc;
import com.cv.media.m.netdisk.view.HotKeyLayout;

public final class SearchBinding {
  private final RegionLimitFocusWrapper rootView;

  public final HotKeyLayout hotKeyLayout;

  public final ImageView searchIcon;

  public final EditTextSpc searchInput;

  public final ProgressBar progressBar;

  public final FrameLayout webviewContainer;

  /**
   * The parameter order (input before hot-key layout) differs from the field order, and the call
   * in bind follows the parameter order. Every parameter has a distinct type, so swapped arguments
   * would fail to compile.
   */
  private SearchBinding(RegionLimitFocusWrapper rootView,
      EditTextSpc searchInput, HotKeyLayout hotKeyLayout,
      ImageView searchIcon, ProgressBar progressBar,
      FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.hotKeyLayout = hotKeyLayout;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.progressBar = progressBar;
    this.webviewContainer = webviewContainer;
  }

  public static SearchBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ResIds.et_search;
      EditTextSpc searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // The id flexLayout must resolve to a HotKeyLayout. A view of another type under that id
      // fails this assignment with ClassCastException, not with the missing-id message.
      id = ResIds.flexLayout;
      HotKeyLayout hotKeyLayout = rootView.findViewById(id);
      if (hotKeyLayout == null) {
        break missingId;
      }

      id = ResIds.iv_search;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ResIds.pb_progress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResIds.webview_container;
      FrameLayout webviewContainer = rootView.findViewById(id);
      if (webviewContainer == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups. A root that is not a
      // RegionLimitFocusWrapper is therefore detected last.
      return new SearchBinding((RegionLimitFocusWrapper) rootView, searchInput, hotKeyLayout,
          searchIcon, progressBar, webviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
