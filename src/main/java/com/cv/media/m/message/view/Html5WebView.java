/*
 * WebView that adds a thin progress bar as a child: a blue ProgressView, 4 dp high and full width,
 * set to 10 percent and hidden.
 */
package com.cv.media.m.message.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Desc: WebView 显示界面 */
public class Html5WebView extends WebView {
  private ProgressView progressBar;
  private Context context;

  public Html5WebView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    initProgressBar();
  }

  /**
   * dp转px
   *
   * @param context Context
   * @param value float
   * @return int
   */
  private int dp2px(Context context, float value) {
    // Rounds to the nearest pixel: 4 dp at density 2.625 gives 10.5 + 0.5, truncated to 11.
    return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  /** 在顶部加入隐藏的进度条 */
  private void initProgressBar() {
    progressBar = new ProgressView(context);
    progressBar.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 4)));
    progressBar.setColor(Color.BLUE);
    progressBar.setProgress(10);
    progressBar.setVisibility(GONE);
    this.addView(progressBar);
  }

  public Html5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // context is assigned before initProgressBar, which builds the bar from it.
    this.context = context;
    initProgressBar();
  }
}
