/*
 * Gathers the sixteen child views of a screen whose root is a RelativeLayoutEx into public final
 * fields: two buttons, an icon image and thirteen text views. Ten of the text views come in pairs
 * with a matching ...DescText field. bind is the only factory. It resolves every child by id in a
 * fixed order, then casts the root, and throws naming the first id it could not find.
 */
package com.cv.media.m.netdisk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cv.media.netdisk.ResIds;
import com.cv.media.m.netdisk.view.RelativeLayoutEx;

public final class CloudDetailBinding {
  private final RelativeLayoutEx rootView;

  public final Button removeButton;

  public final Button updateButton;

  public final ImageView iconImage;

  public final TextView accountText;

  public final TextView aliasText;

  public final TextView aliasDescText;

  public final TextView infoText;

  public final TextView modifiedTimeText;

  public final TextView modifiedTimeDescText;

  public final TextView refreshText;

  public final TextView statusText;

  public final TextView statusDescText;

  public final TextView updateTimeText;

  public final TextView updateTimeDescText;

  public final TextView videoCountText;

  public final TextView videoCountDescText;

  /**
   * Thirteen TextView parameters sit next to each other, so only the argument order at the call in
   * bind ties each text view to its field. Reordering either list still compiles but wires the
   * wrong view into a field.
   */
  private CloudDetailBinding(RelativeLayoutEx rootView, Button removeButton,
      Button updateButton, ImageView iconImage, TextView accountText,
      TextView aliasText, TextView aliasDescText, TextView infoText,
      TextView modifiedTimeText, TextView modifiedTimeDescText,
      TextView refreshText, TextView statusText, TextView statusDescText,
      TextView updateTimeText, TextView updateTimeDescText,
      TextView videoCountText, TextView videoCountDescText) {
    this.rootView = rootView;
    this.removeButton = removeButton;
    this.updateButton = updateButton;
    this.iconImage = iconImage;
    this.accountText = accountText;
    this.aliasText = aliasText;
    this.aliasDescText = aliasDescText;
    this.infoText = infoText;
    this.modifiedTimeText = modifiedTimeText;
    this.modifiedTimeDescText = modifiedTimeDescText;
    this.refreshText = refreshText;
    this.statusText = statusText;
    this.statusDescText = statusDescText;
    this.updateTimeText = updateTimeText;
    this.updateTimeDescText = updateTimeDescText;
    this.videoCountText = videoCountText;
    this.videoCountDescText = videoCountDescText;
  }

  /**
   * No child here is the root itself. The cast to RelativeLayoutEx happens only when constructing,
   * so a root of the wrong type throws ClassCastException only after all sixteen lookups succeed.
   */
  public static CloudDetailBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ResIds.btn_remove;
      Button removeButton = rootView.findViewById(id);
      if (removeButton == null) {
        break missingId;
      }

      id = ResIds.btn_update;
      Button updateButton = rootView.findViewById(id);
      if (updateButton == null) {
        break missingId;
      }

      id = ResIds.iv_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResIds.tv_acc;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = ResIds.tv_alias;
      TextView aliasText = rootView.findViewById(id);
      if (aliasText == null) {
        break missingId;
      }

      id = ResIds.tv_alias_des;
      TextView aliasDescText = rootView.findViewById(id);
      if (aliasDescText == null) {
        break missingId;
      }

      id = ResIds.tv_info;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = ResIds.tv_modified_time;
      TextView modifiedTimeText = rootView.findViewById(id);
      if (modifiedTimeText == null) {
        break missingId;
      }

      id = ResIds.tv_modified_time_des;
      TextView modifiedTimeDescText = rootView.findViewById(id);
      if (modifiedTimeDescText == null) {
        break missingId;
      }

      id = ResIds.tv_refresh;
      TextView refreshText = rootView.findViewById(id);
      if (refreshText == null) {
        break missingId;
      }

      id = ResIds.tv_status;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = ResIds.tv_status_des;
      TextView statusDescText = rootView.findViewById(id);
      if (statusDescText == null) {
        break missingId;
      }

      id = ResIds.tv_update_time;
      TextView updateTimeText = rootView.findViewById(id);
      if (updateTimeText == null) {
        break missingId;
      }

      id = ResIds.tv_update_time_des;
      TextView updateTimeDescText = rootView.findViewById(id);
      if (updateTimeDescText == null) {
        break missingId;
      }

      id = ResIds.tv_video_count;
      TextView videoCountText = rootView.findViewById(id);
      if (videoCountText == null) {
        break missingId;
      }

      id = ResIds.tv_video_count_des;
      TextView videoCountDescText = rootView.findViewById(id);
      if (videoCountDescText == null) {
        break missingId;
      }

      return new CloudDetailBinding((RelativeLayoutEx) rootView, removeButton, updateButton,
          iconImage, accountText, aliasText, aliasDescText, infoText, modifiedTimeText,
          modifiedTimeDescText, refreshText, statusText, statusDescText, updateTimeText,
          updateTimeDescText, videoCountText, videoCountDescText);
    }
    // For example, if tv_acc is absent, id still equals ResIds.tv_acc here, so the message names
    // that resource. The later lookups, from tv_alias onward, are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
