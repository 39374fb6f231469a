/*
 * FrameLayout that keeps focus inside its children along one axis. The orientation attribute picks
 * the axis, with 2, the default, meaning a horizontal strip and any other value meaning vertical.
 * For the blocked cross direction, focusSearch looks for the next focus only within this wrapper
 * through FocusFinder; every other direction uses the normal parent search.
 */
package com.cv.media.c.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.FrameLayout;

import app.res.layout.Styleable;

/** 将焦点移动限制在包裹的一个横向区域内或纵向区域内 */
public class RegionLimitFocusWrapper extends FrameLayout {

  private boolean horizontal;

  public RegionLimitFocusWrapper(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray array =
        context.obtainStyledAttributes(attrs, Styleable.PersistentFocusWrapper);
    // 取值2表示横向区域，也是默认值
    int orientation =
        array.getInt(Styleable.RegionLimitFocusWrapper_limitOrientation, 2);
    array.recycle();
    // Any value other than 2 makes the region vertical.
    horizontal = orientation == 2;
  }

  /**
   * A horizontal region blocks up and down, a vertical one blocks left and right; FOCUS_FORWARD
   * and FOCUS_BACKWARD are never limited.
   */
  private boolean isLimitedDirection(int direction) {
    return horizontal
              && (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN)
        || !horizontal && (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT);
  }

  @Override
  public View focusSearch(View focused, int direction) {
    if (isLimitedDirection(direction)) {
      // With this wrapper as the root, a search that finds nothing returns null, so focus stays
      // where it was instead of leaving the region.
      return FocusFinder.getInstance().findNextFocus(this, focused, direction);
    }

    return super.focusSearch(focused, direction);
  }
}
