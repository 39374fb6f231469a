/*
 * Static helpers for the feedback screens: focus on a condition, a base URL built from the first
 * entry of a comma-separated host list, and Glide image loading against that base URL.
 */
package com.cv.media.m.feedback.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class FeedBackUtils {

  public static void requestFocusIf(View view, boolean condition) {
    if (condition) view.requestFocus();
  }

  public static String getFeedbackBaseUrl() {
    final String url = "http://config1.example:2052,http://config2.example:2052";
    final String[] hosts = url.split(",");
    if (hosts == null || hosts.length <= 0) return null;
    return hosts[0] + "/webconfig/hot_box/feedback/";
  }

  public static void loadImage(
      ImageView view, String imgPath, Drawable placeholderDrawable) {
    // An empty or null path loads nothing, so the view keeps whatever image it already had and the
    // placeholder is not applied.
    if (TextUtils.isEmpty(imgPath)) {
      return;
    }
    Glide
        .with(view.getContext())
        .load(FeedBackUtils.getFeedbackBaseUrl() + imgPath)
        .placeholder(placeholderDrawable)
        .into(view);
  }
}
