/*
 * Text view that only forwards its constructor arguments to RegularTextView; its init step has an
 * empty body.
 */
package com.cv.media.m.meta.vod.list.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cv.media.c.ui.textview.RegularTextView;

public class LabelView extends RegularTextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }
}
