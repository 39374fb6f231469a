/*
 * Binds a netdisk screen's inflated view tree to typed fields, so callers reach each child view
 * without repeated lookups. The static bind method is the only way to build an instance. It
 * resolves 29 child ids under the given root, casts each view to its expected widget type, and
 * passes them with the root to the private constructor. If any lookup returns null, it stops and
 * throws, naming the first missing id, so a successful bind leaves every field non-null. The
 * instance holds no other state and attaches no listeners to the views.
 */
package com.cv.media.m.netdisk.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cv.media.lib.ui.focus.FullPersistentFocusWrapper;
import com.cv.media.lib.ui.viewpager.FragmentViewPager;
import com.cv.media.netdisk.ResIds;
import com.cv.media.m.netdisk.view.CheckableImageView;
import com.cv.media.m.netdisk.view.NetworkView;

/**
 * Instances never change: every field is final and is assigned once in the constructor.
 */
public final class NetdiskLayoutBinding {
  /**
   * The root passed to bind, stored after its cast to RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Each public view field below is non-null after bind returns and refers to the object that
   * findViewById returned for its id.
   */
  public final FragmentViewPager contentPager;

  /**
   * Seven menu entries (acc, add, clear, guide, import, importNet, refresh) each get a
   * CheckableImageView, a LinearLayout and a CheckedTextView, looked up through matching iv_, ll_
   * and tv_ ids.
   */
  public final CheckableImageView accImage;

  public final CheckableImageView addImage;

  public final CheckableImageView clearImage;

  public final View divider;

  public final CheckableImageView guideImage;

  public final ImageView hotLogo;

  public final CheckableImageView importImage;

  public final CheckableImageView importNetImage;

  public final NetworkView netStateView;

  public final CheckableImageView refreshImage;

  public final FullPersistentFocusWrapper leftMenu;

  public final LinearLayout accLayout;

  public final LinearLayout addLayout;

  public final LinearLayout clearLayout;

  public final LinearLayout guideLayout;

  public final LinearLayout importLayout;

  public final LinearLayout importNetLayout;

  public final LinearLayout leftLayout;

  public final LinearLayout refreshLayout;

  public final TextView titleText;

  public final RelativeLayout topBar;

  public final CheckedTextView accText;

  public final CheckedTextView addText;

  public final CheckedTextView clearText;

  public final CheckedTextView guideText;

  public final CheckedTextView importText;

  public final CheckedTextView importNetText;

  public final CheckedTextView refreshText;

  /**
   * Private so that instances come only from bind, which has already null-checked every child
   * argument; the constructor itself only assigns.
   */
  private NetdiskLayoutBinding(RelativeLayout rootView,
      FragmentViewPager contentPager, CheckableImageView accImage,
      CheckableImageView addImage, CheckableImageView clearImage,
      View divider, CheckableImageView guideImage, ImageView hotLogo,
      CheckableImageView importImage, CheckableImageView importNetImage,
      NetworkView netStateView, CheckableImageView refreshImage,
      FullPersistentFocusWrapper leftMenu, LinearLayout accLayout,
      LinearLayout addLayout, LinearLayout clearLayout,
      LinearLayout guideLayout, LinearLayout importLayout,
      LinearLayout importNetLayout, LinearLayout leftLayout,
      LinearLayout refreshLayout, TextView titleText,
      RelativeLayout topBar, CheckedTextView accText,
      CheckedTextView addText, CheckedTextView clearText,
      CheckedTextView guideText, CheckedTextView importText,
      CheckedTextView importNetText, CheckedTextView refreshText) {
    this.rootView = rootView;
    this.contentPager = contentPager;
    this.accImage = accImage;
    this.addImage = addImage;
    this.clearImage = clearImage;
    this.divider = divider;
    this.guideImage = guideImage;
    this.hotLogo = hotLogo;
    this.importImage = importImage;
    this.importNetImage = importNetImage;
    this.netStateView = netStateView;
    this.refreshImage = refreshImage;
    this.leftMenu = leftMenu;
    this.accLayout = accLayout;
    this.addLayout = addLayout;
    this.clearLayout = clearLayout;
    this.guideLayout = guideLayout;
    this.importLayout = importLayout;
    this.importNetLayout = importNetLayout;
    this.leftLayout = leftLayout;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.topBar = topBar;
    this.accText = accText;
    this.addText = addText;
    this.clearText = clearText;
    this.guideText = guideText;
    this.importText = importText;
    this.importNetText = importNetText;
    this.refreshText = refreshText;
  }

