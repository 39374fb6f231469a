/*
 * Holds the views of an item layout whose root is a RelativeLayout: account, alias, state and
 * video-count text, an icon, a progress bar, an info container, and a button container with remove
 * and update buttons. bind fills the fields in one pass over ten ids and also exposes the root
 * itself as itemLayout. Any absent id aborts with a NullPointerException naming it.
 */
package com.cv.media.m.netdisk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cv.media.netdisk.ResIds;

public final class CloudItemBinding {
  private final RelativeLayout rootView;

  public final TextView accountText;

  public final TextView aliasText;

  public final ImageView iconImage;

  public final RelativeLayout infoLayout;

  public final ProgressBar progressBar;

  public final TextView stateText;

  public final TextView videoCountText;

  public final LinearLayout buttonContainer;

  public final Button removeButton;

  public final RelativeLayout itemLayout;

  public final Button updateButton;

  /**
   * itemLayoutParam receives the same object as rootView, so the private root and the public
   * itemLayout field point at one view. Three RelativeLayout parameters and two Button parameters
   * share types, so a swap at the call in bind would still compile.
   */
  private CloudItemBinding(RelativeLayout rootView, TextView accountText,
      TextView aliasText, ImageView iconImage, ProgressBar progressBar,
      TextView stateText, TextView videoCountText,
      RelativeLayout infoLayout, LinearLayout buttonContainer,
      Button removeButton, RelativeLayout itemLayoutParam,
      Button updateButton) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.aliasText = aliasText;
    this.iconImage = iconImage;
    this.infoLayout = infoLayout;
    this.progressBar = progressBar;
    this.stateText = stateText;
    this.videoCountText = videoCountText;
    this.buttonContainer = buttonContainer;
    this.removeButton = removeButton;
    this.itemLayout = itemLayoutParam;
    this.updateButton = updateButton;
  }

  public static CloudItemBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ResIds.cloud_item_account;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = ResIds.cloud_item_alias;
      TextView aliasText = rootView.findViewById(id);
      if (aliasText == null) {
        break missingId;
      }

      id = ResIds.cloud_item_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResIds.cloud_item_pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResIds.cloud_item_state;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      id = ResIds.cloud_item_video_count;
      TextView videoCountText = rootView.findViewById(id);
      if (videoCountText == null) {
        break missingId;
      }

      id = ResIds.info;
      RelativeLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ResIds.ll_button_container;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = ResIds.remove;
      Button removeButton = rootView.findViewById(id);
      if (removeButton == null) {
        break missingId;
      }

      // This cast sits between the remove and update lookups. A root that is not a RelativeLayout
      // therefore throws ClassCastException before update is checked, even if update is also
      // missing.
      RelativeLayout itemLayoutParam = (RelativeLayout) rootView;

      id = ResIds.update;
      Button updateButton = rootView.findViewById(id);
      if (updateButton == null) {
        break missingId;
      }

      return new CloudItemBinding((RelativeLayout) rootView, accountText, aliasText, iconImage,
          progressBar, stateText, videoCountText, infoLayout, buttonContainer, removeButton,
          itemLayoutParam, updateButton);
    }
    // Only the first missing id in lookup order is reported. Adding it to the layout may expose
    // the next missing one on the following call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
