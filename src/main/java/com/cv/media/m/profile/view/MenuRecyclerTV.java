/*
 * RecyclerViewTV for menus whose focus search skips the superclass logic and asks the platform
 * FocusFinder directly, using this view as the search root.
 */
package com.cv.media.m.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;

import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;

public class MenuRecyclerTV extends RecyclerViewTV {
  public MenuRecyclerTV(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public MenuRecyclerTV(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public View focusSearch(View focused, int direction) {
    FocusFinder ff = FocusFinder.getInstance();
    // With this view as root, only its own descendants are candidates. When none lies in that
    // direction the result is null, and focus does not leave the menu through this search.
    return ff.findNextFocus(this, focused, direction);
  }
}
