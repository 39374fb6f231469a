/*
 * FrameLayout that rescales resource density to a 1280-wide design before each child's layout
 * parameters are read from XML.
 */
package com.cv.media.c.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * 描述: 生成布局参数前按设计图宽度自动适配px
 */
public class AdaptFrameLayout extends FrameLayout {
  public AdaptFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    int designWidth = 1280; // 设计图宽度是1280
    // Inflation calls generateLayoutParams(AttributeSet) for each child, so converting density
    // here makes that child's XML dimensions resolve against the 1280 width design.
    AutoSizeCompat.autoConvertDensity(getResources(), designWidth, true);
    return super.generateLayoutParams(attrs);
  }
}
