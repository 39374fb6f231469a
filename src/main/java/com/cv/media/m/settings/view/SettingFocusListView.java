/*
 * Makes this list report touch mode on API 19 while it lacks focus, and use the system's answer
 * once it is focused or on any other API level.
 */
package com.cv.media.m.settings.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Description:在API 19上,未获得焦点时视为触摸模式,获得焦点后沿用系统的判断
 */
public class SettingFocusListView extends ListView {
  public SettingFocusListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean isInTouchMode() {
    if (Build.VERSION_CODES.KITKAT == Build.VERSION.SDK_INT) {
      return !hasFocus() || super.isInTouchMode();
    } else {
      return super.isInTouchMode();
    }

  }
}
