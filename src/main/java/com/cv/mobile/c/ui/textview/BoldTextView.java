/*
 * Overrides createTypeface to return the bold Roboto face that FontLoader loads from the
 * fonts/Roboto-Bold.ttf asset path, so this view renders its text in bold Roboto.
 */
package com.cv.mobile.c.ui.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import e.d.a.c.j.i.BaseFontTextView;
import e.d.b.b.l.n.FontLoader;

public class BoldTextView extends BaseFontTextView {
    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Typeface createTypeface() {
        return FontLoader.loadTypeface("fonts/Roboto-Bold.ttf");
    }
}
