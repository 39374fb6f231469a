/*
 * Overrides createTypeface to return the medium-weight Roboto face that FontLoader loads from
 * fonts/Roboto-Medium.ttf, so this view renders its text in medium Roboto.
 */
package com.cv.mobile.c.ui.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import e.d.a.c.j.i.BaseFontTextView;
import e.d.b.b.l.n.FontLoader;

public class MediumTextView extends BaseFontTextView {
    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Typeface createTypeface() {
        return FontLoader.loadTypeface("fonts/Roboto-Medium.ttf");
    }
}
