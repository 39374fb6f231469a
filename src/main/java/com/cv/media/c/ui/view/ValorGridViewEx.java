/*
 * A GridView subclass that only forwards the three standard view constructors, so it behaves like
 * GridView and can be inflated from XML with or without a default style attribute.
 */
package com.cv.media.c.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the season and episode pickers of the detail pages.
 */
public class ValorGridViewEx extends GridView {

    public ValorGridViewEx(Context context) {
        super(context);
    }

    public ValorGridViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValorGridViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