  /**
   * Requires rootView to be a RelativeLayout, or the cast at the return throws ClassCastException;
   * a child found under an id but of another class also fails, at its own cast. findViewById
   * searches rootView and all its descendants, so the views need not be direct children.
   */
  public static NetdiskLayoutBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Labeled block: every null check breaks out of it, which skips the return and falls through
    // to the throw below while id still holds the id that failed.
    missingId: {
      // id is assigned before each lookup, not after, so at a break it names the view just
      // searched for; e.g. if iv_add is absent, id equals ResIds.iv_add, and contentViewPage and
      // iv_acc have already passed.
      id = ResIds.contentViewPage;
      FragmentViewPager contentPager = (FragmentViewPager) rootView.findViewById(id);
      if (contentPager == null) {
        break missingId;
      }

      id = ResIds.iv_acc;
      CheckableImageView accImage = (CheckableImageView) rootView.findViewById(id);
      if (accImage == null) {
        break missingId;
      }

      id = ResIds.iv_add;
      CheckableImageView addImage = (CheckableImageView) rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = ResIds.iv_clear;
      CheckableImageView clearImage = (CheckableImageView) rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = ResIds.iv_divider;
      // No cast here: the divider is kept as a plain View, so any widget class under this id is
      // accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ResIds.iv_guide;
      CheckableImageView guideImage = (CheckableImageView) rootView.findViewById(id);
      if (guideImage == null) {
        break missingId;
      }

      id = ResIds.iv_hot_logo;
      ImageView hotLogo = (ImageView) rootView.findViewById(id);
      if (hotLogo == null) {
        break missingId;
      }

      id = ResIds.iv_import;
      CheckableImageView importImage = (CheckableImageView) rootView.findViewById(id);
      if (importImage == null) {
        break missingId;
      }

      id = ResIds.iv_import_net;
      CheckableImageView importNetImage = (CheckableImageView) rootView.findViewById(id);
      if (importNetImage == null) {
        break missingId;
      }

      id = ResIds.iv_net_state;
      NetworkView netStateView = (NetworkView) rootView.findViewById(id);
      if (netStateView == null) {
        break missingId;
      }

      id = ResIds.iv_refresh;
      CheckableImageView refreshImage = (CheckableImageView) rootView.findViewById(id);
      if (refreshImage == null) {
        break missingId;
      }

      id = ResIds.left_menu;
      FullPersistentFocusWrapper leftMenu = (FullPersistentFocusWrapper) rootView.findViewById(id);
      if (leftMenu == null) {
        break missingId;
      }

      id = ResIds.ll_acc;
      LinearLayout accLayout = (LinearLayout) rootView.findViewById(id);
      if (accLayout == null) {
        break missingId;
      }

      id = ResIds.ll_add;
      LinearLayout addLayout = (LinearLayout) rootView.findViewById(id);
      if (addLayout == null) {
        break missingId;
      }

      id = ResIds.ll_clear;
      LinearLayout clearLayout = (LinearLayout) rootView.findViewById(id);
      if (clearLayout == null) {
        break missingId;
      }

      id = ResIds.ll_guide;
      LinearLayout guideLayout = (LinearLayout) rootView.findViewById(id);
      if (guideLayout == null) {
        break missingId;
      }

      id = ResIds.ll_import;
      LinearLayout importLayout = (LinearLayout) rootView.findViewById(id);
      if (importLayout == null) {
        break missingId;
      }

      id = ResIds.ll_import_net;
      LinearLayout importNetLayout = (LinearLayout) rootView.findViewById(id);
      if (importNetLayout == null) {
        break missingId;
      }

      id = ResIds.ll_left;
      LinearLayout leftLayout = (LinearLayout) rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ResIds.ll_refresh;
      LinearLayout refreshLayout = (LinearLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResIds.title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ResIds.topBar;
      RelativeLayout topBar = (RelativeLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = ResIds.tv_acc;
      CheckedTextView accText = (CheckedTextView) rootView.findViewById(id);
      if (accText == null) {
        break missingId;
      }

      id = ResIds.tv_add;
      CheckedTextView addText = (CheckedTextView) rootView.findViewById(id);
      if (addText == null) {
        break missingId;
      }

      id = ResIds.tv_clear;
      CheckedTextView clearText = (CheckedTextView) rootView.findViewById(id);
      if (clearText == null) {
        break missingId;
      }

      id = ResIds.tv_guide;
      CheckedTextView guideText = (CheckedTextView) rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = ResIds.tv_import;
      CheckedTextView importText = (CheckedTextView) rootView.findViewById(id);
      if (importText == null) {
        break missingId;
      }

      id = ResIds.tv_importnet;
      CheckedTextView importNetText = (CheckedTextView) rootView.findViewById(id);
      if (importNetText == null) {
        break missingId;
      }

      id = ResIds.tv_refresh;
      CheckedTextView refreshText = (CheckedTextView) rootView.findViewById(id);
      if (refreshText == null) {
        break missingId;
      }

      // Reached only when all 29 lookups were non-null; the root itself is never null-checked,
      // only cast.
      return new NetdiskLayoutBinding((RelativeLayout) rootView, contentPager, accImage, addImage,
          clearImage, divider, guideImage, hotLogo, importImage, importNetImage, netStateView,
          refreshImage, leftMenu, accLayout, addLayout, clearLayout, guideLayout, importLayout,
          importNetLayout, leftLayout, refreshLayout, titleText, topBar, accText, addText,
          clearText, guideText, importText, importNetText, refreshText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
