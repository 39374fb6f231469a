/*
 * ListView that requests focus in the given direction without passing on the rectangle of the view
 * that held focus before; all other behaviour is inherited.
 */
package com.cv.media.c.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

public class FilterListView extends ListView {
    public FilterListView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    // 请求焦点时忽略之前获得焦点的区域
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, null);
    }
}
