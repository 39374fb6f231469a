/*
 * Overrides createTypeface to return the regular Roboto face that FontLoader loads from
 * fonts/Roboto-Regular.ttf, so this view renders its text in regular-weight Roboto.
 */
package com.cv.mobile.c.ui.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import e.d.a.c.j.i.BaseFontTextView;
import e.d.b.b.l.n.FontLoader;

public class RegularTextView extends BaseFontTextView {
    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Typeface createTypeface() {
        return FontLoader.loadTypeface("fonts/Roboto-Regular.ttf");
    }
}
