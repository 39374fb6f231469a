/*
 * Footer for profile lists that shows a back-to-top button. A full-width, non-focusable container
 * centres an inner focusable LinearLayout holding a TextView with an icon, so D-pad focus lands on
 * the button. Focus changes swap the label colour and selected state. Clicks are forwarded to the
 * optional FooterClickListener.
 */
package com.cv.media.m.profile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.cv.media.profile2.ColorIds;
import com.cv.media.profile2.DimenIds;
import com.cv.media.profile2.DrawableIds;
import com.cv.media.profile2.StringIds;

public class ProfileBackToTopView extends LinearLayout {
  /**
   * Label colours for the focused and unfocused states, loaded once in initView and reused by
   * onFocusChanged.
   */
  int focusedTextColor;
  int unfocusedTextColor;

  private FooterClickListener footerClickListener;

  public ProfileBackToTopView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    focusedTextColor = getResources().getColor(ColorIds.black70);
    unfocusedTextColor = getResources().getColor(ColorIds.white);

    setFocusable(false);
    setBackgroundColor(getResources().getColor(ColorIds.transparent));
    setGravity(Gravity.CENTER_HORIZONTAL);
    LayoutParams layoutParams =
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    setLayoutParams(layoutParams);

    // textView
    TextView textView = new TextView(getContext());
    int _8dp = getResources().getDimensionPixelSize(DimenIds.c_ui_sm_8);
    // Horizontal padding is twice the vertical: if the dimension resolves to d pixels, the label
    // gets 2d left and right and d top and bottom.
    textView.setPadding(_8dp * 2, _8dp, _8dp * 2, _8dp);
    textView.setCompoundDrawablePadding(_8dp);

    textView.setText(getResources().getString(StringIds.profile_backtotop));
    textView.setTextColor(unfocusedTextColor);
    // The pixel unit is needed because getDimensionPixelSize already returns pixels, and the
    // default sp unit would scale the size a second time.
    textView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        getResources().getDimensionPixelSize(DimenIds.c_ui_font_size_26px));
    textView.setBackground(
        ResourcesCompat.getDrawable(
            getResources(), DrawableIds.profile_default_btn_selected, null));

    Drawable icBackToTop =
        ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_backtotop_grey, null);

    // Bounds must be set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
    // variant, uses whatever bounds the drawable already has. The icon's minimum size is used
    // here.
    icBackToTop.setBounds(0, 0, icBackToTop.getMinimumWidth(), icBackToTop.getMinimumHeight());
    textView.setCompoundDrawables(icBackToTop, null, null, null);
    textView.setGravity(Gravity.CENTER);

    // linearlayout
    LinearLayout layout = new LinearLayout(getContext());
    int _30dp = getResources().getDimensionPixelSize(DimenIds.c_ui_sm_30);
    layout.setPadding(0, _30dp, 0, _30dp);
    LinearLayout.LayoutParams linearLayoutParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layout.setLayoutParams(linearLayoutParams);
    // Focus goes to this inner layout, not the TextView, so it is this layout's focus and click
    // listeners that fire.
    layout.setFocusable(true);
    layout.addView(textView);
    addView(layout);

    layout.setOnFocusChangeListener((view, b) -> onFocusChanged(textView, view, b));

    layout.setOnClickListener(view -> onBackToTopClicked(view));
  }

  private void onFocusChanged(TextView textView, View v, boolean hasFocus) {
    textView.setTextColor(hasFocus ? focusedTextColor : unfocusedTextColor);
    // Setting the selected state together with focus lets a state-based background on the label
    // follow focus.
    textView.setSelected(hasFocus);
  }

  private void onBackToTopClicked(View v) {
    // Clicks made before a listener is set are ignored.
    if (footerClickListener != null) {
      footerClickListener.onClick();
    }
  }

  /**
   * Only one listener is kept. A later call replaces it, and null turns clicks off.
   */
  public void setFooterClickListener(FooterClickListener listener) {
    this.footerClickListener = listener;
  }

  public interface FooterClickListener {
    void onClick();
  }
}
